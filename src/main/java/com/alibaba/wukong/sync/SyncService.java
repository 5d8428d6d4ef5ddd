/*
 * Keeps the local sync position (pts, seq, time) in shared preferences, applies pushed and fetched
 * packages in seq order, and passes decoded items to handlers registered by object type.
 * processPackage and getDifference both require a package to start at local seq + 1; they decode
 * it through processData, then save the new position with updateSyncInfo and ack. getStateAndDiff
 * first stores the server's position and then pulls diffs, and getDifference repeats while hasMore
 * is set. The cached position, the preference keys, the retry counter and the diffing flag are
 * shared by these paths, and reset clears them.
 */
package com.alibaba.wukong.sync;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.SyncEventNotifier;
import com.alibaba.wukong.auth.SyncInfo;
import com.alibaba.wukong.auth.SyncRpc;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.utils.PrefsTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.serialization.codec.CodecFactory;
import com.selrovel.rpc.proxy.topic.TopicHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncService {
	private static final String TAG = SyncService.class.getSimpleName();
    /**
     * The cached local position; it stays null until getSyncInfo loads it, and reset sets it back
     * to null.
     */
    private SyncInfo mSyncInfo = null;
    
    /**
     * Built lazily so that the key names carry the suffix of the account signed in at the time.
     */
    private SharedPrefKey mPrefKey = null;

    private SyncRpc mSyncRpc = new SyncRpc();
    /**
     * Bound to the main looper, so delayed diff retries run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 1; tryGetDiffAgain retries only when it reads 1, which allows one retry per diff
     * round until resetAndAckDiff or reset sets it back.
     */
    private AtomicInteger mTryTimes = new AtomicInteger(1);
    /**
     * Set when a diff request starts and cleared only by resetAndAckDiff or reset.
     */
    private boolean mIsDiffing = false;

    private SyncService() {

    }

    public static SyncService getInstance() {
        return InstanceHolder.sInstance;
    }

    static class InstanceHolder {
        public static SyncService sInstance = new SyncService();

        private InstanceHolder() {
        }
    }

    /**
     * SyncReceiveHandler constructors call this; a handler with the same type replaces the one
     * stored before.
     */
    public static void registerHandler(SyncReceiveHandler<Object> handler) {
        mHandlers.put(handler.getType(), handler);
    }
    private static final SparseArray<SyncReceiveHandler<Object>> mHandlers =
            new SparseArray<SyncReceiveHandler<Object>>();

    public void addSyncEventListener(SyncEventListener listener) {
        SyncEventNotifier.addListener(listener);
    }

    /**
     * get different data for current sync info
     */
    public void getDifference() {
        // If preferences are unavailable, mSyncInfo stays null and the overload only logs.
        getSyncInfo();
        getDifference(mSyncInfo);
    }

    private void getDifference(final SyncInfo syncInfo) {
    	if (syncInfo == null) {
    		Log.w(TAG, "[API] getDiff syncInfo null");
    		return;
    	}
    	
    	mIsDiffing = true;
        mSyncRpc.getDiff(syncInfo, new Callback<SyncPushPackageModel>() {
            @Override
            public void onSuccess(final SyncPushPackageModel data) {
                if (data == null) {
                	resetAndAckDiff(syncInfo);
                	Log.w(TAG, "[API] getDiff data null. ackDiff");
                	return;
                }

                final long startSeq = Utils.longValue(data.startSeq);
                // Example: local seq 41 and startSeq 42 means the package follows on, so it is
                // processed; the saved position then comes from its endSeq, maxPts and timestamp.
                if (syncInfo.seq + 1 == startSeq) {
                	Log.v(TAG, "[API] getDiff localSeq+1=startSeq");
                    processData(data, new Callback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    final SyncInfo  newSyncInfo = getNewSyncInfo(data);
                                    // The position is saved before the next request, so a
                                    // following diff starts from endSeq.
                                    updateSyncInfo(newSyncInfo);
                                    Log.v(TAG, "getDiff save syncInfo " + syncInfo.pts
                                    		+ " " + syncInfo.seq + " " + syncInfo.time);
                                    // hasMore keeps pulling from the new position; the final page
                                    // ends the round with an ack.
                                    if (Utils.booleanValue(data.hasMore)) {
                                    	Log.v(TAG, "[API] getDiff again has more");
                                        getDifference(newSyncInfo);
                                    } else {
                                        Log.v(TAG, "[API] getDiff process success. ackDiff");
                                        resetAndAckDiff(newSyncInfo);
                                    }
                                }

                                @Override
                                public void onProgress(Void aVoid, int i) {
                                }

                                @Override
                                public void onException(String code, String message) {
                                    Log.e(TAG, "[API] getDiff process data err:"
                                            + code + " " + message);
                                    // The old position is retried because nothing was saved for
                                    // this package.
                                    tryGetDiffAgain(syncInfo);
                                }
                            }
                    );
                } else if (syncInfo.seq == startSeq
                        && startSeq == Utils.longValue(data.endSeq)
                        && !Utils.booleanValue(data.hasMore)) {
                	// Example: local seq 42 with startSeq and endSeq both 42 and no more data
                	// means nothing is new, so the round ends.
                	Log.v(TAG, "[API] ackDiff 4 localSeq=startSeq=endSeq");
                	resetAndAckDiff(syncInfo);
                }
            }

            @Override
            public void onProgress(final SyncPushPackageModel data, final int i) {
            }

            @Override
            public void onException(final String code, final String message) {
            	Log.e(TAG, "[API] getDiff err " + code +" " + message);
            	// A failed request counts toward the same single retry as a processing failure.
            	tryGetDiffAgain(syncInfo);
            }
        });
    }
    
    /**
     * Retry once after 3 seconds on the main thread,
     * otherwise reset and ack the diff.
     */
    private void tryGetDiffAgain(final SyncInfo syncInfo) {
        // First failure: getAndIncrement returns 1 and a retry is posted after 3000 ms. Second
        // failure: it returns 2, so the round gives up and acks.
        if (mTryTimes.getAndIncrement() == 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDifference(syncInfo);
                }
            }, 3 * 1000);
        } else {
        	resetAndAckDiff(syncInfo);
        }
    }
    
    private void resetAndAckDiff(final SyncInfo syncInfo) {
        // The flag and counter are cleared before the ack; the ack passes no callback, so its
        // outcome is not observed.
        mIsDiffing = false;
        mTryTimes.set(1);
    	mSyncRpc.ackDiff(syncInfo, null);
    }

    /**
     * 
     * @return the new sync info model. If {@code data} is null, return null.
     */
    public SyncInfo getNewSyncInfo(SyncPushPackageModel data) {
    	if (data == null) {
    		return null;
    	}
    	// Maps maxPts to pts, endSeq to seq and timestamp to time.
    	SyncInfo syncInfo = new SyncInfo();
    	syncInfo.pts = Utils.longValue(data.maxPts);
    	syncInfo.seq = Utils.longValue(data.endSeq);
    	syncInfo.time = Utils.longValue(data.timestamp);
    	return syncInfo;
    }
    
    /**
     * get the sync info from server including "pts", "seq" and "time",
     * then get the diff.
     */
    public void getStateAndDiff() {
		getSyncInfo();
	    // On success the server's position replaces the local one and becomes the starting point
	    // of the diff; null data or an error stops here after logging.
	    mSyncRpc.getState(mSyncInfo, new Callback<SyncInfo>() {
	        @Override
	        public void onSuccess(final SyncInfo data) {
	            if (data != null) {
	            	Log.v(TAG, "getState save syncInfo " + data.pts
	            			+ " " + data.seq + " " + data.time);
	                updateSyncInfo(data);
	                getDifference(data);
	            }
	        }

	        @Override
	        public void onProgress(final SyncInfo data, final int i) {
	        }

	        @Override
	        public void onException(final String code, final String message) {
	        	Log.e(TAG, "[API] getState err:" + code + " " +message);
	        }
	    });
	}
    
    /**
     * Check is getting the diff.
     */
    public boolean isDiffing() {
		return mIsDiffing;
	}

    /**
     * get the shared preference data for the sync info
     */
    public synchronized SyncInfo getSyncInfo() {
        // The cached value is returned without reading preferences again.
        if (mSyncInfo != null) {
            return mSyncInfo;
        }
        
        if (mPrefKey == null) {
            mPrefKey = new SharedPrefKey();
        }
        // Missing keys read as 0. If preferences are unavailable, nothing is cached and null is
        // returned.
        SharedPreferences prefs = PrefsTools.getInstance().getDefaultPreferences();
        if (prefs != null) {
        	SyncInfo syncInfo = new SyncInfo();
        	syncInfo.pts = prefs.getLong(mPrefKey.SYNC_PTS, 0);
        	syncInfo.seq = prefs.getLong(mPrefKey.SYNC_SEQ, 0);
        	syncInfo.time = prefs.getLong(mPrefKey.SYNC_TIME, 0);
            mSyncInfo = syncInfo;
            Log.v(TAG, "get local syncInfo " + mSyncInfo.pts
            		+ " " + mSyncInfo.seq + " " + mSyncInfo.time);
        }

        return mSyncInfo;
    }

    /**
     * Process push package data. The startSeq, endSeq and maxPts
     * are checked against the local seq to decide whether to
     * process the data, ack it or get the diff.
     */
    public void processPackage(final SyncPushPackageModel model,
                               final TopicHandler.Responder ack) {
        // Fills mSyncInfo, which the seq checks below read directly.
        getSyncInfo();
        if (model == null) {
        	AckUtils.ackFailed(ack, "model is null");
        	Log.w(TAG, "[API] processPackage model null");
        	return;
        }
        
        // Example with local seq 10: a package for 11..15 is processed and saves seq 15; 0/0/0 is
        // processed without moving the position; 8..10 is already held and is acked; 13..15 leaves
        // a gap, so it is rejected and a diff is pulled.
        long nextSeq = mSyncInfo.seq + 1;
        final long startSeq = Utils.longValue(model.startSeq);
        final long endSeq = Utils.longValue(model.endSeq);
        final long maxPts = Utils.longValue(model.maxPts);
        if (nextSeq == startSeq) {
        	Log.v(TAG, "[API] processPackage nextSeq[" + nextSeq
        			+ "] = startSeq[" + startSeq +"]");
            processData(model, new Callback<Void>() {
                @Override
                public void onSuccess(final Void data) {
                    final SyncInfo  newSyncInfo = getNewSyncInfo(model);
                    // The position is saved before the sender is told the package succeeded.
                    updateSyncInfo(newSyncInfo);
                    AckUtils.ackSuccess(ack);
                    Log.v(TAG, "[API] processPackage success "
                    		+ newSyncInfo.pts + " " + newSyncInfo.seq + " "+ newSyncInfo.time);
                }

                @Override
                public void onProgress(final Void data, int i) {
                }

                @Override
                public void onException(final String code, final String message) {
                    // The ack reports failure and the local position stays where it was.
                    AckUtils.ackFailed(ack, message);
                    Log.e(TAG, "[API] processData err " + code +" " + message);
                }
            });
        } else if (startSeq == 0 && endSeq == 0 && maxPts == 0) {
        	// All-zero bounds carry data outside the seq order, so it is handled but no position
        	// is saved.
        	Log.v(TAG, "[API] processPackage startSeq=endSeq=maxPts=0");
        	processData(model, new Callback<Void>() {
                @Override
                public void onException(String errId, String errMsg) {
                    AckUtils.ackFailed(ack, errMsg);
                    Log.e(TAG, "[API] processData err " + errId +" " + errMsg);
                }

                @Override
                public void onProgress(Void data, int progress) {

                }

                @Override
                public void onSuccess(Void data) {
                	AckUtils.ackSuccess(ack);
                	Log.v(TAG, "[API] processData success");
                }
            });
        } else if (nextSeq > endSeq) {
            // Everything up to endSeq is already applied, so the duplicate is acked without
            // processing.
            AckUtils.ackSuccess(ack);
            Log.v(TAG, "[API] processPackage nextSeq[" + nextSeq
            		+ "] > endSeq[" + endSeq + "]");
        } else {
        	// A gap is rejected, and the missing range is fetched from the server starting at the
        	// local position.
        	AckUtils.ackFailed(ack, "seq out of sync");
        	Log.w(TAG, "[API] processPackage seq out of sync."
        				+ " nextSeq[" + nextSeq
            			+ "]" + " startSeq[" + startSeq + "]"
                		+ " endSeq[" + endSeq + "]");
            getDifference(mSyncInfo);
        }
    }

    /**
     * Process push stream
     * 1.parse sync data model and find out each data list
     * 2.find out the correct data list handler.
     * 3.process with the correct handler.
     */
    private void processData(final SyncPushPackageModel model, final Callback<Void> rlt) {
    	// Fails with 101002 when the bounds are reversed, before the data list is looked at.
    	long startSeq = Utils.longValue(model.startSeq);
      	long endSeq = Utils.longValue(model.endSeq);
      	List<SyncDataModel> list = model.data;
        if (startSeq > endSeq) {
            Log.w(TAG, "[API] processData data null or startSeq[" + startSeq
            		+ "]>endSeq[" + endSeq + "]");
            callException(rlt, "101002", "data null or start large than end");
            return;
        }
        
        if (list != null) {
            // match the model types that server returned with
            // model in client and return results to up-layer.
            final Map<Integer, List<Object>> map = new HashMap<Integer, List<Object>>();
            // Entries without data or without a registered handler are skipped. The others are
            // decoded to the handler's model type and grouped by type in arrival order.
            for(SyncDataModel dataModel : list) {
            	if (dataModel.data != null) {
            		int type = Utils.intValue(dataModel.objectType);
                    
                    final SyncReceiveHandler<Object> handler = mHandlers.get(type);
                    if (handler == null) {
                        continue;
                    }
                    
                    try {
                    	Object item = CodecFactory.get("p")
                                .decode(dataModel.data, handler.getModelType());
                    	List<Object> modelList = map.get(type);
                    	if (modelList == null) {
                    		modelList = new ArrayList<Object>();
                    		map.put(type, modelList);
                    	}
                    	modelList.add(item);
                	} catch (Exception e) {
                		Log.e(TAG, "[API] processData err model not matched");
                		// One decode failure rejects the whole package before any handler is
                		// called.
                		callException(rlt, "101001", "UNKNOWN_ERR model not matched");
                        return;
                	}
            	}
            }
            
            // post event
            for(final Map.Entry<Integer, List<Object>> entry:map.entrySet()) {
            	// Each type's list goes to its handler on the WKManager executor, and success
            	// below does not wait for the handlers to finish.
            	final SyncReceiveHandler<Object> handler = mHandlers.get(entry.getKey());
            	if (handler != null) {
            		try {
                        WKManager.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                handler.onReceived(entry.getValue());
                            }
                        });
                    } catch (final Exception e) {
                    	Log.e(TAG, "[API] processData post model err");
                    	// If execute throws, types submitted earlier may already be running even
                    	// though the package is reported as failed.
                    	callException(rlt, "101001", "UNKNOWN_ERR handle err");
                        return;
                    }
            	}
            }

            callSuccess(rlt, null);
        } else {
            // A package with no data list still counts as success.
            callSuccess(rlt, null);
        }
    }

    /**
     * Null callbacks are ignored by both helpers.
     */
    private static <T> void callSuccess(final Callback<T> callback, final T t) {
        if (callback != null) {
            callback.onSuccess(t);
        }
    }

    private static void callException(final Callback<?> callback, final String errId, final String errMsg) {
        if (callback != null) {
            callback.onException(errId, errMsg);
        }
    }

    /**
     * update sync info in shared preference.
     * Because getDiff, getState, upstream package maybe all
     * update sync info, use sync block to avoid data disorder.
     */
    private synchronized void updateSyncInfo(final SyncInfo data) {
        // Shares a monitor with getSyncInfo, so reads and writes of the cache and keys do not
        // interleave.
        if (mPrefKey == null) {
            mPrefKey = new SharedPrefKey();
        }
        
        SharedPreferences prefs = PrefsTools.getInstance().getDefaultPreferences();
        // The cache changes only after the editor is applied; null data or missing preferences
        // leave both the stored and the cached values unchanged.
        if (prefs != null && data != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(mPrefKey.SYNC_PTS, data.pts);
            editor.putLong(mPrefKey.SYNC_SEQ, data.seq);
            editor.putLong(mPrefKey.SYNC_TIME, data.time);
            PrefsTools.getInstance().apply(editor);
            mSyncInfo = data;
            Log.v(TAG, "save syncInfo:" + mSyncInfo.pts
            		+ " " + mSyncInfo.seq + " " + mSyncInfo.time);
        }
    }

    /**
     * Preference key names are suffixed with the MD5 hex of openId@domain, so each account keeps
     * its own position; without auth info the names get no suffix.
     */
    class SharedPrefKey {
        protected String SYNC_PTS = "WK_SYNC_PTS_";
        protected String SYNC_SEQ = "WK_SYNC_SEQ_";
        protected String SYNC_TIME = "WK_SYNC_TIME_";

        private SharedPrefKey() {
        	AuthInfo latestAuthInfo = AuthService.getInstance().latestAuthInfo();
        	String postfix = "";
        	if (latestAuthInfo != null) {
        		try {
                    postfix = Utils.digestToHex((latestAuthInfo.getOpenId()
                    		+ "@" + latestAuthInfo.getDomain()).getBytes("utf-8"), "MD5");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            SYNC_PTS = SYNC_PTS + postfix;
            SYNC_SEQ = SYNC_SEQ + postfix;
            SYNC_TIME = SYNC_TIME + postfix;
        }
    }

    public void removeSyncEventListener(SyncEventListener listener) {
        SyncEventNotifier.removeListener(listener);
    }

    /**
     * Clear the cached sync info and retry state.
     */
    public void reset() {
    	// The next getSyncInfo rebuilds the keys for the current account and reloads the position
    	// from preferences.
    	mSyncInfo = null;
    	mPrefKey = null;
        mTryTimes.set(1);
        mIsDiffing = false;
        Log.v(TAG, "reset SyncService");
    }
}
