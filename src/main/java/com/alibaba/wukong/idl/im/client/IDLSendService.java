/*
 * Declares the remote calls for sending a new message and forwarding one. Both report a
 * SendResultModel through their callback, so send and forward share one result shape.
 */
package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.idl.im.models.ForwardMessageModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.SendResultModel;
import com.selrovel.msgpack.service.RpcService;
import com.selrovel.rpc.proxy.ResponseCallback;

public interface IDLSendService extends RpcService {

    /**
     * 消息发送
     *
     * @param message
     */
    void send(SendMessageModel message, ResponseCallback<SendResultModel> callback);

    /**
     * 转发消息
     *
     * @param forwardInfo
     */
    void forward(ForwardMessageModel forwardInfo, ResponseCallback<SendResultModel> callback);
}
