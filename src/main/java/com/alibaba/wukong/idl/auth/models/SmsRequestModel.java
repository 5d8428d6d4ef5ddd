/*
 * Carries the request shared by sendLoginSms and loginBySms. Ids 1 to 4 and 7 use the same layout
 * as LoginModel, with mobile and code at 5 and 6.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class SmsRequestModel implements Decodable {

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
     * 手机号
     */
    @FieldIndex(index = 5)
    public String mobile;

    /**
     * 验证码
     */
    @FieldIndex(index = 6)
    public String code;

    /**
     * 设备号
     */
    @FieldIndex(index = 7)
    public String deviceId;

    /**
     * Every field is a String, so decode casts each obj to String. Ids other than 1 to 7 leave the
     * model unchanged, and a null obj resets the matching field.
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
            case 5:
                mobile = (String) obj;
                break;
            case 6:
                code = (String) obj;
                break;
            case 7:
                deviceId = (String) obj;
                break;
        }
    }
}
