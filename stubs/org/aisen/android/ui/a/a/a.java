// Stand-in for aisen's running-activity holder (obfuscated name kept).
package org.aisen.android.ui.a.a;

import android.app.Activity;

public class a {
    private static Activity runningActivity;

    /** The activity resumed last and not destroyed; null when there is none. */
    public static Activity a() {
        return runningActivity;
    }

    public static void a(Activity activity) {
        runningActivity = activity;
    }
}
