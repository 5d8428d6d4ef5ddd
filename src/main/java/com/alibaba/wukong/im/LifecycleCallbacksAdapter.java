/*
 * Adapts an ActivityLifecycleCallbacksCompat to the platform's
 * Application.ActivityLifecycleCallbacks, which exist from API 14, by forwarding each of the seven
 * callbacks with the same arguments. A null delegate turns every callback into a no-op.
 */
package com.alibaba.wukong.im;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;

@TargetApi(14)
public class LifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {

    /**
     * May be null; each method checks it before forwarding.
     */
    private ActivityLifecycleCallbacksCompat delegate;

    /**
     * The reference is kept as given and never replaced.
     */
    public LifecycleCallbacksAdapter(ActivityLifecycleCallbacksCompat callbacks) {
        this.delegate = callbacks;
    }

    @Override
    public void onActivityCreated(Activity act, Bundle arg1) {
        if (delegate != null) {
            delegate.onActivityCreated(act, arg1);
        }

    }

    @Override
    public void onActivityDestroyed(Activity act) {
        if (delegate != null) {
            delegate.onActivityDestroyed(act);
        }
    }

    @Override
    public void onActivityPaused(Activity act) {
        if (delegate != null) {
            delegate.onActivityPaused(act);
        }
    }

    @Override
    public void onActivityResumed(Activity act) {
        if (delegate != null) {
            delegate.onActivityResumed(act);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity act, Bundle arg1) {
        if (delegate != null) {
            delegate.onActivitySaveInstanceState(act, arg1);
        }
    }

    @Override
    public void onActivityStarted(Activity act) {
        if (delegate != null) {
            delegate.onActivityStarted(act);
        }
    }

    @Override
    public void onActivityStopped(Activity act) {
        if (delegate != null) {
            delegate.onActivityStopped(act);
        }
    }

}
