/*
 * A shared RPC filter that every request runs before it is sent. It adds a fixed header and a
 * default timeout.
 */
package com.alibaba.wukong.im;

import com.selrovel.rpc.proxy.RequestContext;
import com.selrovel.rpc.proxy.RequestFilter;

/**
 * RPC 默认过滤器
 */
public class DefaultRequestFilter implements RequestFilter {

    private static DefaultRequestFilter instance;

    private DefaultRequestFilter() {

    }

    public static DefaultRequestFilter getInstance() {
        if (instance == null) {
            instance = new DefaultRequestFilter();
        }
        return instance;
    }

    @Override
    public void filter(RequestContext context) {
        // Adds header "dt" = "p" and a 20000 ms timeout. RpcRequest registers this filter first,
        // so any later filter such as TimeoutRequestFilter can change the timeout.
        context.getRequestBuilder().header("dt", "p");
        // RPC 默认超时
        context.getRequestBuilder().timeout(20000L);
    }

}
