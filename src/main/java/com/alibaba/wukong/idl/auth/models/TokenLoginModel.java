/*
 * Carries the four String fields of the loginWithToken request and fills them through decode by
 * @FieldIndex.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class TokenLoginModel implements Decodable {

    /**
     * 平台
     */
    @FieldIndex(index = 1)
    public String domain;

    /**
     * Key
     */
    @FieldIndex(index = 2)
    public String appKey;

    /**
     * 设备号
     */
    @FieldIndex(index = 3)
    public String deviceId;

    /**
     * 登录令牌
     */
    @FieldIndex(index = 4)
    public String secretToken;

    /**
     * decode(4, value) stores the login token in secretToken. Ids outside 1 to 4 are ignored, and
     * a non-String obj throws ClassCastException.
     */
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
                deviceId = (String) obj;
                break;
            case 4:
                secretToken = (String) obj;
                break;
        }
    }
}
