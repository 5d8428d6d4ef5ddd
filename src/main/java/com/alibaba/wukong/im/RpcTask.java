/*
 * Runs an RPC on an executor and delivers its outcome to a Callback on the main thread. start
 * hands work to the executor, which calls onBeforeRpc and passes its value to onExecuteRpc with an
 * internal callback. That callback builds an RpcResult and, when useExecutor is set, first hops
 * back onto the executor and runs transformResult. It then posts the result through the main
 * handler. After a "408" error, every later result is dropped, while progress events are still
 * forwarded.
 */
package com.alibaba.wukong.im;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;

import java.util.concurrent.Executor;

public abstract class RpcTask<V, T> {

    /**
     * When true, success and error results are built on the executor and pass through
     * transformResult; when false, they are built on the RPC callback's thread without
     * transformation.
     */
    private boolean useExecutor;
    private Executor executor;
    /**
     * Becomes true after an error with code "408". postResult checks it, so every result that
     * arrives after a timeout is dropped.
     */
    private boolean mTimeout = false;
    /**
     * Static handler on the main looper, shared by all tasks, so the listener is always called on
     * the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback<? super T> mListener;

    public RpcTask(Callback<? super T> listener, boolean userExecutor, Executor executor) {
        this.useExecutor = userExecutor;
        this.mListener = listener;
        this.executor = executor;
    }

    /**
     * Hook for subclasses to adjust or replace a result before delivery; it is called only on the
     * useExecutor path.
     */
    public RpcResult transformResult(RpcResult result) {
        return result;
    }

    public V onBeforeRpc() {
        return null;
    }

    /**
     * Subclasses start the actual RPC here with the value from onBeforeRpc, and must report
     * through the given callback.
     */
    public abstract void onExecuteRpc(V v, Callback<T> callback);

    /**
     * A result is posted only while no timeout has been seen; one that arrives after a timeout is
     * silently discarded.
     */
    private void postResult(final RpcResult result) {
        if (!mTimeout) {
            mainHandler.post(new RpcResultDispatcher(result));
        }
    }

    public class RpcResult {

        public boolean mIsSuccess;
        public String mErrCode;
        public String mErrDesc;
        public T mRpcResult;
        public boolean mTimeout;

    }

    /**
     * Runs on the main thread and calls either onSuccess or onException on the listener, depending
     * on mIsSuccess; a null listener gets nothing.
     */
    class RpcResultDispatcher implements Runnable {

        private RpcResult result;

        public RpcResultDispatcher(RpcResult result) {
            this.result = result;
        }

        @Override
        public void run() {
            if (result.mIsSuccess) {
                if (mListener != null) {
                    mListener.onSuccess(result.mRpcResult);
                }
            } else {
                if (mListener != null) {
                    mListener.onException(result.mErrCode, result.mErrDesc);
                }
            }
        }
    }

    /**
     * Opens a trace span around the executor submission, and the finally block always closes it;
     * the wrapped runnable carries the trace onto the executor thread.
     */
    public void start() {
        TraceWrapper span = null;
        try {
            span = TraceUtils.startTrace("[TAG] IMTask");
            executor.execute(span.wrapRunnable(new Runnable() {
                @Override
                public void run() {
                    Callback<T> callback = new Callback<T> () {

                        @Override
                        public void onException(final String code, final String reason) {
                            if (useExecutor) {
                                TraceWrapper span = null;
                                try {
                                    span = TraceUtils.startTrace("[TAG] IMTask exp");
                                    executor.execute(span.wrapRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            RpcResult result = new RpcResult();
                                            result.mIsSuccess = false;
                                            result.mErrCode = code;
                                            result.mErrDesc = reason;
                                            result.mTimeout = mTimeout;
                                            result = transformResult(result);
                                            // The flag is set only after posting, so the 408 error
                                            // itself still reaches the listener and only later
                                            // results are dropped.
                                            postResult(result);
                                            if ("408".equals(code)) {     // timeout
                                                mTimeout = true;
                                            }
                                        }
                                    }));
                                } finally {
                                    TraceUtils.closeTrace(span);
                                }
                            } else {
                                // This path builds and posts the result directly on the calling
                                // thread and never calls transformResult.
                                RpcResult result = new RpcResult();
                                result.mIsSuccess = false;
                                result.mErrCode = code;
                                result.mErrDesc = reason;
                                result.mTimeout = mTimeout;
                                postResult(result);
                                if ("408".equals(code)) {     // timeout
                                    mTimeout = true;
                                }
                            }
                        }

                        // Progress is forwarded to the main thread even after a timeout, because
                        // mTimeout is not checked here.
                        @Override
                        public void onProgress(final T data, final int progress) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onProgress(data, progress);
                                    }
                                }

                            });
                        }

                        @Override
                        public void onSuccess(final T data) {
                            if (useExecutor) {
                                TraceWrapper span = null;
                                try {
                                    span = TraceUtils.startTrace("[TAG] IMTask suc");
                                    executor.execute(span.wrapRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            RpcResult result = new RpcResult();
                                            result.mIsSuccess = true;
                                            result.mRpcResult = data;
                                            result.mTimeout = mTimeout;
                                            result = transformResult(result);
                                            postResult(result);
                                        }
                                    }));
                                } finally {
                                    TraceUtils.closeTrace(span);
                                }
                            } else {
                                RpcResult result = new RpcResult();
                                result.mIsSuccess = true;
                                result.mRpcResult = data;
                                result.mTimeout = mTimeout;
                                postResult(result);
                            }
                        }

                    };
                    // onBeforeRpc runs on the executor thread, right before onExecuteRpc.
                    onExecuteRpc(onBeforeRpc(), callback);
                }
            }));
        } finally {
            TraceUtils.closeTrace(span);
        }
    }

}
