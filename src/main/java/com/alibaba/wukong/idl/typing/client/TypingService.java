/*
 * Declares a single send call for typing updates. It carries the Ignore annotation from the same
 * msgpack package that supplies Decodable.
 */
package com.alibaba.wukong.idl.typing.client;

import com.alibaba.wukong.idl.typing.models.TypingModel;
import com.selrovel.msgpack.Ignore;
import com.selrovel.rpc.proxy.ResponseCallback;
import com.selrovel.msgpack.service.RpcService;

public interface TypingService extends RpcService {

    /**
     * 发送或者推送正在输入消息.
     */
    @Ignore
    void send(TypingModel param, ResponseCallback<Void> responseCallback);
}
