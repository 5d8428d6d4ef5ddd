package com.selrovel.msgpack.service;

import com.selrovel.rpc.common.RpcInterface;

/**
 * Super-interface of the IDL service clients.
 */
public interface RpcService extends RpcInterface {
}
