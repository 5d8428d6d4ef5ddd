package com.alibaba.wukong.auth;

/**
 * Login by a code sent to a mobile number.
 */
@Deprecated
public class SmsParam {

    /**
     * Plain fields with no checks; a field left unset stays null.
     */
    public String org;
    public String domain;
    public String appSecret;
    public String mobile;
    public String code;
}
