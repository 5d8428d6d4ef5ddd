// Stand-in for aisen's GlobalContext (obfuscated name kept): the Application that holds itself and tracks the running activity.
package org.aisen.android.common.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.io.File;

public class a extends Application {
    private static a instance;

    /** The application. */
    public static a p() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                org.aisen.android.ui.a.a.a.a(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (org.aisen.android.ui.a.a.a.a() == activity) {
                    org.aisen.android.ui.a.a.a.a(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The directory of the bitmap loader's images. */
    public String r() {
        return new File(getCacheDir(), "images").getPath();
    }
}
