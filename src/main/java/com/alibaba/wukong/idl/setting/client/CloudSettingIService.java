package com.alibaba.wukong.idl.setting.client;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.selrovel.rpc.proxy.ResponseCallback;
import com.selrovel.msgpack.service.RpcService;

/**
 * 用户配置云同步
 */
public interface CloudSettingIService extends RpcService {

    /**
     * 更新设置
     */
    void updateCloudSettings(CloudSettingModel param, ResponseCallback<Long> responseCallback);
}
