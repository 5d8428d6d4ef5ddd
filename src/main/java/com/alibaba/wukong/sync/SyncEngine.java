package com.alibaba.wukong.sync;

import android.text.TextUtils;
import android.util.Log;

import com.selrovel.rpc.proxy.RpcClientFactory;

import java.util.concurrent.Executor;

/**
 * Entry for the sync engine. You can use
 * this class and {@link SyncService} to build your own sync module based on
 * your data channel. The module will help sync data which has the feature:
 * ascending sequence, no gap between each sequence, full
 * differential sync supported.
 * <p>1)restore the sync seq and pts.</p>
 * <p>2)trigger getDiff or getState.
 * getState means get the max seq and pts on server.
 * getDiff means get the diff between ones local pts and server pts. If the response says
 * "hasMore" you need to continue to get diff.</p>
 * <p>3)need to ack the response means the package has been received.</p>
 * <p>4)when receive the push package data, check whether the startSeq=localSeq+1, endSeq, and maxPts
 * and hasMore property if you need.</p>
 * <p>5)process the package data.</p>
 *
 */
public class SyncEngine {

    private static final String TAG = "SyncEngine";

    /**
     * Add sync listener for component which you want to sync with.
     */
    public static void addSyncListener(Class<?> serviceClazz, String methodName, SyncListener<?> listener) {
        // The path built from the service class and method name is the key the executor uses to
        // find this listener, so it must match the path the task was queued under.
        String path = SyncUtils.buildServicePath(serviceClazz, methodName);
        SyncTaskExecutor.getInstance().registerListener(path, (SyncListener) listener);
    }

    /**
     * Get business service.
     */
    public static <T> T get(Class<T> remoteFace) {
        return RpcClientFactory.getClient(remoteFace);
    }

    /**
     * Set global sync RPC handling thread pool.
     */
    public static void setThreadPool(Executor executor) {
        SyncConnector.getInstance().setExecutor(executor);
    }

    /**
     * Start sync engine with specify key. The sync task queue will
     * be switched to new one.
     */
    public static void start(String syncKey) {
        // The connection is started and the database switched before the key is checked, so an
        // empty key still stops the executor and clears the database name before the exception is
        // thrown.
        Log.v(TAG, "start " + syncKey);
        // start connection and switch sync task db.
        SyncConnector.getInstance().startConnection();
        SyncConnector.getInstance().switchDatabase(syncKey);

        // An empty key is rejected with NullPointerException, and the executor is then not
        // restarted.
        if (TextUtils.isEmpty(syncKey)) {
            throw new NullPointerException("SyncEngine launch error, "
                    + "invalid key.");
        }

        // start executing sync tasks.
        SyncTaskExecutor.getInstance().start();
    }

    /**
     * Stop sync engine.
     */
    public static void stop() {
        // Switching to a null key stops the executor and leaves no database name until start is
        // called again.
        Log.v(TAG, "stop");
        // switch to default db
        SyncConnector.getInstance().switchDatabase(null);

        // stop executing task
        SyncTaskExecutor.getInstance().stop();
    }
}
