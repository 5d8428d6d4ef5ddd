/*
 * Declares one remote call that marks the listed message ids as read and reports completion
 * through a Void callback.
 */
package com.alibaba.wukong.idl.im.client;

import com.selrovel.msgpack.service.RpcService;
import com.selrovel.rpc.proxy.ResponseCallback;

import java.util.List;

public interface IDLMessageStatusService extends RpcService {

    /**
     * 将一条或多条消息更新为已读
     *
     * @param mids
     */
    void updateToRead(List<Long> mids, ResponseCallback<Void> callback);
}
