/*
 * Declares one RPC call that reports a switch to an integer app status; it is answered through a
 * Void callback.
 */
package com.alibaba.wukong.idl.trace.client;

import com.selrovel.rpc.proxy.ResponseCallback;
import com.selrovel.msgpack.service.RpcService;

public interface AppStatusService extends RpcService {

    /**
     * 切换到某种应用状态.
     */
    void switchTo(Integer appStatus, ResponseCallback<Void> responseCallback);
}
