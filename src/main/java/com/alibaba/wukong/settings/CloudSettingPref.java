/*
 * Caches cloud settings in a per-user SharedPreferences file and notifies listeners after writes.
 * Each setting is stored as a JSON string under the module name followed directly by the setting
 * key, and a long version number sits in the same file. The file is chosen by resetPreferences
 * from the latest auth info and opened lazily through getPref. While no user is logged in, every
 * read therefore returns an empty result and every write fails. merge and bulkMerge write first
 * and then post the change event.
 */
package com.alibaba.wukong.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.utils.AndroidTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSettingPref {
    private static final String TAG = "CloudSettingPref";

    private static final String CLOUD_SETTING_PREFIX = "wk_im_cloud_";

    /**
     * The version lives in the same per-user file as the settings, under the key wk_im_cloud_ver.
     */
    private static final String CLOUD_SETTING_VERSION = CLOUD_SETTING_PREFIX + "ver";

    private static final String CLOUD_SETTING_NAME_MODULE = "module";

    private static final String CLOUD_SETTING_NAME_KEY = "key";

    private static final String CLOUD_SETTING_NAME_VALUE = "value";

    private static final String CLOUD_SETTING_NAME_EFFECT_SCOPE = "effectScope";

    /**
     * Null until a user is resolved; it stays null, and is retried on each access, while no user
     * is logged in.
     */
    private SharedPreferences mCloudSettingPref;

    public static CloudSettingPref getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Empty input yields null. A JSON string lacking any of the four fields throws JSONException,
     * which is printed and also yields null. An unknown effectScope number maps to UNKNOWN.
     */
    private CloudSettingImpl fromJsonString(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject object = new JSONObject(str);

                CloudSettingImpl setting = new CloudSettingImpl();
                setting.mModuleName = object.getString(CLOUD_SETTING_NAME_MODULE);
                setting.mKey = object.getString(CLOUD_SETTING_NAME_KEY);
                setting.mValue = object.getString(CLOUD_SETTING_NAME_VALUE);
                setting.mEffectScope = CloudSetting.EffectScopeType.fromValue(object.getInt(CLOUD_SETTING_NAME_EFFECT_SCOPE));
                
                return setting;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when the file is unavailable or either part is
     * empty, which fromJsonString then turns into null. Example: module wk_locale with key lang
     * reads the entry wk_localelang.
     */
    private String getCloudSettingValue(String key, String subKey) {
        SharedPreferences cloudSettingPref = getPref();
        if (cloudSettingPref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
            return "";
        }

        String jsonString = "";
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(subKey)) {
            jsonString = cloudSettingPref.getString(key + subKey, "");
        } else {
            Log.d(TAG, "param error: key is null");
        }

        return jsonString;
    }

    private SharedPreferences getPref() {
        // Falls back to resetPreferences, which can itself return null when no user is logged in.
        return (null != mCloudSettingPref) ? mCloudSettingPref : resetPreferences();
    }

    /**
     * Produces an object with module, key, value and effectScope, the scope stored as its int
     * (CLIENT as 1, SERVER as 2). A null setting gives null.
     */
    private String toJsonString(CloudSetting setting) {
        if (setting != null) {
            try {
                JSONObject object = new JSONObject();
                object.put(CLOUD_SETTING_NAME_MODULE, setting.getModuleName());
                object.put(CLOUD_SETTING_NAME_KEY, setting.getKey());
                object.put(CLOUD_SETTING_NAME_VALUE, setting.getValue());
                object.put(CLOUD_SETTING_NAME_EFFECT_SCOPE, setting.getEffectScope().toValue());
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Stores the JSON under key + subKey, the same concatenation the readers use. Returns false
     * when the file is unavailable or either part is empty. On API 9 and later the change is
     * applied asynchronously, so true does not mean it has reached disk.
     */
    private boolean updateCloudSettingValue(String key, String subKey, String value) {
        SharedPreferences cloudSettingPref = getPref();
        if (cloudSettingPref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
            return false;
        }

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(subKey)) {
            Editor editor = cloudSettingPref.edit();
            editor.putString((key + subKey), value);
            apply(editor);
        } else {
            Log.d(TAG, "param error: key is null");
            return false;
        }

        return true;
    }

    /***
     * api低于9时没有editor.apply()，改用editor.commit()
     */
    @TargetApi(9)
    public void apply(Editor editor) {
        // commit writes synchronously and returns a result; apply updates the in-memory copy at
        // once and writes to disk in the background.
        if (AndroidTools.isCompatibleApiLevel(9)) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /***
     * 批量merge设置
     * <p>
     * 
     * @param cloudSettings
     *            设置项列表
     * @return 是否merge成功
     * 
     */
    public boolean bulkMerge(ArrayList<CloudSetting> cloudSettings) {
        if (null == cloudSettings || cloudSettings.isEmpty()) {
            Log.d(TAG, "bulkMerge cloudSetting is empty");
            return false;
        }
        // Entries that fail to serialize are skipped, yet the event below still carries the whole
        // input list.
        for (CloudSetting cloudSetting : cloudSettings) {
            String oldCloudSetting = toJsonString(cloudSetting);
            if (!TextUtils.isEmpty(oldCloudSetting)) {
                updateCloudSettingValue(cloudSetting.getModuleName(), cloudSetting.getKey(), oldCloudSetting);
            }
        }
        // The event is posted whatever the individual writes returned, since their results are not
        // collected.
        CloudSettingEventPoster.getInstance().onChanged(cloudSettings);
        return true;
    }

    /***
     * 取得当前缓存具备的版本号
     * 
     * @return 当前缓存具备的版本号
     */
    public long getVersion() {
        // Returns 0 when no user file exists or no version was ever stored.
        SharedPreferences cloudSettingPref = getPref();
        if (cloudSettingPref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
            return 0L;
        }
        long version = cloudSettingPref.getLong(CLOUD_SETTING_VERSION, 0);
        return version;
    }

    /***
     * merge一个设置项
     * 
     * @param cloudSetting
     *            设置项
     * @return 是否merge成功
     */
    public boolean merge(CloudSetting cloudSetting) {
        // A null setting serializes to null, so merge returns false without posting. The return
        // value of the write itself does not affect the result.
        String oldCloudSetting = toJsonString(cloudSetting);
        if (!TextUtils.isEmpty(oldCloudSetting)) {
            updateCloudSettingValue(cloudSetting.getModuleName(), cloudSetting.getKey(), oldCloudSetting);
        } else {
            return false;
        }
        CloudSettingEventPoster.getInstance().onChanged(cloudSetting);
        return true;
    }

    /***
     * 取得单个CloudSetting
     * 
     * @param moduleName
     *            模块名称
     * @param key
     *            key
     * @return 设置值（{@link CloudSetting 单个设置值}），如果没有该设置项，则返回null
     */
    public CloudSetting queryCloudSetting(String moduleName, String key) {
        // Empty module or key stops here; a missing entry reaches fromJsonString as an empty
        // string and returns null.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key)) {
            Log.d(TAG, "param error: key is null");
            return null;
        }

        String jsonStr = getCloudSettingValue(moduleName, key);
        return fromJsonString(jsonStr);
    }

    /***
     * 查询设置项数据
     * 
     * @param moduleNames
     *            模块名称
     * @param keys
     *            key
     * @return 设置值（{@link CloudSetting 单个设置值}）列表，按照参数顺序排列所对应的设置项，没有的设置项会被跳过。
     *         参数不合法或缓存不可用时返回null
     */
    public List<CloudSetting> querySettings(String[] moduleNames, String[] keys) {
        // Mismatched lengths, for example two modules and one key, return null rather than a
        // partial result; empty arrays return an empty list.
        if (null == moduleNames || null == keys || moduleNames.length != keys.length) {
            return null;
        }
        SharedPreferences cloudSettingPref = getPref();
        if (cloudSettingPref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
            return null;
        }

        ArrayList<CloudSetting> settings = new ArrayList<CloudSetting>();
        for (int i = 0; i < moduleNames.length; i++) {
            String module = moduleNames[i];
            String key = keys[i];
            // Pairs with an empty part, or with no stored entry, are dropped. The result can then
            // be shorter than the input, and its indexes no longer line up with the arrays.
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
                continue;
            }
            String str = cloudSettingPref.getString(module + key, null);
            CloudSetting setting = fromJsonString(str);
            if (null != setting) {
                settings.add(setting);
            }
        }
        return settings;
    }

    /***
     * 重置缓存，该方法会调用 {@link AuthService#getInstance() getInstance()}.
     * {@link AuthService#latestAuthInfo() latestAuthInfo()}来取得当前用户ID和domain，并创建属于该用户的缓存
     * 
     * @return 该用户的SharedPreferences，没有登录用户时返回null
     * @see CloudSettingPref#getInstance()
     * @see AuthService#getInstance()
     */
    public synchronized SharedPreferences resetPreferences() {
        AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
        // An openId of 0 counts as no user, which clears the cached handle so that later calls try
        // again.
        if (null == authInfo || authInfo.getOpenId() == 0L) {
            mCloudSettingPref = null;
        } else {
            // One file per user and domain, named prefix + openId + @ + domain; for example,
            // openId 42 in domain d gives wk_im_cloud_42@d.
            String prefName = CLOUD_SETTING_PREFIX + authInfo.getOpenId() + "@" + authInfo.getDomain();
            mCloudSettingPref = AuthService.getInstance().mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return mCloudSettingPref;
    }

    /***
     * 更新当前缓存版本号
     * 
     * @param version
     *            版本号
     * 
     * @return 是否更新成功
     */
    public boolean updateVersion(long version) {
        // Returns false only when no user file is available; otherwise the version is written
        // through apply like the settings are.
        SharedPreferences cloudSettingPref = getPref();
        if (cloudSettingPref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
            return false;
        }

        Editor editor = cloudSettingPref.edit();
        editor.putLong(CLOUD_SETTING_VERSION, version);
        apply(editor);

        return true;
    }

    /**
     * Holder class: the singleton is created only when getInstance first touches this class.
     */
    static class InstanceHolder {
        public static CloudSettingPref sInstance = new CloudSettingPref();

        private InstanceHolder() {
        }
    }

}
