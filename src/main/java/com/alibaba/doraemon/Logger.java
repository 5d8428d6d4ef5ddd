package com.alibaba.doraemon;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A drop-in replacement for {@link android.util.Log} which lets you turn on
 * logging for a category dynamically. For instance:
 *
 * <pre>
 *   Logger logger = Logger.getLogger("com.acme.someclass");
 * </pre>
 *
 * then this will turn on debug and verbose logging for that category:
 *   <pre>adb shell setprop log.tag.com.acme.someclass VERBOSE
 * </pre>
 */
public final class Logger {
    /**
     * One Logger per category, shared across callers.
     */
    final static Map<String, Logger> cache = new HashMap<String, Logger>();

    String category;

    private Logger(String category) {
        this.category = category;
    }

    public synchronized static Logger getLogger(String category) {
        Logger logger = cache.get(category);
        if (logger == null) {
            logger = new Logger(category);
            cache.put(category, logger);
        }
        return logger;
    }

    private String getTag(String tag) {
        // A tag is appended after the category, e.g. category "doraemon" and tag "db" give
        // "doraemon:db".
        return tag == null ? category : category + ":" + tag;
    }

    public int d(String msg) {
        // Debug and verbose output also depend on the system log level set for the category.
        if (Log.isLoggable(category, Log.DEBUG)) {
            return Log.d(getTag(null), msg);
        }
        return 0;
    }

    public int d(String tag, String msg) {
        if (Log.isLoggable(category, Log.DEBUG)) {
            return Log.d(getTag(tag), msg);
        }
        return 0;
    }

    public int d(String tag, String msg, Throwable tr) {
        if (Log.isLoggable(category, Log.DEBUG)) {
            return Log.d(getTag(tag), msg, tr);
        }
        return 0;
    }

    public int d(String msg, Throwable tr) {
        return d(null, msg, tr);
    }

    // Error level is always enabled.
    public int e(String msg) {
        return Log.e(getTag(null), msg);
    }

    // Error level is always enabled.
    public int e(String tag, String msg) {
        return Log.e(getTag(tag), msg);
    }

    // To force a stack trace always.
    public int e(String tag, String msg, Throwable tr) {
        return Log.e(getTag(tag), msg, tr);
    }

    // To force a stack trace always.
    public int e(String msg, Throwable tr) {
        return Log.e(getTag(null), msg, tr);
    }

    /**
     * Info messages are not checked against the category's loggable level.
     */
    public int i(String tag, String msg) {
        return Log.i(getTag(tag), msg);
    }

    public int i(String tag, String msg, Throwable tr) {
        return Log.i(getTag(tag), msg, tr);
    }

    public int v(String msg) {
        if (Log.isLoggable(category, Log.VERBOSE)) {
            return Log.v(getTag(null), msg);
        }
        return 0;
    }

    public int v(String tag, String msg) {
        if (Log.isLoggable(category, Log.VERBOSE)) {
            return Log.v(getTag(tag), msg);
        }
        else {
            return 0;
        }
    }

    public int v(String tag, String msg, Throwable tr) {
        if (Log.isLoggable(category, Log.VERBOSE)) {
            return Log.v(getTag(tag), msg, tr);
        }
        return 0;
    }

    public int v(String msg, Throwable tr) {
        if (Log.isLoggable(category, Log.VERBOSE)) {
            return Log.v(getTag(null), msg, tr);
        }
        return 0;
    }

    // Warning level is always enabled.
    public int w(String msg) {
        // Logs at error priority, not warn.
        return Log.e(getTag(null), msg);
    }

    // Warning level is always enabled.
    public int w(String tag, String msg) {
        return Log.e(getTag(tag), msg);
    }

    // To force a stack trace always.
    public int w(String tag, String msg, Throwable tr) {
        return Log.w(getTag(tag), msg, tr);
    }

    // To force a stack trace always.
    public int w(String msg, Throwable tr) {
        return Log.w(getTag(null), msg, tr);
    }

    public int wtf(String msg) {
        return Log.wtf(getTag(null), msg);
    }

    public int wtf(String tag, String msg) {
        return Log.wtf(getTag(tag), msg);
    }

    public int wtf(String tag, String msg, Throwable tr) {
        return Log.wtf(getTag(tag), msg, tr);
    }

    public int wtf(String msg, Throwable tr) {
        return Log.wtf(getTag(null), msg, tr);
    }
}
