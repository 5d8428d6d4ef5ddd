package com.alibaba.doraemon.statistics;

/**
 * Automatic page statistics; a Filter names the pages (activity simple names) left out.
 */
public interface AutoStatistics {

    interface Filter {
        /**
         * Returning true leaves that page out of the statistics.
         */
        boolean doFilter(String activityName);
    }
}
