/*
 * Sets up page-level performance tracking: the constructor registers an activity lifecycle
 * observer with the Doraemon lifecycle monitor. logPageSwitch logs a page switch and sends it as a
 * page event.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

/**
 * 应用性能监控
 */
public class PerformanceMonitor {
    protected PerformanceMonitor() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon
                .getArtifact("LIFECYCLE");
        monitor.registerActivityLifecycleCallbacks(new ActivityLifecycleObserver());
    }

    public static void logPageSwitch(String previousPage, String currentPage,
                                     long latency, String extInfo) {
        // For pages "A" to "B" with latency 120 and extInfo "x", this logs "switch:A-B|120|x", and
        // the event carries "A-B".
        DoraemonLog.d("PerformanceLog", "switch:" + previousPage + "-" + currentPage + "|"
                + latency + "|" + extInfo);
        UTTracker.commitPageEvent("Page_Switch", 62003, "switch", Long.valueOf(latency), previousPage + "-" + currentPage);
    }
}
