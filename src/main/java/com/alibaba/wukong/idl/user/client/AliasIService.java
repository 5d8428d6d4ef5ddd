/*
 * Declares the alias RPC calls: a single update, a full fetch, an update that also takes an
 * integer type, and a lookup by openId. Each call answers through a ResponseCallback instead of a
 * return value.
 */
package com.alibaba.wukong.idl.user.client;

import com.alibaba.wukong.idl.user.models.AliasModel;
import com.selrovel.rpc.proxy.ResponseCallback;
import com.selrovel.msgpack.service.RpcService;

import java.util.List;

public interface AliasIService extends RpcService {

    /**
     * 单个别名更新.
     */
    void update(AliasModel param, ResponseCallback<AliasModel> callback);

    /**
     * 拉取全量别名.
     */
    void queryAll(ResponseCallback<List<AliasModel>> callback);

    /**
     * 增量更新的接口.
     */
    void updateData(Integer type, AliasModel param, ResponseCallback<AliasModel> callback);

    /**
     * 获取别名的对象.
     */
    void getAliasModel(Long openId, ResponseCallback<AliasModel> callback);
}
