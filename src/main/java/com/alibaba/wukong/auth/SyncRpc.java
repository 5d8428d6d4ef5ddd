/*
 * Wraps the three sync calls. Each one turns the local sync position into a wire model, sends it
 * through the RPC client for the sync service, and converts the reply into the type the callback
 * expects. getState yields a new sync position, getDiff hands back the pushed package as is, and
 * ackDiff reports only completion.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.sync.client.SyncService;
import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.im.RpcRequest;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.rpc.proxy.RpcClientFactory;

/**
 * The sync calls of {@link com.alibaba.wukong.sync.SyncService}: "/r/Sync/getState|getDiff|ackDiff".
 */
public class SyncRpc {

    /**
     * A null info still yields a model, left with its field defaults, so every call sends a
     * request body; time maps to the model's timestamp field.
     */
    private static SyncInfoModel toModel(SyncInfo info) {
        SyncInfoModel model = new SyncInfoModel();
        if (info != null) {
            model.pts = info.pts;
            model.seq = info.seq;
            model.timestamp = info.time;
        }
        return model;
    }

    public void getState(SyncInfo info, Callback<SyncInfo> callback) {
        RpcClientFactory.getClient(SyncService.class).getState(toModel(info),
                new RpcRequest<SyncInfoModel, SyncInfo>(callback) {
                    @Override
                    public SyncInfo convertDo(SyncInfoModel result) {
                        // A null reply is passed on as a null position instead of one with zeroed
                        // fields.
                        if (result == null) {
                            return null;
                        }
                        SyncInfo state = new SyncInfo();
                        state.pts = Utils.longValue(result.pts);
                        state.seq = Utils.longValue(result.seq);
                        state.time = Utils.longValue(result.timestamp);
                        return state;
                    }
                });
    }

    public void getDiff(SyncInfo info, Callback<SyncPushPackageModel> callback) {
        RpcClientFactory.getClient(SyncService.class).getDiff(toModel(info),
                new RpcRequest<SyncPushPackageModel, SyncPushPackageModel>(callback) {
                    @Override
                    public SyncPushPackageModel convertDo(SyncPushPackageModel result) {
                        // No conversion is done: the package model goes to the callback unchanged.
                        return result;
                    }
                });
    }

    public void ackDiff(SyncInfo info, Callback<Void> callback) {
        RpcClientFactory.getClient(SyncService.class).ackDiff(toModel(info),
                new RpcRequest<Void, Void>(callback) {
                    @Override
                    public Void convertDo(Void result) {
                        return null;
                    }
                });
    }
}
