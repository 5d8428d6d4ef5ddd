/*
 * Adapts the platform's activity lifecycle registration to ActivityLifecycleCallbacksCompat. Each
 * registered callbacks object gets its own LifecycleCallbacksAdapter, which is registered with the
 * Application and kept in a map so that unregistering can hand the same adapter back. The fetcher
 * is itself the artifact. init must run first, because both register methods use the Application
 * it stores.
 */
package com.alibaba.doraemon.impl.lifecycle;

import android.app.Application;
import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.im.LifecycleCallbacksAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the "LIFECYCLE" artifact: callbacks are registered with the Application.
 */
public class LifecycleFetcher implements ArtifactFetcher, LifecycleMonitor {

    private Application mApplication;
    /**
     * Keyed by the callbacks object. The stored adapter is the one instance the Application knows,
     * so it must be the one that gets unregistered.
     */
    private final Map<ActivityLifecycleCallbacksCompat, LifecycleCallbacksAdapter> mAdapters =
            new HashMap<ActivityLifecycleCallbacksCompat, LifecycleCallbacksAdapter>();

    @Override
    public void init(Context context) {
        mApplication = (Application) context.getApplicationContext();
    }

    @Override
    public Object getArtifact() {
        return this;
    }

    @Override
    public synchronized void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksCompat callbacks) {
        // Null and already registered callbacks are ignored, so each one gets at most one adapter.
        if (callbacks != null && !mAdapters.containsKey(callbacks)) {
            LifecycleCallbacksAdapter adapter = new LifecycleCallbacksAdapter(callbacks);
            mAdapters.put(callbacks, adapter);
            mApplication.registerActivityLifecycleCallbacks(adapter);
        }
    }

    @Override
    public synchronized void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacksCompat callbacks) {
        LifecycleCallbacksAdapter adapter = mAdapters.remove(callbacks);
        if (adapter != null) {
            mApplication.unregisterActivityLifecycleCallbacks(adapter);
        }
    }
}
