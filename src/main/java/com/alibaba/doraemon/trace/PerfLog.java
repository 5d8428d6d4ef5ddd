package com.alibaba.doraemon.trace;

import java.io.OutputStream;
import java.util.Date;

/**
 * The "PERFLOG" artifact: performance logs.
 */
public interface PerfLog {

    /**
     * Only the logs of uid between startTime and endTime are written.
     */
    void fill2OutputStream(OutputStream stream, String uid, Date startTime, Date endTime);
}
