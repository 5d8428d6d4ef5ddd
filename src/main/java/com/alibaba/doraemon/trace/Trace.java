/*
 * Declares tracing: starting and ending a trace by tag and group, logging info and error values,
 * wrapping a Runnable, and writing logs by tag, type and date range to a stream.
 */
package com.alibaba.doraemon.trace;

import java.io.OutputStream;
import java.util.Date;

/**
 * The "TRACE" artifact: tagged trace logs.
 */
public interface Trace {

    void startTrace(String tag, String group, String... values);

    void endTrace();

    void info(String... values);

    void error(String... values);

    Runnable wrapRunnable(Runnable r);

    void fill2OutputStream(OutputStream os, String tag, int type, Date fromDate, Date toDate);
}
