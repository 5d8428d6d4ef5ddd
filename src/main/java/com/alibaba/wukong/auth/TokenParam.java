package com.alibaba.wukong.auth;

/**
 * Login with a token the app's own server issued.
 */
public class TokenParam {

    /**
     * Neither field is checked here; nulls pass through as they are.
     */
    public String domain;
    public String secretToken;
}
