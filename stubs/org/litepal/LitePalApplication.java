// Stand-in for LitePal's application hook: keeps the context that LitePal's database opens with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    public static void initialize(Context context) {
        LitePalApplication.context = context.getApplicationContext();
    }

    /**
     * Null until initialize runs, even when this class is the application, unlike LitePal, which
     * sets the context itself and throws when none is set.
     */
    public static Context getContext() {
        return context;
    }
}
