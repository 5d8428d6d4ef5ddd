/*
 * Sends a single setting update to the cloud setting service and converts the reply into a
 * CloudSettingImpl for the caller's callback. The reply carries only a Long version, so the
 * returned object is rebuilt from the request model with that version attached. Locale updates
 * also send the current user agent in a ua header.
 */
package com.alibaba.wukong.settings;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.RpcRequest;
import com.alibaba.wukong.idl.setting.client.CloudSettingIService;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.rpc.proxy.RequestContext;
import com.selrovel.rpc.proxy.RequestFilter;
import com.selrovel.rpc.proxy.RpcClientFactory;

public class CloudSettingRpc {
    public static CloudSettingRpc getInstance() {
        return InstanceHolder.sInstance;
    }

    public void updateCloudSetting(final CloudSettingModel model, Callback<CloudSettingImpl> callback) {
        // A null model, for example one createModel returned without auth info, is reported here.
        // The description is joined without a space, giving PARAMETER_ERRmoduleName or key is
        // null.
        if (null == model || TextUtils.isEmpty(model.moduleName) || TextUtils.isEmpty(model.key)) {
            if (null != callback) {
                callback.onException("101002", "PARAMETER_ERR" + "moduleName or key is null");
            }
            return;
        }
        RpcRequest<Long, CloudSettingImpl> handler = new RpcRequest<Long, CloudSettingImpl>(callback) {
            @Override
            public CloudSettingImpl convertDo(Long modelValue) {
                CloudSettingImpl cloudSetting = CloudSettingImpl.fromModel(model);
                if (null != cloudSetting) {
                    cloudSetting.mVersion = Utils.longValue(modelValue);
                }
                return cloudSetting;
            }
        };
        if (CloudSettingServiceImpl.CLOUD_MODULE_LOCALE.equals(model.moduleName)) {
            // 修改语言设置时，请求带上当前的User-Agent
            handler.addBeforeFiler(new RequestFilter() {

                @Override
                public void filter(RequestContext context) {
                    context.getRequestBuilder().header("ua",
                            WKManager.getUserAgent(AuthService.getInstance().mContext));
                }
            });
        }
        RpcClientFactory.getClient(CloudSettingIService.class).updateCloudSettings(model, handler);
    }

    /**
     * Holder class: the singleton is created only when getInstance first touches this class.
     */
    static class InstanceHolder {
        public static CloudSettingRpc sInstance = new CloudSettingRpc();

        private InstanceHolder() {
        }
    }
}
