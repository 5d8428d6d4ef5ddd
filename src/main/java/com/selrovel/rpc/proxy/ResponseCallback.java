/*
 * Last argument of every RPC method: it supplies the result type and filters, then receives the
 * decoded result or an error.
 */
package com.selrovel.rpc.proxy;

import com.selrovel.rpc.common.ServiceException;

import java.lang.reflect.Type;

public interface ResponseCallback<T> extends RequestContext {

    void caught(ServiceException e, Throwable error);

    Type getType();

    void onSuccess(T result);

    FilterChain getRequestFilterChain();
}
