package com.alibaba.wukong.auth;

/**
 * Login signed by the app's own server: openId, nonce and timestamp signed together.
 */
public class ALoginParam {

    public String domain;
    public long openId;
    public String nonce;
    public long timestamp;
    public String signature;

    /**
     * Leaves openId and timestamp at 0 and the strings null; AuthProvider.login sends every field
     * as is, without checks.
     */
    public ALoginParam() {
    }

    public ALoginParam(String domain, long openId, String nonce, long timestamp, String signature) {
        this.domain = domain;
        this.openId = openId;
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.signature = signature;
    }
}
