/*
 * Implements the public cloud setting API on top of the preference cache and the RPC client. Reads
 * run on the SDK executor and answer from the local cache alone. Writes send an RPC first, and
 * once it succeeds they merge the returned setting into the cache, notify listeners and store the
 * new version. The locale and wk_xpn settings are reached through WKSettingType, while module
 * names starting with wk_ are refused on the generic write path.
 */
package com.alibaba.wukong.settings;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.base.ThreadTask;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;

import java.util.List;

public class CloudSettingServiceImpl implements CloudSettingService {
    /**
     * Package-private so CloudSettingRpc can recognize locale updates and add the user-agent
     * header.
     */
    static final String CLOUD_MODULE_LOCALE = "wk_locale";

    private static final String CLOUD_KEY_LOCALE = "lang";

    private static final String CLOUD_MODULE_XPN = "wk_xpn";

    private static final String CLOUD_KEY_XPN = "switch";

    /**
     * Returns null without auth info; the RPC layer then rejects the null model with 101002. A
     * null scope is sent as UNKNOWN's value, -1.
     */
    private CloudSettingModel createModel(String moduleName, String key, String settingValue,
            CloudSetting.EffectScopeType effectScope) {
        AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
        if (null == authInfo) {
            return null;
        }
        CloudSettingModel model = new CloudSettingModel();
        model.domainId = authInfo.getDomain();
        model.openId = authInfo.getOpenId();
        model.moduleName = moduleName;
        model.key = key;
        model.settingValue = settingValue;
        model.effectScope = (effectScope == null) ? CloudSetting.EffectScopeType.UNKNOWN.toValue() : effectScope.toValue();
        return model;
    }

    public static CloudSettingServiceImpl getInstance() {
        return InstanceHandler.sInstance;
    }

    /***
     * @see CloudSettingService#addCloudSettingListener(CloudSettingListener)
     */
    @Override
    public void addCloudSettingListener(CloudSettingListener listener) {
        CloudSettingEventPoster.getInstance().registerListener(listener);
    }

    /***
     * @see CloudSettingService#getSettings(String[], String[], Callback)
     */
    @Override
    public void getSettings(final String[] modules, final String[] keys, Callback<List<CloudSetting>> callback) {
        if (null == modules || null == keys || modules.length != keys.length) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
            return;
        }

