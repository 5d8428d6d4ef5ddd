/*
 * Base type for thread-execution listeners: subclasses supply hooks for before, after, start and
 * cancel, and share a cancel flag that cancel() sets and isCancel() reads.
 */
package com.alibaba.doraemon.threadpool;

import java.util.concurrent.Callable;

/**
 * 可以抽象各种线程不同的执行状况
 *
 */
public abstract class ThreadMonitorTask implements Callable {

    private boolean isCancel;

    {
        isCancel = false;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    @Override
    public Object call() {
        return null;
    }

    public void cancel() {
        this.isCancel = true;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public abstract void onBeforeThreadExecute(Object tag, String message);

    public abstract void onAfterThreadExecute(Object tag, String message);

    public abstract void onThreadStart(Object tag, String message);

    public abstract void onThreadCanceled(Object t, String message);
}
