/*
 * Base RPC callback that adds the auth filter to every request, can arm a local timeout, and turns
 * replies into listener calls, converting successful data with convertDo. When localTimeout is
 * positive, a before-filter posts a runnable on the main looper as the request is filtered. If
 * that runnable fires first, it reports code "408" with "REQUEST_TIMEOUT_ERR" through onException.
 * Both success and error paths remove the runnable.
 */
package com.alibaba.wukong.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthFilters;
import com.selrovel.protocol.core.Request2;
import com.selrovel.rpc.error.ErrorInfo;
import com.selrovel.rpc.proxy.AbstractRequestCallback;
import com.selrovel.rpc.proxy.RequestContext;
import com.selrovel.rpc.proxy.RequestFilter;

public abstract  class RPCRequestHandler<T,V> extends AbstractRequestCallback<T> {
    protected String mid;
    protected Callback<V> mListener;
    private Runnable mRunnable;
    /**
     * Shared by all instances; timeout runnables therefore run on the main thread.
     */
    protected static Handler mMainHandler = new Handler(Looper.getMainLooper());
    public RPCRequestHandler(Callback<V> listener) {
        this(listener, 0);
    }
    public RPCRequestHandler(final Callback<V> listener, final long localTimeout) {
        this.mListener = listener;
        addBeforeFiler(AuthFilters.authFilter());
        if (localTimeout > 0) {
            addBeforeFiler(new RequestFilter() {
                @Override
                public void filter(RequestContext context) {
                    // Replaced each time the filter runs, so only the latest runnable is removed
                    // later.
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onException("408", "REQUEST_TIMEOUT_ERR");
                        }
                    };
                    mMainHandler.postDelayed(mRunnable,localTimeout);
                }
            });
        }
    }

    @Override
    public void caught(final ErrorInfo errorInfo, Throwable ex) {
        if (errorInfo != null){
            onException(errorInfo.code, errorInfo.reason);
        } else {
            // Failures without ErrorInfo reach the listener with a null code and reason.
            onException(null,null);
        }
    }

    public abstract V convertDo(T rpcBean);

    public String getMid() {
        // Generated once, on first call, and stored through put under the key "mid".
        if (TextUtils.isEmpty(mid)) {
            mid = com.selrovel.protocol.core.IdGenerator.nextId();
            put("mid",mid);
        }
        return mid;
    }

    public void onException(String code, String desc) {
        mMainHandler.removeCallbacks(mRunnable);
        if(mListener != null)
            mListener.onException(code ,desc);
        // The request builder, if present, is cancelled after the listener has been told.
        Request2.Builder builder = getRequestBuilder();
        if(builder != null )
            builder.cancel();
    }

    @Override
    public void onSuccess(final T data) {
        mMainHandler.removeCallbacks(mRunnable);
        if(mListener != null){
            // convertDo runs only when a listener is set.
            V v = convertDo(data);
            mListener.onSuccess(v);
        }
    }

}
