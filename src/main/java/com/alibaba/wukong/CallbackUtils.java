/*
 * Delivers Callback results on the main thread, running them at once when already there and
 * posting them otherwise.
 */
package com.alibaba.wukong;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;

/**
 * Callback任务执行工具类
 *
 */
public class CallbackUtils {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void onException(final Callback<?> callback, final String code,
                                   final String reason) {
        if (null != callback) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(code, reason);
                }
            });
        }
    }

    public static <T> void onSuccess(final Callback<T> callback, final T data) {
        if (null != callback) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
    }

    @TargetApi(3)
    public static void runOnUiThread(Runnable runnable) {
        // Running inline on the main thread keeps the callback synchronous there, instead of
        // deferring it to a later message.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
