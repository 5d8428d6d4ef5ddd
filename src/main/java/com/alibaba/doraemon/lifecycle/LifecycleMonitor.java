package com.alibaba.doraemon.lifecycle;

/**
 * The "LIFECYCLE" artifact: tells registered callbacks of the app's activity lifecycle.
 */
public interface LifecycleMonitor {

    /**
     * In LifecycleFetcher, registering the same callbacks twice has no effect, and null is
     * ignored.
     */
    void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksCompat callbacks);

    void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacksCompat callbacks);
}
