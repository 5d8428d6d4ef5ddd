/*
 * Filter that sets a chosen RPC timeout on the request builder.
 */
package com.alibaba.wukong.im;

import com.selrovel.rpc.proxy.RequestContext;
import com.selrovel.rpc.proxy.RequestFilter;

/**
 * RPC 超时过滤器
 */
public class TimeoutRequestFilter implements RequestFilter {

    private long timeout = 20 * 1000; // 20s

    /**
     * A zero or negative timeout keeps the 20000 ms default.
     */
    public TimeoutRequestFilter(long timeout) {
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }

    @Override
    public void filter(RequestContext context) {
        context.getRequestBuilder().timeout(timeout);
    }

}
