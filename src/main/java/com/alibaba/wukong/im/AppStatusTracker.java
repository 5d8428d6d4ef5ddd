/*
 * Reports whether the app is in active use to the server, as status 0 for active and 1 for silent,
 * over the AppStatusService RPC. init registers two things: activity lifecycle callbacks with the
 * LIFECYCLE monitor, and a connection listener that keeps the shared connected flag current. When
 * the most recently resumed activity stops, a silent switch is scheduled three minutes later on
 * the main thread. A resume cancels that pending switch and, while the app is marked silent,
 * schedules an active switch after 200 ms. Both switches run on the ImManager executor and send no
 * RPC while disconnected.
 */
package com.alibaba.wukong.im;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.ConnectionListener;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.idl.trace.client.AppStatusService;
import com.selrovel.rpc.proxy.RpcClientFactory;

/**
 * Notify application status change to server.
 */
public class AppStatusTracker {

    /**
     * Guarded by the synchronized init, so repeated calls return early and the lifecycle and
     * connection listeners are registered only once.
     */
    private static boolean initialized = false;
    /**
     * Volatile because it is written by connection listener callbacks and read on the ImManager
     * executor thread inside the switch tasks.
     */
    private static volatile boolean connected = false;

    private AppStatusTracker() { }

    public synchronized static void init() {
        if (initialized) {
            return;
        }
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        lifecycleMonitor.registerActivityLifecycleCallbacks(new ActivityStatusCallbacks());
        WKManager.registerConnectionListener(new ConnectionListener() {

            @Override
            public void onDisconnected(String errorMessage) {
                AppStatusTracker.connected = false;
                TraceUtils.logInfo("[TAG] Connect change", "[IM] disconnected");
            }

            @Override
            public void onConnected() {
                AppStatusTracker.connected = true;
                TraceUtils.logInfo("[TAG] Connect change", "[IM] connected");
            }

        });
        initialized = true;
    }

    public static boolean isConnected() {
        return connected;
    }

    static class ActivityStatusCallbacks extends ActivityLifecycleCallbacksCompat {

        /**
         * Posted with a delay on the main handler, and the actual work is handed to the ImManager
         * executor. onActivityResumed removes it by this exact Runnable instance, so the field
         * must stay the same object.
         */
        private Runnable switchToSilentTask = new Runnable() {
            @Override
            public void run() {
                // Notify server the application is silent
                ImManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the connection check, so every later onActivityStopped
                        // returns early until some activity resumes again, even if the RPC is
                        // skipped or fails.
                        noActivityResumed = true;
                        // With no connection nothing is sent, so isSilent stays false and the next
                        // resume does not post an active switch.
                        if (!connected) {
                            isSilent = false;
                            return;
                        }
                        // isSilent becomes true only when the server accepted the silent status;
                        // on failure it is left false, matching what the server still believes.
                        switchAppStatus(1, new Callback<Void>() {
                            @Override
                            public void onException(String code, String reason) {
                                Log.v("AppStatusTracker", "switch to silent fail");
                                isSilent = false;
                            }

                            @Override
                            public void onProgress(Void data, int progress) {
                            }

                            @Override
                            public void onSuccess(Void data) {
                                isSilent = true;
                            }
                        });
                    }
                });
            }
        };
        private Runnable switchToActiveTask = new Runnable() {
            @Override
            public void run() {
                // Notify server the application is active
                ImManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving isSilent true when disconnected means the next resume posts the
                        // active switch again.
                        if (!connected) {
                            isSilent = true;
                            return;
                        }
                        switchAppStatus(0, new Callback<Void>() {
                            @Override
                            public void onException(String code, String reason) {
                                Log.v("AppStatusTracker", "switch to active fail");
                                isSilent = true;
                            }

                            @Override
                            public void onProgress(Void data, int progress) {
                            }

                            @Override
                            public void onSuccess(Void data) {
                                isSilent = false;
                            }
                        });
                    }
                });
            }
        };
        /**
         * A single handler on the main looper is shared by all instances, so the delayed tasks
         * always run on the UI thread.
         */
        private static Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Lets onActivityStopped react only to the activity that resumed last. For example, going
         * from A to B resumes B before A stops, so A's stop does not match and schedules nothing.
         */
        private volatile int lastActivityHash;
        private volatile boolean noActivityResumed = true;
        private volatile boolean isSilent = true;

        private ActivityStatusCallbacks() { }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            noActivityResumed = false;
            lastActivityHash = activity.hashCode();
            // Only a silent app needs an active switch. Each resume while isSilent is still true
            // posts the task again after 200 ms.
            if (isSilent) {
                mHandler.postDelayed(switchToActiveTask, 200);
            }
            // Cancels a silent switch that has not yet fired; one already handed to the executor
            // is not affected.
            mHandler.removeCallbacks(switchToSilentTask);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Skips stops that come after the silent task has already run, and stops of activities
            // other than the last resumed one.
            if (noActivityResumed || lastActivityHash != activity.hashCode()) {
                return;
            }
            // 3 * 60 * 1000 = 180000 ms, so the app must stay without a resume for three minutes
            // before it is reported silent.
            mHandler.postDelayed(switchToSilentTask, 3 * 60 * 1000);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        /**
         * Wraps the callback in an RpcRequest whose convertDo returns null, because the RPC
         * carries no result data. It logs the switch under the request's mid before calling
         * switchTo with the given status.
         */
        private void switchAppStatus(int status, Callback<Void> callback) {
            RpcRequest<Void, Void> request = new RpcRequest<Void, Void>(callback) {
                @Override
                public Void convertDo(Void data) {
                    return null;
                }
            };
            TraceUtils.logTagged(request.getMid(), "[TAG] AppStsRpc switch", "[Rpc] switchAppStatus " + status);
            AppStatusService appStatusService = RpcClientFactory.getClient(AppStatusService.class);
            appStatusService.switchTo(status, request);
        }

    }
}
