/*
 * Thin wrappers over the Doraemon statistics artifact. All calls use the "WK" module name.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

public class StatisticsHelper {

    public static void startDuration(String measureGoup, String measure) {
        // Looks up the artifact on each call. When none is registered, the call quietly does
        // nothing.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.startDurationStatistics("WK", measureGoup, measure);
        }
    }

    public static void endDuration(String measureGoup, String measure) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.endDurationStatistics("WK", measureGoup, measure);
        }
    }

    public static void register(String f, String s) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.registerMeasure("WK", f, s);
        }
    }
}
