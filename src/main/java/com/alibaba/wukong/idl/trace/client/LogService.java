package com.alibaba.wukong.idl.trace.client;

import com.alibaba.wukong.idl.trace.models.LogModel;
import com.selrovel.rpc.proxy.ResponseCallback;
import com.selrovel.msgpack.service.RpcService;

/**
 * 上传日志接口.
 */
public interface LogService extends RpcService {

    /**
     * 上传日志.
     */
    void log(LogModel param, ResponseCallback<Void> callback);

}
