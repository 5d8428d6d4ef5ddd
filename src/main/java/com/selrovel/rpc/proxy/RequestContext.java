/*
 * View of a call that filters get: its request builder and stored values.
 */
package com.selrovel.rpc.proxy;

import com.selrovel.protocol.core.Request2;

public interface RequestContext {

    Request2.Builder getRequestBuilder();

    void setRequestBuilder(Request2.Builder request);

    Object get(String key);
}
