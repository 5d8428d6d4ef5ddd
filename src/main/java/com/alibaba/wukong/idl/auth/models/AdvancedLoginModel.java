/*
 * Holds the seven fields of an advanced login request and fills them one at a time through decode,
 * where each numeric id matches the @FieldIndex of the field it sets.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class AdvancedLoginModel implements Decodable {

    /**
     * 平台信息
     */
    @FieldIndex(index = 1)
    public String domain;

    /**
     * Key
     */
    @FieldIndex(index = 2)
    public String appKey;

    /**
     * 用户openId
     */
    @FieldIndex(index = 3)
    public Long openId;

    /**
     * 登录nonce
     */
    @FieldIndex(index = 4)
    public String nonce;

    /**
     * 登录时间戳
     */
    @FieldIndex(index = 5)
    public Long timestamp;

    /**
     * 签名
     */
    @FieldIndex(index = 6)
    public String signature;

    /**
     * 设备号
     */
    @FieldIndex(index = 7)
    public String deviceId;

    @Override
    public void decode(int id, Object obj) {
        switch (id) {
            case 1:
                domain = (String) obj;
                break;
            case 2:
                appKey = (String) obj;
                break;
            case 3:
                openId = (Long) obj;
                break;
            case 4:
                nonce = (String) obj;
                break;
            case 5:
                timestamp = (Long) obj;
                break;
            case 6:
                signature = (String) obj;
                break;
            case 7:
                deviceId = (String) obj;
                break;
        }
    }
}
