/*
 * Base for RPC callbacks: it takes the result type from the subclass's type argument and holds the
 * per-call request builder, a filter chain and a string-keyed value map, all of which the proxy's
 * invocation handler reads or sets while sending a call.
 */
package com.selrovel.rpc.proxy;

import com.selrovel.protocol.core.Request2;
import com.selrovel.rpc.common.ServiceException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRequestCallback<T> implements ResponseCallback<T> {

    private final Type type;
    private Request2.Builder request = null;
    private final FilterChain filerChain = new FilterChain();
    /**
     * Values a caller stores for the invocation handler, which turns a "mid" entry into a request
     * header.
     */
    private final Map<String, Object> ctxValues = new HashMap<String, Object>();

    /**
     * The immediate superclass must be written with a type argument, as in new
     * AbstractRequestCallback<User>() {...}, which yields User; a raw subclass makes the cast
     * throw ClassCastException.
     */
    public AbstractRequestCallback() {
        Type superTypeClass = getClass().getGenericSuperclass();
        ParameterizedType superType = (ParameterizedType) superTypeClass;
        this.type = superType.getActualTypeArguments()[0];
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public Request2.Builder getRequestBuilder() {
        return this.request;
    }

    @Override
    public FilterChain getRequestFilterChain() {
        return this.filerChain;
    }

    /**
     * Errors are dropped unless a subclass overrides this.
     */
    @Override
    public void caught(ServiceException e, Throwable error) {
        // Default do nothing
    }

    @Override
    public void setRequestBuilder(Request2.Builder request) {
        this.request = request;
    }

    @Override
    public Object get(String key) {
        return this.ctxValues.get(key);
    }

    public void put(String key, Object value) {
        this.ctxValues.put(key, value);
    }

    public void addBeforeFiler(RequestFilter filter) {
        this.filerChain.addBeforeFilter(filter);
    }

    public void addAfterFiler(RequestFilter filter) {
        this.filerChain.addAfterFilter(filter);
    }
}
