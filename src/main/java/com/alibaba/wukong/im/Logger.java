package com.alibaba.wukong.im;

/**
 * The log sink IMLog writes through; LoggerFactory is the one implementation.
 */
public interface Logger {

    boolean isLoggable(int level);

    void verbose(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void errorWithTag(String tag, String msg);

    void severe(String tag, String msg);
}
