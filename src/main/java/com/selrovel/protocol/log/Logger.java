package com.selrovel.protocol.log;

/**
 * Log sink of the LWP engine (see {@link LoggerRegistry}).
 */
public interface Logger {

    void debug(String message);

    /**
     * Each level has a plain form and a Format form that takes a pattern and its arguments.
     */
    void debugFormat(String pattern, Object... arguments);

    void info(String message);

    void infoFormat(String pattern, Object... arguments);

    void warn(String message);

    void warnFormat(String pattern, Object... arguments);

    void error(String message);

    void error(String message, Throwable throwable);
}
