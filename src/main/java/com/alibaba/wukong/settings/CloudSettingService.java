package com.alibaba.wukong.settings;

import com.alibaba.wukong.Callback;

import java.util.List;

/**
 * Cloud settings and listeners; implemented by {@link CloudSettingServiceImpl}.
 */
public interface CloudSettingService {

    void addCloudSettingListener(CloudSettingListener listener);

    void getSettings(String[] modules, String[] keys, Callback<List<CloudSetting>> callback);

    void getString(String moduleName, String key, Callback<String> callback);

    /**
     * The WK forms read and write SDK settings by WKSettingType, not by module and key.
     */
    void getWKSetting(WKSettingType wkSettxingType, Callback<String> callback);

    void removeCloudSettingListener(CloudSettingListener listener);

    /**
     * effectScope sets how widely the new value applies; the callback receives the stored setting.
     */
    void updateString(String moduleName, String key, String value, CloudSetting.EffectScopeType effectScope, Callback<CloudSetting> callback);

    void updateWKSetting(WKSettingType wkSettxingType, String value, Callback<Void> callback);
}