        // 在后台线程读取缓存
        new ThreadTask<Void, List<CloudSetting>>(callback, false, WKManager.getExecutor()) {

            @Override
            public void onExecuteRpc(Void param, Callback<List<CloudSetting>> callback) {
                // The list is null when no user file is available, and that null is still
                // delivered through onSuccess.
                List<CloudSetting> list = CloudSettingPref.getInstance().querySettings(modules, keys);
                callback.onSuccess(list);
            }
        }.start();
    }

    /***
     * @see CloudSettingService#getString(String, String, Callback)
     */
    @Override
    public void getString(String moduleName, String key, Callback<String> callback) {
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
            return;
        }
        getSetting(moduleName, key, callback);
    }

    private void getSetting(final String module, final String key, Callback<String> callback) {
        // 在后台线程读取缓存
        new ThreadTask<Void, String>(callback, false, WKManager.getExecutor()) {

            @Override
            public void onExecuteRpc(Void param, Callback<String> callback) {
                // A missing setting and an unavailable cache both come back as onSuccess(null),
                // not as an exception.
                CloudSetting cs = CloudSettingPref.getInstance().queryCloudSetting(module, key);
                if (null != cs) {
                    callback.onSuccess(cs.getValue());
                } else {
                    callback.onSuccess(null);
                }
            }
        }.start();
    }

    /***
     * @see CloudSettingService#getWKSetting(WKSettingType, Callback)
     */
    @Override
    public void getWKSetting(WKSettingType wkSettxingType, Callback<String> callback) {
        // Maps each built-in type to its fixed pair: LOCALE to wk_locale/lang, XPN to
        // wk_xpn/switch; any other type is reported as PARAMETER_ERR.
        switch (wkSettxingType) {
            case LOCALE:
                getSetting(CLOUD_MODULE_LOCALE, CLOUD_KEY_LOCALE, callback);
                break;
            case XPN:
                getSetting(CLOUD_MODULE_XPN, CLOUD_KEY_XPN, callback);
                break;
            default:
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR");
        }
    }

    /***
     * @see CloudSettingService#removeCloudSettingListener(CloudSettingListener)
     */
    @Override
    public void removeCloudSettingListener(CloudSettingListener listener) {
        CloudSettingEventPoster.getInstance().unregisterListener(listener);
    }

    /***
     * @see CloudSettingService#updateString(String, String, String,
     *      CloudSetting.EffectScopeType, Callback)
     */
    @Override
    public void updateString(String moduleName, String key, String value, CloudSetting.EffectScopeType effectScope,
            Callback<CloudSetting> callback) {
        // The module is lowercased before the prefix check, so WK_Foo is refused as well as
        // wk_foo. An empty value and a null scope are refused too.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || null == effectScope
                || moduleName.toLowerCase().startsWith("wk_")) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
            return;
        }

        updateSetting(moduleName, key, value, effectScope, callback);
    }

    /***
     * 设置一个Setting项的值
     * 
     * @param module 模块名称
     * @param key key
     * @param value 值
     * @param effectScope 生效范围
     * @param callback 回调
     */
    private void updateSetting(final String module, final String key, final String value,
            final CloudSetting.EffectScopeType effectScope, Callback<CloudSetting> callback) {
        // 在后台线程执行RPC，成功后合并到本地缓存并更新版本号
        new ThreadTask<Void, CloudSettingImpl>(callback, true, WKManager.getExecutor()) {

            @Override
            public void onExecuteRpc(Void param, Callback<CloudSettingImpl> callback) {
                CloudSettingRpc.getInstance().updateCloudSetting(createModel(module, key, value, effectScope),
                        callback);
            }

            @Override
            public RPCResult onAfterRpc(RPCResult result) {
                // A failed RPC or a null result leaves both the cache and the version unchanged.
                // The version is stored only when merge returned true, so a setting that fails to
                // serialize does not advance it.
                if (result.mIsSuccess && (null!= result.mRpcResult)) {
                    if(CloudSettingPref.getInstance().merge(result.mRpcResult)){
                        CloudSettingPref.getInstance().updateVersion(result.mRpcResult.mVersion);
                    }
                }
                return result;
            }
        }.start();

    }

    /***
     * @see CloudSettingService#updateWKSetting(WKSettingType, String,
     *      Callback)
     */
    @Override
    public void updateWKSetting(WKSettingType wkSettxingType, String value, Callback<Void> callback) {
        // The wrapper hides the CloudSetting type from Void callers; it is null when the caller
        // passed no callback.
        Callback<CloudSetting> cloudSettingCallback = wrapCallback(callback);
        switch (wkSettxingType) {
            case LOCALE:
                // Locale is written with SERVER scope, and its value is passed through unchanged.
                updateSetting(CLOUD_MODULE_LOCALE, CLOUD_KEY_LOCALE, value, CloudSetting.EffectScopeType.SERVER,
                        cloudSettingCallback);
                break;
            case XPN:
                // Any value other than "0", including null, is stored as "1", so this path writes
                // only 0 or 1.
                updateSetting(CLOUD_MODULE_XPN, CLOUD_KEY_XPN, "0".equals(value) ? "0" : "1", CloudSetting.EffectScopeType.ALL,
                        cloudSettingCallback);
                break;
            default:
                // Reports to the original callback rather than the wrapper.
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR");
        }

    }

    /***
     * 包装Callback，调用方不需要知道cloudSetting
     * 
     * @param callback 要包装的回调
     * @return 包装后的回调
     */
    private Callback<CloudSetting> wrapCallback(final Callback<Void> callback) {
        if (null == callback) {
            return null;
        }
        return new Callback<CloudSetting>() {

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }

            @Override
            public void onProgress(CloudSetting data, int progress) {
                // N/A
            }

            @Override
            public void onSuccess(CloudSetting data) {
                // The updated CloudSetting is dropped; Void callers learn only that the update
                // succeeded.
                callback.onSuccess(null);
            }

        };

    }

    /**
     * Holder class: the singleton is created only when getInstance first touches this class.
     */
    static class InstanceHandler {
        public static CloudSettingServiceImpl sInstance = new CloudSettingServiceImpl();

        private InstanceHandler() {
        }
    }
}
