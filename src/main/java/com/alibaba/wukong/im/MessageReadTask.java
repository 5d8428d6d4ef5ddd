/*
 * Batches read receipts per conversation and submits them through the sync engine. markRead queues
 * an id under its conversation and debounces a flush on the main-thread Handler. The flush moves
 * to the IM executor and sends each conversation's batch with updateToRead2. It first moves those
 * ids into submittedIds so they are not queued again. When the sync engine reports a successful
 * updateToRead, the constructor's listener marks the ids read in the message cache and drops them
 * from submittedIds.
 */
package com.alibaba.wukong.im;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.client.IDLMessageStatusService;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncEngine;
import com.alibaba.wukong.sync.SyncListener;
import com.alibaba.wukong.sync.SyncResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class MessageReadTask {
    
    private Handler mHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Maps each conversation id to the ids waiting to be sent. The ArrayList values are only
     * touched inside the synchronized markRead and flushReads.
     */
    private ConcurrentHashMap<String, List<Long>> pendingReads = new ConcurrentHashMap<String, List<Long>>();
    /**
     * Ids already sent whose sync result has not yet been applied; markRead ignores them.
     */
    private ConcurrentSkipListSet<Long> submittedIds = new ConcurrentSkipListSet<Long>();

    static class MessageReadTaskHolder {
        public static MessageReadTask instance = new MessageReadTask();

        private MessageReadTaskHolder() {}
    }

    protected MessageReadTask() {
        // Declares List<Long> as the listener's single argument type; onResult casts args[0] to
        // that list.
        Type[] types = new Type[] {new com.selrovel.util.reflect.TypeToken<List<Long>>() {}.getType()};
        SyncEngine.addSyncListener(IDLMessageStatusService.class, "updateToRead",
                new SyncListener<Void>(types) {
                    @Override
                    public void onResult(final SyncResult<Void> result) {
                        if (result.mSuccess) {
                            ImManager.getInstance().getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The cid comes from the extras flushReads attaches to
                                        // each updateToRead2 call.
                                        String cid = result.mExtras == null ? null : result.mExtras.get("cid");
                                        List<Long> messageIds = (List<Long>) result.args[0];
                                        boolean success = IMModule.getInstance().getMessageCache().markRead(cid, messageIds);
                                        if(success){
                                            // Ids leave submittedIds only when the cache accepts
                                            // the mark.
                                            submittedIds.removeAll(messageIds);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            );        
    }

    public static MessageReadTask getInstance() {
        return MessageReadTaskHolder.instance;
    }

    /**
     * conversationId must be non-null because ConcurrentHashMap rejects null keys. An id already
     * pending for the conversation is ignored and does not reschedule the flush.
     */
    public synchronized void markRead(final String conversationId, Long msgId) {
        if (msgId != null && !submittedIds.contains(msgId)) {
            List<Long> MIDs = pendingReads.get(conversationId);
            if (MIDs == null) {
                MIDs = new ArrayList<Long>();
                pendingReads.put(conversationId, MIDs);
            }

            if(!MIDs.contains(msgId)) {
                MIDs.add(msgId);
                // Each new id cancels the pending flush and reposts it. Ids arriving every 300 ms
                // therefore keep postponing the send until the 101st id in one conversation
                // triggers an immediate flush.
                if(MIDs.size() > 100) {//batch larger than 100
                    scheduleFlush(0);
                } else {
                    scheduleFlush(500);
                }
            }
        }
    }

    private Runnable flushTask = new Runnable() {

        @Override
        public void run() {
            // Runs on the main looper, so the sending is moved to the IM executor.
            if (pendingReads.size() > 0) {
                ImManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        flushReads();
                    }
                });
            }
        }
    };

    private void scheduleFlush(long delay){
        mHandler.removeCallbacks(flushTask);
        mHandler.postDelayed(flushTask, delay);
    }

    private synchronized void flushReads() {
        for (final Map.Entry<String, List<Long>> entry : pendingReads.entrySet()) {
            final String conversationId = entry.getKey();
            // ConcurrentHashMap allows removal during iteration. Each batch is detached before it
            // is sent, so ids queued afterwards start a fresh list.
            final List<Long> ids = pendingReads.remove(conversationId);
            submittedIds.addAll(ids);
            
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("cid", conversationId);
            
            IMModule.getInstance().getMessageRpc().updateToRead2(extras, ids, new Callback<Void>() {
                
                @Override
                public void onException(String code, String reason) {
                    Log.v("MessageReadTask", "read message failed "+code+" "+reason);
                }
                
                @Override
                public void onSuccess(Void data) {
                    // Updates the cache only; submittedIds is cleared by the sync listener.
                    IMModule.getInstance().getMessageCache().markRead(conversationId, ids);
                }
                
                @Override
                public void onProgress(Void data, int progress) {}
            });
        }
    }

}
