package com.selrovel.protocol.android;

/**
 * Whether the app is in the foreground (an activity is started), kept by {@link AndroidSupport}.
 */
public class AppState {

    private static final AppState sInstance = new AppState();

    /**
     * Volatile, so isForeground reads the latest count without the lock; only the synchronized
     * methods change it.
     */
    private volatile int startedActivities;

    public static AppState getInstance() {
        return sInstance;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    synchronized void onActivityStarted() {
        startedActivities++;
    }

    synchronized void onActivityStopped() {
        // A stop with no start seen before it, as when init ran after an activity had started,
        // leaves the count at zero rather than negative.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }
}
