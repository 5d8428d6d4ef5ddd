/*
 * A single shared Android logger that writes each message through Log.println, with the caller's
 * tag prefixed by its own tag; severe and errorWithTag both log at ERROR.
 */
package com.alibaba.wukong.im;

import android.util.Log;

public class LoggerFactory implements Logger {

    public static final LoggerFactory INSTANCE = new LoggerFactory();
    
    private String tag = "unknown";
    private int level = Log.WARN;


    private LoggerFactory() {
    }

    private void printLog(int level, String tag, String msg) {
        Log.println(level, withTag(tag), msg);
    }

    /**
     * With the default tag, a message tagged Sync prints under unknown:Sync; a null own tag leaves
     * the caller's tag as it is.
     */
    private String withTag(String tag) {
        String ret;
        if (this.tag != null) {
            ret = this.tag + ":" + tag;
        } else {
            ret = tag;
        }
        return ret;
    }

    public static LoggerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isLoggable(int level) {
        // The default level is WARN (5), so isLoggable(ERROR = 6) is true and isLoggable(INFO = 4)
        // is false. The print methods themselves never consult it.
        return this.level <= level;
    }

    @Override
    public void verbose(String tag, String msg) {
        printLog(Log.VERBOSE, tag, msg);

    }

    @Override
    public void warn(String tag, String msg) {
        printLog(Log.WARN, tag, msg);

    }

    @Override
    public void info(String tag, String msg) {
        printLog(Log.INFO, tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        printLog(Log.ERROR, tag, msg);
    }

    @Override
    public void errorWithTag(String tag, String msg) {
        printLog(Log.ERROR, tag, msg);
    }

    @Override
    public void severe(String tag, String msg) {
        printLog(Log.ERROR, tag, msg);
    }
}
