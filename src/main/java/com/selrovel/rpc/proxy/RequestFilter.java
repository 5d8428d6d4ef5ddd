/*
 * Hook run by a filter chain; it may alter or replace the request builder.
 */
package com.selrovel.rpc.proxy;

public interface RequestFilter {

    void filter(RequestContext request);
}
