package com.alibaba.wukong.im;

import com.alibaba.wukong.im.context.IMModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects unread-count changes per conversation and applies them together.
 */
public class UnreadBatch {

    private static final UnreadBatch sInstance = new UnreadBatch();

    private final Map<String, Integer> mPending = new HashMap<String, Integer>();

    public static UnreadBatch getInstance() {
        return sInstance;
    }

    public synchronized void accumulateCount(String conversationId, int delta) {
        Integer count = mPending.get(conversationId);
        // Deltas add up per conversation: +2 then -1 for the same id leaves +1 to apply.
        mPending.put(conversationId, (count == null ? 0 : count) + delta);
    }

    /** Applies the collected changes on the IM executor. */
    public void execute() {
        final Map<String, Integer> batch;
        synchronized (this) {
            if (mPending.isEmpty()) {
                return;
            }
            // Copies and clears under the lock. Counts added meanwhile go into the next batch, so
            // none is applied twice or lost.
            batch = new HashMap<String, Integer>(mPending);
            mPending.clear();
        }
        // The cache update runs on the executor and outside the lock, so accumulateCount never
        // waits on it.
        ImManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, Integer> entry : batch.entrySet()) {
                    IMModule.getInstance().getConversationCache().addUnreadCount(entry.getKey(), entry.getValue());
                }
            }
        });
    }
}
