/*
 * Adapts an RPC framework callback to the SDK's Callback interface. The framework reports success
 * through onSuccess and failure through caught, and each is forwarded to the wrapped callback,
 * either via CallbackUtils or by calling it directly. A null callback is tolerated on the direct
 * path.
 */
package com.alibaba.wukong.rpc;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.DefaultRequestFilter;
import com.selrovel.rpc.proxy.AbstractRequestCallback;
import com.selrovel.rpc.common.ServiceException;

/*** @exclude */
public abstract class RequestCallback<T> extends AbstractRequestCallback<T> {

    protected Callback<T> mCallback;
    private boolean mMainThread = false;

    public RequestCallback(Callback<T> callback) {
        this(callback, false);
    }

    public RequestCallback(Callback<T> callback, boolean mainThread) {
        super();
        // The default filter is added in the constructor, so every request made through this
        // callback passes it before being sent.
        this.addBeforeFiler(DefaultRequestFilter.getInstance());
        mCallback = callback;
        mMainThread = mainThread;
    }

    @Override
    public void caught(ServiceException e, Throwable t) {
        // A missing ServiceException becomes the generic code 101001 with UNKNOWN_ERR, so the
        // wrapped callback always receives a code and a description.
        if (null != e) {
            onException(e.code, e.reason);
        } else {
            onException("101001", "UNKNOWN_ERR");
        }
    }

    public void onException(String code, String desc) {
        // With mainThread true, delivery goes through CallbackUtils; otherwise the callback runs
        // on whatever thread invoked this method, and nothing happens when it is null.
        if (mMainThread) {
            CallbackUtils.onException(mCallback, code, desc);
        } else if (mCallback != null) {
            mCallback.onException(code, desc);
        }
    }

    @Override
    public void onSuccess(T result) {
        if (mMainThread) {
            CallbackUtils.onSuccess(mCallback, result);
        } else if (mCallback != null) {
            mCallback.onSuccess(result);
        }
    }

}
