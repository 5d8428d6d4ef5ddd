/*
 * Runs an RPC off the main thread and delivers its outcome on the main looper. start runs
 * onBeforeRpc and then onExecuteRpc on the executor. The callback wraps each outcome in an
 * RPCResult and, when needAfterRpc is set, first passes it through onAfterRpc in a new executor
 * task. The result is then posted to the listener. Progress updates go straight to the main
 * thread. A "408" error marks the task as timed out, and postEvent drops every result after that.
 */
package com.alibaba.wukong.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;

import java.util.concurrent.Executor;

public abstract class ThreadTask<V,T> {

    /**
     * Once set, it stays true; it is also copied into each RPCResult so onAfterRpc can see it.
     */
    private boolean mTimeout = false;
    private boolean mNeedAfterRpc;
    private Callback<? super T> mListener;
    private static Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private Executor mExecutor;

    public ThreadTask(Callback<? super T> listener, boolean needAfterRpc, Executor executor) {
        mNeedAfterRpc = needAfterRpc;
        mListener = listener;
        mExecutor = executor;
    }

    /**
     * The subclass must report through the callback; v is whatever onBeforeRpc returned, which is
     * null by default.
     */
    public abstract void onExecuteRpc(V v, Callback<T> callback);

    public void start(){
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, not the caller's.
                V v = onBeforeRpc();
                Callback<T> callback = new Callback<T>() {
                    @Override
                    public void onException(final String code, final String reason) {
                        // With needAfterRpc, onAfterRpc runs in a fresh executor task rather than
                        // on the thread that invoked the callback.
                        if(mNeedAfterRpc) {
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    RPCResult result = new RPCResult();
                                    result.mIsSuccess = false;
                                    result.mErrCode = code;
                                    result.mErrDesc = reason;
                                    result.mTimeout = mTimeout;
                                    result = onAfterRpc(result);
                                    // Posting happens before the flag is set, so the 408 failure
                                    // itself reaches the listener; e.g. a 408 followed by a late
                                    // onSuccess delivers the failure and drops the success.
                                    postEvent(result);
                                    if ("408".equals(code)) {
                                        mTimeout = true;
                                    }
                                }
                            });

                        } else {
                            RPCResult result = new RPCResult();
                            result.mIsSuccess = false;
                            result.mErrCode = code;
                            result.mErrDesc = reason;
                            result.mTimeout = mTimeout;
                            postEvent(result);
                            if ("408".equals(code)) {
                                mTimeout = true;
                            }
                        }
                    }

                    @Override
                    public void onProgress(final T data, final int progress) {
                        // Progress bypasses both onAfterRpc and the timeout check.
                        mMainThreadHandler.post(new Runnable() {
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
                        if(mNeedAfterRpc) {
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    RPCResult result = new RPCResult();
                                    result.mIsSuccess = true;
                                    result.mRpcResult = data;
                                    result.mTimeout = mTimeout;
                                    // Whatever onAfterRpc returns is what gets posted.
                                    result = onAfterRpc(result);
                                    postEvent(result);
                                }
                            });

                        } else {
                            RPCResult result = new RPCResult();
                            result.mIsSuccess = true;
                            result.mRpcResult = data;
                            result.mTimeout = mTimeout;
                            postEvent(result);
                        }
                    }
                };
                onExecuteRpc(v,callback);
            }
        });
    }

    public V onBeforeRpc(){
        return null;
    }
    public RPCResult onAfterRpc(RPCResult result){
        return result;
    }

    private void postEvent(RPCResult result) {
        // Checked when posting, on the thread that reports the result.
        if(!mTimeout){
            mMainThreadHandler.post(new EventPoster(result));
        }

    }

    /**
     * Runs on the main thread and dispatches on mIsSuccess, skipping the call when no listener is
     * set.
     */
    class EventPoster implements Runnable{

        private RPCResult mResult;
        public EventPoster(RPCResult result) {
            this.mResult = result;
        }

        @Override
        public void run() {
            if(mResult.mIsSuccess){
                if(mListener != null){
                    mListener.onSuccess(mResult.mRpcResult);
                }
            } else {
                if(mListener != null)
                    mListener.onException(mResult.mErrCode,mResult.mErrDesc);
            }
        }
    }

    /**
     * Inner, not static, so it is tied to one ThreadTask and its type T.
     */
    public class RPCResult{
        public T mRpcResult;
        public String mErrCode;
        public String mErrDesc;
        public boolean mIsSuccess;
        public boolean mTimeout;
    }
}
