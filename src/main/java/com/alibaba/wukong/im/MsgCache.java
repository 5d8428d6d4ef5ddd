/*
 * Keeps a per-conversation, in-memory index of soft-referenced messages in front of MessageDao and
 * makes every message read or write go through it. Each public method checks its arguments, gets
 * or creates the conversation's MsgList, and holds that list's read or write lock while it calls
 * the database. Writes go to the database first; only when rows were affected is the change copied
 * onto the caller's entity and onto any cached copy, and then MessageNotifier or
 * ConversationEventDispatcher is told. The list is filled by paging in getMsgs, which prepends
 * older pages, and is kept ordered by creation time, oldest first.
 */
package com.alibaba.wukong.im;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class MsgCache {

	/**
	 * Static, so every MsgCache instance shares the same per-conversation lists and locks;
	 * putIfAbsent in getOrCreateList keeps one list per cid when threads race.
	 */
	private static final ConcurrentHashMap<String, MsgList> cacheMap = new ConcurrentHashMap<String, MsgList>();

	private MessageDao msgDao;

	public MsgCache() {
		msgDao = new MessageDao();
	}

	/**
	 * If two threads miss at once, both build a list but putIfAbsent keeps only the first; the
	 * loser gets the winner's list back and uses it, so both lock the same object.
	 */
	private MsgList getOrCreateList(String cid) {
		MsgList list = cacheMap.get(cid);
		if (list == null) {
			MsgList temp = new MsgList();
			list = cacheMap.putIfAbsent(cid, temp);
			if (list == null) {
				list = temp;
			}
		}
		return list;
	}

	/**
	 * Returns the entities at cache indices [from, to), reloading any whose soft reference was
	 * cleared. For example, with from=5, to=10 and the refs at 6 and 8 cleared, three entities
	 * come from memory, the mids of 6 and 8 go into needFetch, and one database query loads both.
	 */
	private List<MessageEntity> fetchRange(ConversationEntity c, MsgList list,
			int from, int to) {
		int sz = to - from;
		List<MessageEntity> results = new ArrayList<MessageEntity>(sz);
		List<Long> needFetch = new ArrayList<Long>(sz);
		Map<Long, Integer> midIdxMap = new HashMap<Long, Integer>(sz);
		for (int i = from; i < to; i++) {
			MsgRef ref = list.getRefAt(i);
			MessageEntity order = ref.get();
			if (order == null) {
				// Remembers which slot each missing mid came from, so the reloaded entity can be
				// put back in that same slot.
				midIdxMap.put(ref.mMid, i);
				needFetch.add(ref.mMid);
			} else {
				results.add(order);
			}
		}
		// A size mismatch means at least one reference was cleared; when all are in memory no
		// query is made.
		if (results.size() != sz) {
			List<MessageEntity> msgs = msgDao.getMessagesByMids(c, needFetch);
			if (msgs != null) {
				for (MessageEntity m : msgs) {
					// Reloaded messages are merged into the result through Utils.sortAdd rather
					// than appended at the end.
					Utils.sortAdd(results, m);
					Integer index = midIdxMap.get(m.mMid);
					if (index != null) {
						// A fresh MsgRef is put in the old slot, so the next read of this index
						// finds the entity in memory.
						list.replaceAt(index, m);
					}
				}
			}
		}
		return results;
	}

	/**
	 * The parameter named append prepends at index 0, which is where getMsgs puts older pages; a
	 * null list or null msgs leaves the cache as it is.
	 */
	private void fillCache(MsgList list, List<MessageEntity> msgs,
			boolean append, boolean clear) {
		if (list == null || msgs == null) {
			return;
		}
		if (clear) {
			list.clear();
		}
		if (append) {
			list.insertAll(0, msgs);
		} else {
			list.appendAll(msgs);
		}
	}

	/**
	 * Reads the latest message straight from the database; the cid's list is used only for its
	 * read lock, so no write to the same conversation can run during the read.
	 */
	public MessageEntity getLastMsg(final String cid) {
		if (TextUtils.isEmpty(cid)) {
			return null;
		}

		MsgList list = getOrCreateList(cid);
		MessageEntity msg;
		ConversationEntity c = IMModule.getInstance().getConversationCache()
				.getConversation(cid);
		try {
			list.lock.readLock().lock();
			msg = MessageDao.getLatestMessage(cid, c);
			if (msg != null) {
				TraceUtils.logInfo("[TAG] MsgCache lastMsg", "[CACHE] getLastMsg, cid=" + cid + " mid=" + msg.mMid);
			}
		} finally {
			list.lock.readLock().unlock();
		}
		return msg;
	}

	/**
	 * Counting is left entirely to the database; no lock is taken and the cache is not consulted.
	 */
	public int getMsgCountBetween(String cid, Message startMsg, Message endMsg,
			Message.CreatorType creatorType) {
		if (TextUtils.isEmpty(cid) || startMsg == null || endMsg == null) {
			return 0;
		}
		return msgDao.countBetween(cid, startMsg, endMsg, creatorType);
	}

	/**
	 * Looks up a message near excepMsg in the database; count, creatorType and isForward are
	 * passed on unchanged, and the cache is not used.
	 */
	public Message fetchMessage(String cid, Message excepMsg, int count,
			Message.CreatorType creatorType, final boolean isForward) {
		if (TextUtils.isEmpty(cid) || excepMsg == null) {
			return null;
		}
		ConversationEntity c = IMModule.getInstance().getConversationCache()
				.getConversation(cid);
		Message msg = msgDao.getNearbyMessage(cid, excepMsg, count, creatorType,
				isForward, c);
		return msg;
	}

	/**
	 * Finds a message by sender id and sender-side tag in the database, under the list's read
	 * lock; an empty tag returns null.
	 */
	public MessageEntity getMsg(String cid, long senderId, String senderTag) {
		if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(senderTag)) {
			return null;
		}
		MsgList list = getOrCreateList(cid);
		MessageEntity order = null;
		ConversationEntity c = IMModule.getInstance().getConversationCache()
				.getConversation(cid);
		try {
			list.lock.readLock().lock();
			order = msgDao.getMessageBySenderAndLocalId(cid, senderId,
					senderTag, c);
		} finally {
			list.lock.readLock().unlock();
		}
		return order;
	}

	/**
	 * Saves a batch in the database, then adds the saved entities to the cache. A database failure
	 * is logged and thrown again as a new MessageSaveException; the finally block still releases
	 * the lock and closes the trace.
	 */
	public ArrayList<MessageEntity> bulkInsert(String cid,
			Collection<MessageEntity> msgs) throws MessageSaveException {
		if (TextUtils.isEmpty(cid) || msgs == null) {
			TraceUtils.logError("[TAG] MsgCache bulkInsert", "[CACHE] param err, cid=" + cid);
			return null;
		}

		MsgList list = getOrCreateList(cid);
		TraceWrapper ts = null;
		ArrayList<MessageEntity> retMsgs = null;

		try {
			ts = TraceUtils.startTrace("[TAG] MsgCache bulkInsert");
			ts.info("[CACHE] bulkInsert cid=" + cid + " sz=" + msgs.size());
			list.lock.writeLock().lock();
			try {
				retMsgs = msgDao.bulkInsert(cid, msgs);
			} catch (MessageSaveException e) {
				ts.error("[CACHE] bulk save msg to db err: " + e.getMessage());
				throw new MessageSaveException("bulk save msg exp");
			}

			// Only a list that already holds a loaded window is extended; an empty list stays
			// empty and is filled later by getMsgs from the database.
			if (!list.isEmpty()) {
				if (retMsgs != null) {
					for (MessageEntity entity : retMsgs) {
						list.addSorted(entity);
					}
				}
			}

		} finally {
			list.lock.writeLock().unlock();
			TraceUtils.closeTrace(ts);
		}

		return retMsgs;
	}

	/**
	 * Pages backwards from startMsg and returns up to count messages older than it, or the latest
	 * ones when startMsg is null. The write lock is taken because this path can prepend pages to
	 * the cache.
	 */
	public List<MessageEntity> getMsgs(String cid, MessageEntity startMsg,
			int count, boolean compact) {
		if (TextUtils.isEmpty(cid) || count < 1) {
			TraceUtils.logError("[TAG] MsgCache getMsgs", "[CACHE] param err cid="+cid);
			return null;
		}
		List<MessageEntity> nList = null;
		TraceWrapper ts = null;
		ConversationEntity c = IMModule.getInstance().getConversationCache()
				.getConversation(cid);
		int len = 0;
		MsgList list = getOrCreateList(cid);
		try {
			ts = TraceUtils.startTrace("[TAG] MsgCache getMsgs");
			list.lock.writeLock().lock();
			// Compact mode reads from the database with the start message included and never reads
			// or fills the cache.
			if (compact) {
				nList = msgDao.getMessagesAround(c, startMsg, count, true, -1, false,
						0);
				ts.info("[CACHE] get msgs from db sz="
						+ (nList == null ? 0 : nList.size()));
			} else {
				// A null startMsg means the page before the cache's end. A start message the cache
				// does not hold is served from the database alone, so the cache keeps no gap.
				int index = list.indexOfMsg(startMsg);

				if (startMsg == null || index != -1) {
					len = list.size();
				} else {
					nList = msgDao.getMessagesAround(c, startMsg, count, false, -1,
							false, 0);
					ts.info("[CACHE] get msgs from db sz="
							+ (nList == null ? 0 : nList.size()));
					// Returning here still runs the finally block, which releases the write lock
					// and closes the trace.
					return nList;
				}

				// For a cached start message, len is the number of cached entries older than it.
				if (startMsg != null) {
					len = index;
				}

				// Nothing usable is cached before the start point (empty cache, or start at index
				// 0), so count older messages are loaded and prepended to the cache.
				if (len == 0) {
					nList = msgDao.getMessagesAround(c, startMsg, count, false, -1,
							false, 0);
					fillCache(list, nList, true, false);
					ts.info("[CACHE] get msgs from db sz="
							+ (nList == null ? 0 : nList.size()));
				} else if (len >= count) {
					ts.info("[CACHE] get msgs from cache sz=" + count);
					nList = fetchRange(c,list, len - count, len);
				} else {
					nList = new ArrayList<MessageEntity>(count);
					List<MessageEntity> tmpList = fetchRange(c,list, 0, len);
					int fetchCount = count - len;
					nList.addAll(tmpList);
					// fetchRange has already run over index 0, so a cleared entry there has been
					// reloaded and is held by tmpList when it is read here.
					MessageEntity entry = list.getMsgAt(0);
					tmpList = msgDao
							.getMessagesAround(c, entry, fetchCount, false, -1, false,
									0);
					fillCache(list, tmpList, true, false);
					nList.addAll(0, tmpList);
					ts.info("[CACHE] get msgs from cache " + len + " & db "
							+ fetchCount);
				}
			}
		} finally {
			list.lock.writeLock().unlock();
			TraceUtils.closeTrace(ts);
		}
		return nList;
	}

	/**
	 * Database pass-through with every filter given by the caller; only the read lock is taken and
	 * the cache is neither read nor filled.
	 */
	public List<MessageEntity> getMsgs(String cid, MessageEntity startMsg,
			int count, boolean includeStart, int statusLimit,
			boolean sendingStatus, long excludeCreatedAt) {
		if (TextUtils.isEmpty(cid) || count < 1) {
			return null;
		}
		MsgList list = getOrCreateList(cid);
		List<MessageEntity> result = null;
		ConversationEntity c = IMModule.getInstance().getConversationCache()
				.getConversation(cid);
		try {
			list.lock.readLock().lock();
			result = msgDao.getMessagesAround(c, startMsg, count, includeStart,
					statusLimit, sendingStatus, excludeCreatedAt);
		} finally {
			list.lock.readLock().unlock();
		}
		return result;
	}

	/**
	 * Turns a locally created message into its sent form: the row under oldMid gets the new mid,
	 * timestamps, content and SENT status. The cache entry under oldMid is swapped for msg, then
	 * the unread and total counters are written.
	 */
	public boolean updateSentRet(String cid, long oldMid, MessageEntity msg) {
		if (TextUtils.isEmpty(cid) || oldMid == 0 || msg == null
				|| msg.mMessageContent == null) {
			TraceUtils.logError("[TAG] MsgCache updateSentRet", "[CACHE] param err, cid=" + cid);
			return false;
		}
		boolean result = false;
		MsgList list = getOrCreateList(cid);
		TraceWrapper ts = null;
		try {
			ts = TraceUtils.startTrace("[TAG] MsgCache updateSentRet");
			ts.info("[CACHE] update sent ret " + oldMid + "->" + msg.mMid
					+ " cid=" + cid);
			list.lock.writeLock().lock();

			int affectRow = 0;
			try {
				// The local send time is stamped on msg before the write, so the stored row and
				// the caller's entity hold the same value.
				msg.mSentLocalTime = System.currentTimeMillis();
				ContentValues values = new ContentValues();
				values.put("mid", msg.mMid);
				values.put("createdAt", msg.mCreatedAt);
				values.put("lastModify", msg.mLastModify);
				values.put("messageStatus", Message.MessageStatus.SENT
						.typeValue());
				values.put("content", msg.mMessageContent.toString());
				values.put("sentlocaltime", msg.mSentLocalTime);
				affectRow = msgDao.updateByMid(cid, oldMid, values);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (affectRow != 0) {
				// Found by a linear scan on the old mid; when it is not cached the index is -1 and
				// removeAt returns null.
				int index = list.indexOfMid(oldMid);
				MessageEntity entry = list.removeAt(index);
				// Re-inserted by its new createdAt, which can move it; as elsewhere, an empty
				// cache is left empty.
				if (!list.isEmpty()) {
					boolean succ = list.addSorted(msg);
					ts.info("[CACHE] add cache " + succ);
				}
				// When the old entity is not in memory, the just-updated row is read back by its
				// new mid so its stored counters can be compared.
				if (entry == null) {
					entry = msgDao.getMessageByMid(cid, msg.mMid,
							msg.mConversation);
				}

				// Counters are written only when unread drops or no total has been recorded yet,
				// so a report with a higher unread count does not raise it.
				if (entry != null
						&& (msg.mUnreadCount < entry.mUnreadCount || entry.mTotalCount == 0)) {
					ContentValues values = new ContentValues();
					values.put("unreadCount", msg.mUnreadCount);
					values.put("totalCount", msg.mTotalCount);
					affectRow = msgDao.updateByMid(cid, msg.mMid, values);
					if (affectRow <= 0) {
						ts.error("[CACHE] update unread err:" + affectRow);
					}
				}

				if (isValidConversation(msg.mConversation)) {
					MessageNotifier.notifyChanged(msg);
				}

				result = true;
			} else {
				ts.error("[CACHE] update send ret err:" + affectRow);
			}
		} finally {
			list.lock.writeLock().unlock();
			TraceUtils.closeTrace(ts);
		}
		return result;
	}

	/**
	 * Stores a new flag for a message. The whole ext JSON column is rewritten from the entity's
	 * at-ids, template id and local extras plus the new flag. If the flag is already the same,
	 * true is returned with no write.
	 */
	public boolean updateFlag(final String cid, MessageEntity e, final int flag) {
		if (TextUtils.isEmpty(cid) || e == null) {
			return false;
		}
		MsgList list = getOrCreateList(cid);
		boolean result = false;
		try {
			list.lock.writeLock().lock();
			if (flag != e.mFlag) {
				try {
					ContentValues values = new ContentValues();
					JSONObject jobj = new JSONObject();
					jobj.put("atIds", Utils.toJson(e.mAtOpenIds));
					jobj.put("tplId", e.mTemplateId);
					jobj.put("local_extras", Utils.toJson(e.mLocalExtras));
					jobj.put("flag", flag);
					values.put("ext", jobj.toString());
					// Returning inside the try still runs the finally block, so the write lock is
					// released.
					if(msgDao.updateByMid(cid, e.mMid, values)==0){
						return false;
					}
					
					e.mFlag = flag;
					MessageEntity cachedMsg = list.findCached(e);
					if (cachedMsg != null) {
						cachedMsg.mFlag = flag;
					}
					// The conversation cache is told about the flag change with the value 1.
					IMModule.getInstance().getConversationCache()
							.updateFlag(cid, 1);
					result = true;
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			} else {
				result = true;
			}
		} finally {
			list.lock.writeLock().unlock();
		}
		return result;
	}

	/**
	 * Updates the read-receipt counters of one message, comparing against the cached copy or,
	 * failing that, the stored row. Counters only go down, or are set when no total exists yet;
	 * when neither holds, nothing is written but listeners are still notified and true is
	 * returned.
	 */
	public boolean updateUnreadAndTotal(String cid, MessageEntity msg,
			int unreadCount, int totalCount) {
		if (TextUtils.isEmpty(cid) || msg == null) {
			return false;
		}
		boolean succ = false;
		MsgList list = getOrCreateList(cid);
		try {
			list.lock.writeLock().lock();
			MessageEntity cachedMsg = list.findCached(msg);
			if(cachedMsg==null){
				cachedMsg = msgDao.getMessageByMid(cid, msg.mMid, IMModule
					.getInstance().getConversationCache().getConversation(cid));
			}
			if (cachedMsg != null && (unreadCount < cachedMsg.mUnreadCount || cachedMsg.mTotalCount == 0)) {
				ContentValues values = new ContentValues();
				values.put("unreadCount", unreadCount);
				values.put("totalCount", totalCount);
				int affect = msgDao.updateByMid(cid, msg.mMid, values);
				if (affect != 0) {
					msg.mUnreadCount = unreadCount;
					msg.mTotalCount = totalCount;
					cachedMsg.mUnreadCount = unreadCount;
					cachedMsg.mTotalCount = totalCount;
				} else {
					return false;
				}
			}

			if (isValidConversation(msg.mConversation)) {
				MessageNotifier.notifyChanged(cachedMsg);
			}

			succ = true;
		} finally {
			list.lock.writeLock().unlock();
		}
		return succ;
	}

	/**
	 * Writes the member tag only when it differs from the entity's current value; an equal tag
	 * returns true with no write and no notification.
	 */
	public boolean updatePrivateTag(String cid, MessageEntity msg,
			long privateTag) {
		if (TextUtils.isEmpty(cid) || msg == null) {
			return false;
		}
		MsgList list = getOrCreateList(cid);
		boolean result = false;
		try {
			list.lock.writeLock().lock();
			if (privateTag != msg.mPrivateTag) {
				ContentValues values = new ContentValues();
				values.put("memberTag", privateTag);
				int affect = msgDao.updateByMid(cid, msg.mMid, values);
				if (affect != 0) {
					msg.mPrivateTag = privateTag;
					MessageEntity cachedMsg = list.findCached(msg);
					if (cachedMsg != null) {
						cachedMsg.mPrivateTag = privateTag;
					}
				} else {
					return false;
				}
				if (isValidConversation(msg.mConversation)) {
					MessageNotifier.notifyChanged(msg);
				}
			}
			result = true;
		} finally {
			list.lock.writeLock().unlock();
		}
		return result;
	}

	/**
	 * Writes the recall status to the database, then to the entity and any cached copy. If the
	 * recalled message is the conversation's latest one, the conversation cache's latest message
	 * is replaced too so its preview shows the recall.
	 */
	public boolean updateRecall(String cid, MessageEntity msg,
			Integer recallStatus) {
		if (TextUtils.isEmpty(cid) || msg == null) {
			return false;
		}
		MsgList list = getOrCreateList(cid);
		try {
			list.lock.writeLock().lock();
			ContentValues values = new ContentValues();
			values.put("recall", recallStatus);
			int affect = msgDao.updateByMid(cid, msg.mMid, values);
			if (affect != 0) {
				msg.mRecallStatus = recallStatus;
				MessageEntity cachedMsg = list.findCached(msg);
				if (cachedMsg != null) {
					cachedMsg.mRecallStatus = recallStatus;
				}
				ConversationEntity conv = IMModule.getInstance()
						.getConversationCache().getConversation(cid);
				if (conv != null) {
					MessageEntity msgC = (MessageEntity) conv.latestMessage();
					if (msgC != null && msgC.mMid == msg.mMid) {
						IMModule.getInstance().getConversationCache()
								.updateLatestMessage(cid, msg);
					}
				}

				if (isValidConversation(msg.mConversation)) {
					MessageNotifier.notifyChanged(msg);
				}

				return true;
			} else {
				return false;
			}
		} finally {
			list.lock.writeLock().unlock();
		}
	}

	/**
	 * Write condition: at least one of the new and old maps is non-null and they are not equal.
	 * Passing null over a non-null map writes a clear; null over null, or an equal map, returns
	 * true with no write.
	 */
	public boolean updatePrivateExtension(String cid, MessageEntity msg,
			Map<String, String> privateExtension) {
		if (TextUtils.isEmpty(cid) || msg == null) {
			return false;
		}
		MsgList list = getOrCreateList(cid);
		boolean result = false;
		try {
			list.lock.writeLock().lock();
			if ((privateExtension != null || msg.mPrivateExtension != null)
					&& (privateExtension == null || !privateExtension
							.equals(msg.mPrivateExtension))) {
				ContentValues values = new ContentValues();
				values.put("memberExtension", Utils.toJson(privateExtension));
				int affect = msgDao.updateByMid(cid, msg.mMid, values);
				if (affect != 0) {
					msg.mPrivateExtension = privateExtension;
					MessageEntity cachedMsg = list.findCached(msg);
					if (cachedMsg != null) {
						cachedMsg.mPrivateExtension = privateExtension;
					}
				} else {
					return false;
				}
				if (isValidConversation(msg.mConversation)) {
					MessageNotifier.notifyChanged(msg);
				}

			}
			result = true;
		} finally {
			list.lock.writeLock().unlock();
		}
		return result;
	}

	/**
	 * Drops the conversation's list from the shared map and deletes its rows. The old list's write
	 * lock is held throughout, so callers that already hold the old list wait; new callers create
	 * a fresh, empty list.
	 */
	public void clearConversation(String cid) {
		if (TextUtils.isEmpty(cid)) {
			return;
		}
		MsgList list = getOrCreateList(cid);
		try {
			list.lock.writeLock().lock();
			cacheMap.remove(cid);
			int affectRow = msgDao.deleteConversationMessages(cid);
			// Listeners are told, and the conversation's latest message cleared, only when rows
			// were actually deleted.
			if (affectRow > 0) {
				ConversationEntity c = IMModule.getInstance()
						.getConversationCache().getConversation(cid);
				if (isValidConversation(c)) {
					ConversationEventDispatcher.notifyClearMessage(c);
				}
				IMModule.getInstance().getConversationCache()
						.updateLatestMessage(cid, (MessageEntity) null);
			}
		} finally {
			list.lock.writeLock().unlock();
		}
	}

	/**
	 * Same as insertMsgWithNotify with notify set to true.
	 */
	public boolean insertMsg(String cid, MessageEntity msg)
			throws MessageSaveException {
		return insertMsgWithNotify(cid, msg, true);
	}

	/**
	 * Sets the counters on msg and moves OFFLINE or SENDING messages to SENT with a fresh local
	 * send time. All of it is written through updateCounters. msg is changed before the write, so
	 * it keeps the new values even when no row is affected.
	 */
	public boolean updateUnreadAndStatus(String cid, MessageEntity msg,
			int unreadCount, int totalCount) {
		if (TextUtils.isEmpty(cid) || msg == null) {
			return false;
		}
		boolean succ = false;
		MsgList list = getOrCreateList(cid);
		try {
			list.lock.writeLock().lock();
			msg.mUnreadCount = unreadCount;
			msg.mTotalCount = totalCount;
			if (msg.mMessageStatus == Message.MessageStatus.OFFLINE
					|| msg.mMessageStatus == Message.MessageStatus.SENDING) {
				msg.mMessageStatus = Message.MessageStatus.SENT;
				msg.mSentLocalTime = System.currentTimeMillis();
			}
			int affect = msgDao.updateCounters(cid, msg);
			if (affect != 0) {
				MessageEntity cachedMsg = list.findCached(msg);
				if (cachedMsg != null) {
					cachedMsg.mUnreadCount = msg.mUnreadCount;
					cachedMsg.mTotalCount = msg.mTotalCount;
					cachedMsg.mMessageStatus = msg.mMessageStatus;
				}
				if (isValidConversation(msg.mConversation)) {
					MessageNotifier.notifyChanged(msg);
				}
				succ = true;
			}
		} finally {
			list.lock.writeLock().unlock();
		}
		return succ;
	}

	/**
	 * Replaces the extension map in the database, on the entity and on any cached copy, with no
	 * check against the current value; a null map is passed to Utils.toJson as it is.
	 */
	public boolean updateExtension(String cid, MessageEntity msg,
			Map<String, String> extension) {
		if (TextUtils.isEmpty(cid) || msg == null) {
			return false;
		}
		boolean succ = false;
		MsgList list = getOrCreateList(cid);
		try {
			list.lock.writeLock().lock();
			ContentValues values = new ContentValues();
			values.put("extension", Utils.toJson(extension));
			int affect = msgDao.updateByMid(cid, msg.mMid, values);
			if (affect != 0) {
				msg.mExtension = extension;
				MessageEntity cachedMsg = list.findCached(msg);
				if (cachedMsg != null) {
					cachedMsg.mExtension = extension;
				}

				if (isValidConversation(msg.mConversation)) {
					MessageNotifier.notifyChanged(msg);
				}
				succ = true;
			}
		} finally {
			list.lock.writeLock().unlock();
		}
		return succ;
	}

	/**
	 * Saves one new message and, when notify is true, brings its conversation back into view and
	 * tells listeners. A message already in the cache (found by createdAt and mid) is rejected
	 * with false. A database exception is thrown again as MessageSaveException; a non-positive row
	 * id only returns false.
	 */
	public boolean insertMsgWithNotify(String cid, MessageEntity msg,
			boolean notify) throws MessageSaveException {
		if (TextUtils.isEmpty(cid) || msg == null) {
			TraceUtils.logError("[TAG] MsgCache insert", "[CACHE] param err, cid=" + cid);
			return false;
		}
		boolean succ = false;
		MsgList list = getOrCreateList(cid);
		TraceWrapper ts = null;
		Conversation.ConversationStatus status = null;

		try {
			ts = TraceUtils.startTrace("[TAG] MsgCache insert");
			ts.info("[CACHE] insert msg " + msg.mMid + " cid=" + cid);
			list.lock.writeLock().lock();
			int pos = list.indexOfMsg(msg);
			if (pos == -1) {
				long rowId;
				try {
					rowId = msgDao.insertMessage(cid, msg);
				} catch (MessageSaveException e) {
					ts.error("[CACHE] insert msg to db err: " + e.getMessage());
					throw new MessageSaveException("save msg exp");
				}
				if (rowId <= 0) {
					ts.error("[CACHE] insert db err " + rowId);
				} else {
					if (!list.isEmpty()) {
						boolean s = list.addSorted(msg);
						ts.info("[CACHE] add cache " + s);
					} else {
						ts.info("[CACHE] do not add cache ");
					}
					if (msg.mConversation != null) {
						status = msg.mConversation.status();
					}
					// An OFFLINE or HIDE conversation is set to NORMAL; the added event fires only
					// if updateStatus reports that it changed.
					if (notify
							&& (status == Conversation.ConversationStatus.OFFLINE || status == Conversation.ConversationStatus.HIDE)
							&& IMModule
									.getInstance()
									.getConversationCache()
									.updateStatus(
											cid,
											Conversation.ConversationStatus.NORMAL)) {
						ConversationEventDispatcher.notifyConversationAdded(msg.mConversation);
					}
					if (notify && isValidConversation(msg.mConversation)) {
						MessageNotifier.notifyAdded(msg);
					} else {
						ts.info("[CACHE] conv status abnormal "
								+ (status == null ? -1 : status.typeValue()));
					}
					succ = true;
				}
			} else {
				ts.error("[CACHE] msg exist err");
			}
		} finally {
			list.lock.writeLock().unlock();
			TraceUtils.closeTrace(ts);
		}
		return succ;
	}

	/**
	 * Removes messages by mid and returns the removed ones, or null when none was found. Entities
	 * still in memory are marked DELETED. Ids whose entry was missing from the cache or had been
	 * collected are loaded from the database for the returned list.
	 */
	public ArrayList<Message> removeMsgs(String cid, List<Long> msgIds) {
		if (TextUtils.isEmpty(cid) || msgIds == null || msgIds.isEmpty()) {
			TraceUtils.logError("[TAG] MsgCache rmMsgs", "[CACHE] param err, cid=" + cid);
			return null;
		}
		MsgList list = getOrCreateList(cid);
		ArrayList<Message> retMsgs = null;
		TraceWrapper ts = null;
		try {
			ts = TraceUtils.startTrace("[TAG] MsgCache rmMsgs");
			list.lock.writeLock().lock();
			retMsgs = new ArrayList<Message>();
			List<Long> leftIds = new ArrayList<Long>();
			for (Long msgId : msgIds) {
				if (msgId != null) {
					int index = list.indexOfMid(msgId);
					// removeAt drops the slot even when its soft reference was cleared; the null
					// result then sends the id to the database lookup.
					MessageEntity msg = list.removeAt(index);
					if (msg != null) {
						msg.mMessageStatus = Message.MessageStatus.DELETED;
						retMsgs.add(msg);
					} else {
						leftIds.add(msgId);
					}
				}
			}

			if (!leftIds.isEmpty()) {
				ConversationEntity c = IMModule.getInstance()
						.getConversationCache().getConversation(cid);
				List<MessageEntity> leftMsgs = msgDao.getMessagesByMids(c, leftIds);
				if (leftMsgs != null) {
					ts.info("[CACHE] not in cache, sz=" + leftMsgs.size());
					retMsgs.addAll(leftMsgs);
				}
			}
			if (!retMsgs.isEmpty()) {
				// The delete uses every requested id, not only the ones found, and runs only when
				// at least one message was found.
				int affectRow = msgDao.deleteByMids(cid, msgIds);
				if (affectRow <= 0) {
					ts.error("[CACHE] msgs del err " + affectRow);
				}
				ts.info("[CACHE] remove msgs, sz=" + retMsgs.size());
				MessageNotifier.notifyRemovedBatch(retMsgs);
			} else {
				ts.error("[CACHE] msgs not exist");
				retMsgs = null;
			}
		} finally {
			list.lock.writeLock().unlock();
			TraceUtils.closeTrace(ts);
		}
		return retMsgs;
	}

	/**
	 * Deletes from the database first; the cache entry is removed and DELETED set only when a row
	 * was affected.
	 */
	public boolean deleteMsg(String cid, MessageEntity msg) {
		boolean succ = false;
		if (TextUtils.isEmpty(cid) || msg == null) {
			TraceUtils.logError("[TAG] MsgCache del", "[CACHE] param err, cid=" + cid);
			return succ;
		}

		MsgList list = getOrCreateList(cid);
		TraceWrapper ts = null;
		try {
			ts = TraceUtils.startTrace("[TAG] MsgCache del");
			ts.info("[CACHE] delete msg " + msg.mMid + " cid=" + cid);
			list.lock.writeLock().lock();
			int affectRow = msgDao.deleteByMid(cid, msg.mMid);
			if (affectRow != 0) {
				list.removeMsg(msg);
				msg.mMessageStatus = Message.MessageStatus.DELETED;
				MessageNotifier.notifyRemoved(msg);
				succ = true;
			} else {
				ts.error("[CACHE] msg del err " + affectRow);
			}
		} finally {
			list.lock.writeLock().unlock();
			TraceUtils.closeTrace(ts);
		}
		return succ;
	}

	/**
	 * Replaces the local extras by rewriting the whole ext JSON column, keeping the current
	 * at-ids, template id and flag. A JSON or database exception is printed and the method returns
	 * false.
	 */
	public boolean updateLocalExtras(String cid, MessageEntity msg,
			Map<String, String> localExtras) {
		if (TextUtils.isEmpty(cid) || msg == null) {
			return false;
		}
		MsgList list = getOrCreateList(cid);
		boolean result = false;
		try {
			list.lock.writeLock().lock();
			ContentValues values = new ContentValues();
			try {
				JSONObject jobj = new JSONObject();
				jobj.put("atIds", Utils.toJson(msg.atOpenIds()));
				jobj.put("tplId", msg.mTemplateId);
				jobj.put("flag", msg.mFlag);
				jobj.put("local_extras", Utils.toJson(localExtras));
				values.put("ext", jobj.toString());
				int affect = msgDao.updateByMid(cid, msg.mMid, values);
				if (affect != 0) {
					msg.mLocalExtras = localExtras;
					MessageEntity cachedMsg = list.findCached(msg);
					if (cachedMsg != null) {
						cachedMsg.mLocalExtras = localExtras;
					}
					if (isValidConversation(msg.mConversation)) {
						MessageNotifier.notifyChanged(msg);
					}
					result = true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			list.lock.writeLock().unlock();
		}
		return result;
	}

	/**
	 * Empties the shared map for all conversations. Lists already held by calls in progress keep
	 * working, but later calls start from empty lists.
	 */
	public void clear() {
		cacheMap.clear();
	}

	/**
	 * Marks the given mids as read in the database, sets mIsRead on any cached copies, then
	 * reloads the rows and notifies listeners with them. All of this is done under the write lock.
	 */
	public boolean markRead(String cid, List<Long> msgIds) {
		if (TextUtils.isEmpty(cid) || msgIds == null || msgIds.isEmpty()) {
			return false;
		}
		boolean result = false;
		MsgList list = getOrCreateList(cid);
		try {
			list.lock.writeLock().lock();
			int affectRow = msgDao.markAsRead(cid, msgIds);
			if (affectRow != 0) {
				for (Long msgId : msgIds) {
					if (msgId != null) {
						MessageEntity msg = list.findByMid(msgId);
						if (msg != null) {
							msg.mIsRead = true;
						}
					}
				}
				// fire update
				List<MessageEntity> changedMsgs = getMsgsByIds(cid, msgIds);
				if (changedMsgs != null) {
					ArrayList<Message> msgs = new ArrayList<Message>(changedMsgs);
					MessageNotifier.onChanged(msgs);
				}
				return true;
			} else {
				return false;
			}
		} finally {
			list.lock.writeLock().unlock();
		}
	}

	/**
	 * Loads the given mids from the database without using the cache or any lock.
	 */
	public List<MessageEntity> getMsgsByIds(String cid, List<Long> msgIds) {
		if (TextUtils.isEmpty(cid) || msgIds == null || msgIds.isEmpty()) {
			return null;
		}
		ConversationEntity c = IMModule.getInstance().getConversationCache()
				.getConversation(cid);
		return msgDao.getMessagesByMids(c, msgIds);
	}

	/**
	 * Looks in the cache with a linear mid scan first and falls back to the database; a zero mid
	 * returns null.
	 */
	public MessageEntity findMsg(String cid, long mid) {
		if (TextUtils.isEmpty(cid) || mid == 0) {
			return null;
		}
		MsgList list = getOrCreateList(cid);
		MessageEntity msg = null;
		try {
			list.lock.readLock().lock();
			msg = list.findByMid(mid);
			if (msg == null) {
				ConversationEntity c = IMModule.getInstance()
						.getConversationCache().getConversation(cid);
				msg = msgDao.getMessageByMid(cid, mid, c);
			}
			return msg;
		} finally {
			list.lock.readLock().unlock();
		}
	}

	/**
	 * Listeners are notified only for a non-null conversation whose status ConversationCache
	 * counts as active.
	 */
	private boolean isValidConversation(Conversation conv) {
		return (conv != null && ConversationCache.isActiveStatus(conv));
	}

	/**
	 * Soft reference that keeps mid and createdAt in ordinary fields, so searching and ordering
	 * still work after the garbage collector clears the entity.
	 */
	static class MsgRef extends SoftReference<MessageEntity> {
		protected long mMid;
		protected long mCreatedAt;

		public MsgRef(MessageEntity entry) {
			super(entry);
			mMid = entry.mMid;
			mCreatedAt = entry.mCreatedAt;
		}
	}

	/**
	 * Cache entries for one conversation, ordered by createdAt, oldest first. Callers must hold
	 * this lock while they use msgs.
	 */
	static class MsgList {

		protected final ReadWriteLock lock = new ReentrantReadWriteLock();

		protected List<MsgRef> msgs;

		private MsgList() {
			msgs = new ArrayList<MsgRef>(20);
		}

		/**
		 * Binary search that steers by createdAt and matches by mid; when createdAt is equal but
		 * the mid differs it moves left. For createdAt [10, 20, 30], looking for createdAt 20
		 * checks index 1 first and returns 1 if the mid matches, otherwise -1.
		 */
		private int binarySearchIndex(long mid, long createdAt) {
			int low = 0;
			int high = msgs.size() - 1;
			int mid1 = 0;
			while (low <= high) {
				mid1 = (low + high) / 2;
				long midVal = msgs.get(mid1).mMid;
				if (mid == midVal) {
					return mid1;
				} else {
					if (createdAt > msgs.get(mid1).mCreatedAt) {
						low = mid1 + 1;
					} else {
						high = mid1 - 1;
					}
				}
			}
			return -1;
		}

		public int indexOfMsg(MessageEntity msg) {
			if (msg == null || msgs.size() == 0) {
				return -1;
			}
			return binarySearchIndex(msg.mMid, msg.mCreatedAt);
		}

		/**
		 * Returns the previous reference, or null for a negative index.
		 */
		public MsgRef replaceAt(int index, MessageEntity msg) {
			if (index < 0) {
				return null;
			}
			return msgs.set(index, new MsgRef(msg));
		}

		public void insertAll(int index, List<MessageEntity> results) {
			if (results == null) {
				return;
			}
			List<MsgRef> temp = new ArrayList<MsgRef>();
			for (MessageEntity m : results) {
				temp.add(new MsgRef(m));
			}
			msgs.addAll(index, temp);
		}

		/**
		 * Linear scan from the newest end by mid only, so it does not depend on createdAt order;
		 * returns null if the mid is absent or its entity was collected.
		 */
		public MessageEntity findByMid(long mid) {
			MessageEntity entry = null;
			for (int i = msgs.size() - 1; i >= 0; i--) {
				MsgRef r = msgs.get(i);
				if (r.mMid == mid) {
					entry = r.get();
					break;
				}
			}
			return entry;
		}

		/**
		 * Returns the cached entity matching msg's createdAt and mid, or null when it is not
		 * cached or has been collected.
		 */
		public MessageEntity findCached(MessageEntity msg) {
			int index = indexOfMsg(msg);
			if (index == -1) {
				return null;
			}
			return msgs.get(index).get();
		}

		/**
		 * Same newest-first linear scan as findByMid, but returns the index and finds entries
		 * whose entity was collected.
		 */
		public int indexOfMid(long mid) {
			for (int i = msgs.size() - 1; i >= 0; i--) {
				if (msgs.get(i).mMid == mid) {
					return i;
				}
			}
			return -1;
		}

		public void removeMsg(MessageEntity msg) {
			int index = indexOfMsg(msg);
			if (index != -1) {
				msgs.remove(index);
			}
		}

		public void clear() {
			msgs.clear();
		}

		/**
		 * Inserts after the newest entry whose createdAt is not later than msg's, or returns false
		 * when that entry has the same mid. For createdAt [10, 20, 30], 25 goes in at index 2. A
		 * message older than index 0 is not added. An empty list takes any message.
		 */
		public boolean addSorted(MessageEntity msg) {
			if (msg == null) {
				return false;
			}
			if (!msgs.isEmpty()) {
				for (int i = msgs.size() - 1; i > 0; i--) {
					MsgRef temp = msgs.get(i);
					if (msg.mCreatedAt >= temp.mCreatedAt) {
						if (temp.mMid != msg.mMid) {
							msgs.add(i + 1, new MsgRef(msg));
							return true;
						} else {
							return false;
						}
					}
				}

				// The loop stops before index 0, so the oldest entry is checked here; an insert
				// lands at index 1, after it.
				MsgRef m = msgs.get(0);
				if (msg.mCreatedAt >= m.mCreatedAt && m.mMid != msg.mMid) {
					msgs.add(1, new MsgRef(msg));
					return true;
				} else {
					return false;
				}
			} else {
				msgs.add(new MsgRef(msg));
				return true;
			}
		}

		public boolean isEmpty() {
			return msgs.isEmpty();
		}

		public void appendAll(List<MessageEntity> results) {
			if (results == null) {
				return;
			}
			List<MsgRef> temp = new ArrayList<MsgRef>();
			for (MessageEntity m : results) {
				temp.add(new MsgRef(m));
			}
			msgs.addAll(temp);
		}

		/**
		 * Returns null for a negative index or for an entity that has been collected.
		 */
		public MessageEntity getMsgAt(int index) {
			if (index < 0) {
				return null;
			}
			return msgs.get(index).get();
		}

		public MsgRef getRefAt(int index) {
			if (index < 0) {
				return null;
			}
			return msgs.get(index);
		}

		/**
		 * Null means either a negative index or a slot whose entity had been collected; the slot
		 * is removed in both non-negative cases.
		 */
		public MessageEntity removeAt(int index) {
			if (index < 0) {
				return null;
			}
			MsgRef ref = msgs.remove(index);
			return ref != null ? ref.get() : null;
		}

		public int size() {
			return msgs.size();
		}
	}
}
