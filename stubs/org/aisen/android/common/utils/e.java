// Stand-in for aisen's logger (obfuscated name kept).
package org.aisen.android.common.utils;

import android.util.Log;

public class e {

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
