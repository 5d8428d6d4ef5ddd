package com.selrovel.rpc.common;

/**
 * Marks an interface that {@link com.selrovel.rpc.proxy.RpcClientFactory} may proxy.
 */
public interface RpcClient {
}
