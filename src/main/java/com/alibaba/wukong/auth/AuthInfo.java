package com.alibaba.wukong.auth;

import java.io.Serializable;

/**
 * The signed-in account: who it is and its tokens.
 */
public class AuthInfo implements Serializable {

    /** Format version of a stored auth info; 0 for none. */
    static final int VERSION = 1;

    long openId;
    String domain;
    String nickname;
    String accessToken;
    String refreshToken;
    /**
     * Set to VERSION on every login; an account stored without this key reads back as 0.
     */
    int version;

    public long getOpenId() {
        return openId;
    }

    public String getDomain() {
        return domain;
    }

    public String getNickname() {
        return nickname;
    }

    public int getVersion() {
        return version;
    }
}
