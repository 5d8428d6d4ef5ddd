/*
 * Holds one setting change as nullable fields, filled one index/value pair at a time by decode.
 * Each field's FieldIndex number must match its case in decode, so change the two together.
 */
package com.alibaba.wukong.idl.setting.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

/**
 * 更改setting的param
 */
public final class CloudSettingModel implements Decodable {

    /**
     * 用户id
     */
    @FieldIndex(index = 2)
    public Long openId;

    /**
     * 域
     */
    @FieldIndex(index = 1)
    public String domainId;

    /**
     * 模块名称
     */
    @FieldIndex(index = 3)
    public String moduleName;

    /**
     * 更新类型, 对应setting的key
     */
    @FieldIndex(index = 4)
    public String key;

    /**
     * 更新内容
     */
    @FieldIndex(index = 5)
    public String settingValue;

    /**
     * 作用域
     */
    @FieldIndex(index = 6)
    public Integer effectScope;

    /**
     * 版本
     */
    @FieldIndex(index = 7)
    public Long version;

    /**
     * Indexes 1 and 2 map to domainId and openId, the reverse of their declaration order, so the
     * index, not the field's position, decides where a value lands.
     */
    @Override
    public void decode(int index, Object value) {
        // An index with no case leaves every field unchanged. A value of the wrong boxed type
        // throws ClassCastException, and a null value sets the field to null.
        switch (index) {
            case 1:
                domainId = (String) value;
                break;
            case 2:
                openId = (Long) value;
                break;
            case 3:
                moduleName = (String) value;
                break;
            case 4:
                key = (String) value;
                break;
            case 5:
                settingValue = (String) value;
                break;
            case 6:
                effectScope = (Integer) value;
                break;
            case 7:
                version = (Long) value;
                break;
        }
    }
}
