package com.selrovel.rpc.common;

/**
 * Marks a remote service interface that {@link com.selrovel.rpc.proxy.RpcClientFactory} may proxy.
 */
public interface RpcInterface {
}
