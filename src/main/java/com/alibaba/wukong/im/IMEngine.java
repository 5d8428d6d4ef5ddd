/*
 * Static entry point that must be launched once with a Context before services are fetched. launch
 * initializes the database with encryption on, auth, the IM manager and the sync listeners, then
 * sets a static flag that getIMService checks through verify. Listener registration, the thread
 * pool and the user-available switch go straight to their targets and do not check that flag.
 */
package com.alibaba.wukong.im;

import android.content.Context;
import android.util.Log;

import com.alibaba.bee.DBManager;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncService;

import java.util.concurrent.Executor;

/**
 * IM Engine
 */
public class IMEngine {
    private static final String TAG = "IMEngine";

    /**
     * IM initialize flag
     */
    private static boolean mInitialized = false;

    /**
     * Get IM service according to service class
     *
     * @param service the service class
     * @param <T> the related service
     * @return the service obj
     */
    public static <T> T getIMService(Class<T> service) {
        verify();
        return IMModule.getInstance().getService(service);
    }

    /**
     * Launch IM Engine
     *
     * @param context context
     */
    public synchronized static void launch(Context context) {
        // Later calls do nothing once the flag is set. The flag is set only after every step below
        // returns, so if a step throws, the next launch runs the whole sequence again.
        if (!mInitialized) {
            // Failures here and in the auth init are logged and launch carries on, so the engine
            // is marked initialized even when these parts did not start.
            try {
                Doraemon.init(context);
            } catch (Exception e) {
                Log.e(TAG, "[IM] Doraemon init error", e);
            }
            DBManager.getInstance().init(context);
            DBManager.getInstance().setCryptEnabled(true);
            WKManager.setVersion("im", 14);

            try {
                AuthService.getInstance().init(context);
            } catch (Exception e) {
                Log.e(TAG, "[IM] lwp or auth init error");
            }
            ImManager.getInstance().init(context);
            new SessionManager();
            new AuthReceiverRegistry(context);
            AppStatusTracker.init();
            // Sync listeners are attached only after the IM manager and the other parts are set
            // up; the sync service comes from the same IMModule that getIMService reads.
            IMModule.getInstance().getService(SyncService.class).addSyncEventListener(new UserServiceImpl.UserSyncListener());
            IMModule.getInstance().getService(SyncService.class).addSyncEventListener(new FollowServiceImpl.FollowSyncListener());
            TraceUtils.logInfo("[TAG] IMEngine", "IM init");
            mInitialized = true;
        }
    }

    /**
     * Regist listener
     *
     * @param listener IMListener
     */
    public static void registerListener(IMListener listener) {
        StatusNotifier.addListener(listener);
    }

    /**
     * Unregist listener
     *
     * @param listener IMListener
     */
    public static void unregisterListener(IMListener listener) {
        StatusNotifier.removeListener(listener);
    }

    /**
     * set executor
     *
     * @param executor
     */
    public static void setThreadPool(Executor executor){
        ImManager.getInstance().setExecutor(executor);
    }

    /**
     * Verify launch status
     */
    private static void verify() {
        if (!mInitialized) {
            throw new RuntimeException("please call IMEngine.launch method first");
        }
    }

    public static void setUserAvailable(boolean available) {
        IMConstants.USER_AVAILABLE = available;
    }
}
