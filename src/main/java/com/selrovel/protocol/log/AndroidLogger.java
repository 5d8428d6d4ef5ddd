/*
 * Sends every Logger call to Android's log under the tag lwp, with each level mapped to the
 * matching Log method. Every method passes through one shared check, so the whole logger is on or
 * off at once rather than per level.
 */
package com.selrovel.protocol.log;

import android.util.Log;

public class AndroidLogger implements Logger {
    static String TAG = "lwp";

    /**
     * Asks about VERBOSE, which Android's default INFO level for a tag does not allow, so nothing
     * is written until the lwp tag's level is set to VERBOSE.
     */
    private boolean isLoggable() {
        return Log.isLoggable(TAG, Log.VERBOSE);
    }


    @Override
    public void debug(String message) {
        if (isLoggable()) {
            Log.d("lwp", message);
        }
    }

    @Override
    public void error(String message, Throwable throwable) {
        if (isLoggable()) {
            Log.e("lwp", message, throwable);
        }
    }

    @Override
    public void debugFormat(String pattern, Object... arguments) {
        debug(String.format(pattern, arguments));
    }

    @Override
    public void warn(String message) {
        if (isLoggable()) {
            Log.w("lwp", message);
        }
    }

    @Override
    public void warnFormat(String pattern, Object... arguments) {
        warn(String.format(pattern, arguments));
    }

    @Override
    public void info(String message) {
        if (isLoggable()) {
            Log.i("lwp", message);
        }
    }

    @Override
    public void infoFormat(String pattern, Object... arguments) {
        info(String.format(pattern, arguments));
    }

    @Override
    public void error(String message) {
        if (isLoggable()) {
            Log.e("lwp", message);
        }
    }
}
