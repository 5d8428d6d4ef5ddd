package com.alibaba.wukong.idl.sync.client;

import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.selrovel.rpc.proxy.ResponseCallback;
import com.selrovel.msgpack.service.RpcService;

/**
 * server拉取状态，推送状态.
 */
public interface SyncService extends RpcService {

    /**
     * 获取同步状态.
     */
    void getState(SyncInfoModel param, ResponseCallback<SyncInfoModel> responseCallback);

    /**
     * 确认推送已收到.
     */
    void ackDiff(SyncInfoModel param, ResponseCallback<Void> responseCallback);

    /**
     * 拉取差异数据.
     */
    void getDiff(SyncInfoModel param, ResponseCallback<SyncPushPackageModel> responseCallback);

}
