/*
 * Base for RPC calls that turn the returned object into a caller-facing value through convertDo
 * and report the result to a Callback. Every request gets the default filter. With a positive
 * local timeout, a filter posts a main-thread runnable that raises a 408 error unless onSuccess or
 * onException removes it first. Server errors arrive through caught and go through the same
 * onException path, which also logs the request path.
 */
package com.alibaba.wukong.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.selrovel.protocol.core.MidGenerator;
import com.selrovel.protocol.core.Request2;
import com.selrovel.rpc.common.ServiceException;
import com.selrovel.rpc.proxy.AbstractRequestCallback;
import com.selrovel.rpc.proxy.RequestContext;
import com.selrovel.rpc.proxy.RequestFilter;

/**
 * RPC 请求参数定义
 *
 * @param <T> RPC 请求成功后的返回 DO
 * @param <V> RPC 请求成功后回调的 DO
 */
public abstract class RpcRequest<T, V> extends AbstractRequestCallback<T> {

    /**
     * Set only when the timeout filter runs, that is, when the request is sent with a positive
     * localTimeout. Both result paths remove it.
     */
    private Runnable mRunnable;
    protected Callback<V> mListener;
    protected static Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected String mid;

    /**
     * 需要注册返回结果监听的请求
     * 
     * @param listener
     */
    public RpcRequest(Callback<V> listener) {
        this(listener, 0);
    }

    /**
     * 需要注册返回结果监听的请求
     * 
     * @param tListener
     * @param localTimeout 本地超时
     */
    public RpcRequest(Callback<V> tListener, final long localTimeout) {
        this.mListener = tListener;
        addBeforeFiler(DefaultRequestFilter.getInstance());
        // 本地超时
        if (localTimeout > 0) {
            // The timer starts when the filter runs, not when the request object is built, so the
            // time counts from sending.
            addBeforeFiler(new RequestFilter() {
                @Override
                public void filter(RequestContext context) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onException("408", "REQUEST_TIMEOUT_ERR");
                        }
                    };
                    mMainHandler.postDelayed(mRunnable, localTimeout);
                }
            });
        }
    }

    /**
     * A missing ServiceException is passed on as a null code and a null reason.
     */
    @Override
    public void caught(ServiceException errorInfo, Throwable cause) {
        if (errorInfo != null) {
            onException(errorInfo.code, errorInfo.reason);
        } else {
            onException(null, null);
        }
    }

    public abstract V convertDo(T originDo);

    public String getMid() {
        // The mid is made lazily, once, and stored in the request with put under "mid", so later
        // calls return the same value.
        if (TextUtils.isEmpty(mid)) {
            mid = MidGenerator.nextMid();
            put("mid", mid);
        }
        return mid;
    }

    public void onException(String code, String reason) {
        // Removes the pending local-timeout runnable, so a late timeout does not report a second
        // error after this one.
        mMainHandler.removeCallbacks(mRunnable);
        if (mListener != null) {
            mListener.onException(code, reason);
        }
        Request2.Builder headBuilder = getRequestBuilder();
        if (headBuilder != null) {
            // Builds the request only to read its path, which serves as the log tag.
            String tag = headBuilder.build().path();
            TraceUtils.logError("[TAG] " + tag, "[Rpc] " + tag + " err "
                    + code + " " + reason);
        }
    }

    @Override
    public void onSuccess(T originDo) {
        mMainHandler.removeCallbacks(mRunnable);
        if (mListener != null) {
            mListener.onSuccess(convertDo(originDo));
        }
    }
}
