/*
 * Carries an eight-field credential login request, filled field by field through decode keyed on
 * each field's @FieldIndex.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class LoginModel implements Decodable {

    /**
     * 公司
     */
    @FieldIndex(index = 1)
    public String org;

    /**
     * 平台
     */
    @FieldIndex(index = 2)
    public String domain;

    /**
     * Key
     */
    @FieldIndex(index = 3)
    public String appKey;

    /**
     * Secret
     */
    @FieldIndex(index = 4)
    public String appSecret;

    /**
     * 帐号
     */
    @FieldIndex(index = 5)
    public Long openId;

    /**
     * 密码
     */
    @FieldIndex(index = 6)
    public String openSecret;

    /**
     * 设备号
     */
    @FieldIndex(index = 7)
    public String deviceId;

    /**
     * 是否同时注册
     */
    @FieldIndex(index = 8)
    public Boolean withRegister;

    /**
     * Ids 1 to 8 map to the fields in declaration order, and any other id is ignored. A null obj
     * clears the field. Otherwise obj must already have the exact field type, so openId needs a
     * Long and withRegister a Boolean, or the cast throws ClassCastException.
     */
    @Override
    public void decode(int id, Object obj) {
        switch (id) {
            case 1:
                org = (String) obj;
                break;
            case 2:
                domain = (String) obj;
                break;
            case 3:
                appKey = (String) obj;
                break;
            case 4:
                appSecret = (String) obj;
                break;
            // An Integer for id 5 fails here even though it holds a whole number.
            case 5:
                openId = (Long) obj;
                break;
            case 6:
                openSecret = (String) obj;
                break;
            case 7:
                deviceId = (String) obj;
                break;
            case 8:
                withRegister = (Boolean) obj;
                break;
        }
    }
}
