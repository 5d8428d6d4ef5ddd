// Stand-in for MAN's crash reporter (Motu): no reporter runs here.
package com.alibaba.sdk.android.man.crashreporter;

public class MotuCrashReporter {
    private static final MotuCrashReporter instance = new MotuCrashReporter();

    public static MotuCrashReporter getInstance() {
        return instance;
    }

    /** -1: the crash reporter is not running. */
    public int getCrashReporterState() {
        return -1;
    }
}
