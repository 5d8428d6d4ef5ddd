package com.alibaba.wukong.auth;

/**
 * Login with the account's openId and its secret.
 */
@Deprecated
public class LoginParam {

    public String org;
    public String domain;
    public String appSecret;
    /**
     * Sent unchecked; 0 makes the saved account depend on the server's openId.
     */
    public long openId;
    public String openSecret;
}
