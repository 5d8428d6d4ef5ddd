/*
 * Declares timed measures: a measure is registered by module, monitor point and name, and start
 * and end calls surround a duration.
 */
package com.alibaba.doraemon.statistics;

/**
 * The "STATISTICS" artifact: timed measures.
 */
public interface Statistics {

    void registerMeasure(String module, String monitorPoint, String measureName);

    void startDurationStatistics(String module, String monitorPoint, String arg);

    void endDurationStatistics(String module, String monitorPoint, String arg);
}
