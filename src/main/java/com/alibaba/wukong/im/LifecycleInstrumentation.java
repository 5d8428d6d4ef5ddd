/*
 * Wraps an Instrumentation so that, on devices below API 14, each activity lifecycle step is also
 * reported to the LIFECYCLE artifact, which on those devices must be a LegacyLifecycleDispatcher.
 * Application.ActivityLifecycleCallbacks exists only from API 14, so on newer devices these
 * overrides just pass calls through. Each override reports first and then runs the step on the
 * wrapped instrumentation, or on the base class when none was given. Listeners therefore hear of a
 * step before the activity's own callback runs.
 */
package com.alibaba.wukong.im;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.doraemon.Doraemon;

public class LifecycleInstrumentation extends Instrumentation {

	/**
	 * The instrumentation whose behaviour is kept; null falls back to the base class.
	 */
	private Instrumentation delegate;

	public LifecycleInstrumentation(Instrumentation delegate) {
		this.delegate = delegate;
	}

	@Override
	public void callActivityOnCreate(Activity activity, Bundle bundle) {
		// The artifact is fetched and cast on every call; if it is not a
		// LegacyLifecycleDispatcher, the cast throws and the activity step does not run.
		if (Build.VERSION.SDK_INT < 14) {
			((LegacyLifecycleDispatcher)Doraemon.getArtifact("LIFECYCLE")).dispatchCreated(activity, bundle);
		}

		// Delegation always comes after reporting, so the order holds for each of the seven steps
		// below.
		if (delegate != null) {
			delegate.callActivityOnCreate(activity, bundle);
		} else {
			super.callActivityOnCreate(activity, bundle);
		}
	}

    @Override
    public void callActivityOnDestroy(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            ((LegacyLifecycleDispatcher)Doraemon.getArtifact("LIFECYCLE")).dispatchDestroyed(activity);
        }

        if (delegate != null) {
            delegate.callActivityOnDestroy(activity);
        } else {
            super.callActivityOnDestroy(activity);
        }
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            ((LegacyLifecycleDispatcher)Doraemon.getArtifact("LIFECYCLE")).dispatchPaused(activity);
        }

        if (delegate != null) {
            delegate.callActivityOnPause(activity);
        } else {
            super.callActivityOnPause(activity);
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            ((LegacyLifecycleDispatcher)Doraemon.getArtifact("LIFECYCLE")).dispatchResumed(activity);
        }

        if (delegate != null) {
            delegate.callActivityOnResume(activity);
        } else {
            super.callActivityOnResume(activity);
        }
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle bundle) {
        if (Build.VERSION.SDK_INT < 14) {
            ((LegacyLifecycleDispatcher)Doraemon.getArtifact("LIFECYCLE")).dispatchSaveInstanceState(activity, bundle);
        }

        if (delegate != null) {
            delegate.callActivityOnSaveInstanceState(activity, bundle);
        } else {
            super.callActivityOnSaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            ((LegacyLifecycleDispatcher)Doraemon.getArtifact("LIFECYCLE")).dispatchStarted(activity);
        }

        if (delegate != null) {
            delegate.callActivityOnStart(activity);
        } else {
            super.callActivityOnStart(activity);
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            ((LegacyLifecycleDispatcher)Doraemon.getArtifact("LIFECYCLE")).dispatchStopped(activity);
        }

        if (delegate != null) {
            delegate.callActivityOnStop(activity);
        } else {
            super.callActivityOnStop(activity);
        }
    }

}
