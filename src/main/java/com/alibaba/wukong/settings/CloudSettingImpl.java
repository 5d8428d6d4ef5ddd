/*
 * Value object behind CloudSetting whose protected fields are filled in within this package.
 * fromModel copies an RPC model, the preference cache sets the fields from stored JSON, and the
 * RPC layer attaches a version.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;

public class CloudSettingImpl implements CloudSetting {

    private static final long serialVersionUID = -3607572732006764845L;

    protected String mModuleName;

    protected String mKey;

    protected String mValue;

    protected EffectScopeType mEffectScope;

    protected long mVersion = 0L; // 仅用来更新云端版本号，做一个临时载体

    public static CloudSettingImpl fromModel(CloudSettingModel model) {
        if (null == model) {
            return null;
        } else {
            // mVersion stays 0 here; only the RPC result conversion sets it, and updateSetting
            // then stores it as the cache version.
            CloudSettingImpl impl = new CloudSettingImpl();
            impl.mModuleName = model.moduleName;
            impl.mKey = model.key;
            impl.mValue = model.settingValue;
            // A missing scope and any number with no matching enum constant (for example 7) both
            // end up as UNKNOWN.
            impl.mEffectScope = (null == model.effectScope) ? EffectScopeType.UNKNOWN
                    : EffectScopeType.fromValue(model.effectScope);
            return impl;
        }
    }

    @Override
    public EffectScopeType getEffectScope() {
        return mEffectScope;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public String getModuleName() {
        return mModuleName;
    }

    @Override
    public String getValue() {
        return mValue;
    }

}
