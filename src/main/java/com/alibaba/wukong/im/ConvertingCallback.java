package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.selrovel.rpc.common.ServiceException;
import com.selrovel.rpc.proxy.AbstractRequestCallback;

/**
 * Answers an RPC with result type A to a {@link Callback} of type B, converting the result with
 * {@link #convertDo}. A null callback is allowed.
 */
public abstract class ConvertingCallback<A, B> extends AbstractRequestCallback<A> {

    protected final Callback<B> mCallback;

    public ConvertingCallback(Callback<B> callback) {
        mCallback = callback;
    }

    public abstract B convertDo(A result);

    @Override
    public void onSuccess(A result) {
        if (mCallback != null) {
            mCallback.onSuccess(convertDo(result));
        }
    }

    /** A failure without a server error is reported as "101001" UNKNOWN_ERR. */
    @Override
    public void caught(ServiceException e, Throwable error) {
        if (mCallback != null) {
            if (e != null) {
                mCallback.onException(e.code, e.reason);
            } else {
                mCallback.onException("101001", "UNKNOWN_ERR");
            }
        }
    }
}
