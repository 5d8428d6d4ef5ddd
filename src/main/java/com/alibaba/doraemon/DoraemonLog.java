/*
 * Static logging front end that forwards to the shared Logger for category "doraemon", filtered by
 * the minimum level in sLogLevel. Each level method forwards only when sLogLevel is at or below
 * that android.util.Log level. It returns the Logger's result, or 0 when filtered. d(tag, msg)
 * also requires Doraemon's running mode to be debug or gray. wtf calls skip the level filter. The
 * Logger then applies its own per-category checks, and its tags read "doraemon:tag".
 */
package com.alibaba.doraemon;

public class DoraemonLog {

    /**
     * One instance comes from Logger's cache, so a tag "db" is logged as "doraemon:db".
     */
    private static Logger sLogger = Logger.getLogger("doraemon");
    /**
     * VERBOSE is the lowest Android level, so with this value every level passes. Nothing in this
     * class changes it.
     */
    private static int sLogLevel = android.util.Log.VERBOSE;
    private static final String WRITE_TO_FILE_LOG_D = "[D]";
    private static final String WRITE_TO_FILE_LOG_I = "[I]";
    private static final String WRITE_TO_FILE_LOG_W = "[W]";
    private static final String WRITE_TO_FILE_LOG_E = "[E]";
    private static final String WRITE_TO_FILE_LOG_V = "[V]";

    public static int d(String tag, String msg) {

        // In release mode two-argument debug messages are dropped before the level check.
        // getRunningMode takes the Doraemon class lock on each of the two calls.
        if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode() || Doraemon.MODE_GRAY == Doraemon.getRunningMode()) {
            if (sLogLevel <= android.util.Log.DEBUG){
                return sLogger.d(tag, msg);
            }
        }
        return 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        // Unlike d(tag, msg), this form does not check the running mode, so it still logs in
        // release mode.
        if (sLogLevel <= android.util.Log.DEBUG){
            return sLogger.d(tag, msg, tr);
        }
        return 0;
    }

    public static int e(String tag, String msg) {
        // ERROR is above every lower level, so error logging passes for any sLogLevel up to ERROR.
        if (sLogLevel <= android.util.Log.ERROR){
            return sLogger.e(tag, msg);
        }
        return 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (sLogLevel <= android.util.Log.ERROR){
            return sLogger.e(tag, msg, tr);
        }
        return 0;
    }

    public static int i(String tag, String msg) {
        if (sLogLevel <= android.util.Log.INFO){
            return sLogger.i(tag, msg);
        }
        return 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (sLogLevel <= android.util.Log.INFO){
            return sLogger.i(tag, msg, tr);
        }
        return 0;
    }

    public static int v(String tag, String msg) {
        if (sLogLevel <= android.util.Log.VERBOSE){
            return sLogger.v(tag, msg);
        }
        return 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (sLogLevel <= android.util.Log.VERBOSE){
            return sLogger.v(tag, msg, tr);
        }
        return 0;
    }

    public static int w(String tag, String msg) {
        // Logger.w without a Throwable writes through Log.e, so these warnings show at error
        // priority.
        if (sLogLevel <= android.util.Log.WARN){
            return sLogger.w(tag, msg);
        }
        return 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (sLogLevel <= android.util.Log.WARN){
            return sLogger.w(tag, msg, tr);
        }
        return 0;
    }

    public static int wtf(String tag, String msg) {
        // wtf goes to the Logger without any level or mode check.
        return sLogger.wtf(tag, msg);
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        return sLogger.wtf(tag, msg, tr);
    }

    public static int wtf(String msg, Throwable tr) {
        return sLogger.wtf(msg, tr);
    }

}
