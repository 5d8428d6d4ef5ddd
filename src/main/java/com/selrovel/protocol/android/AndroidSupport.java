/*
 * Registers activity lifecycle callbacks on the application so AppState counts started activities.
 * Each start raises the count and each stop lowers it, so the app counts as foreground while any
 * activity is started. Every other lifecycle event is ignored.
 */
package com.selrovel.protocol.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities so {@link AppState} knows whether the app is in the foreground
 * (the keep-alive pings more often then).
 */
public class AndroidSupport {

    /**
     * Each call registers a further set of callbacks, and each set counts the same starts and
     * stops.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppState.getInstance().onActivityStarted();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only stops lower the count, not pauses, so a paused but still started activity
                // keeps the app in the foreground.
                AppState.getInstance().onActivityStopped();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
