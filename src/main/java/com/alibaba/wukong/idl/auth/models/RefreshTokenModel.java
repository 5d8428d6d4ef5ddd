/*
 * Carries the three-field refreshToken request, filled by decode where each id names the field
 * with that @FieldIndex.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class RefreshTokenModel implements Decodable {

    /**
     * refresh_token
     */
    @FieldIndex(index = 1)
    public String refreshToken;

    /**
     * appKey
     */
    @FieldIndex(index = 2)
    public String appKey;

    /**
     * 设备号
     */
    @FieldIndex(index = 3)
    public String deviceId;

    /**
     * Unknown ids fall through the switch without effect, and a value of any type other than
     * String throws ClassCastException.
     */
    @Override
    public void decode(int id, Object obj) {
        switch (id) {
            case 1:
                refreshToken = (String) obj;
                break;
            case 2:
                appKey = (String) obj;
                break;
            case 3:
                deviceId = (String) obj;
                break;
        }
    }
}
