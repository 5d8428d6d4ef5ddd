/*
 * Holds the token reply delivered to the OAuth callbacks, decoded field by field where each id
 * matches a field's @FieldIndex.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class OAuthModel implements Decodable {

    /**
     * access_token
     */
    @FieldIndex(index = 1)
    public String accessToken;

    /**
     * refresh_token
     */
    @FieldIndex(index = 2)
    public String refreshToken;

    /**
     * 有效时间
     */
    @FieldIndex(index = 3)
    public Long expertIn;

    /**
     * 命令
     */
    @FieldIndex(index = 4)
    public String cmd;

    /**
     * openid
     */
    @FieldIndex(index = 5)
    public Long openId;

    /**
     * Ids 1 to 5 set accessToken, refreshToken, expertIn, cmd and openId, and other ids are
     * ignored. Ids 3 and 5 need a Long, or the cast throws.
     */
    @Override
    public void decode(int id, Object obj) {
        switch (id) {
            case 1:
                accessToken = (String) obj;
                break;
            case 2:
                refreshToken = (String) obj;
                break;
            case 3:
                expertIn = (Long) obj;
                break;
            case 4:
                cmd = (String) obj;
                break;
            case 5:
                openId = (Long) obj;
                break;
        }
    }
}
