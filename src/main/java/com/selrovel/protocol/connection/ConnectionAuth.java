/*
 * Holds a connection's token, auth info and enabled flag, and lets the flag be turned on only when
 * the AuthInfo has version 1 or higher, so setAuth must come before setEnabled.
 */
package com.selrovel.protocol.connection;

import com.alibaba.wukong.auth.AuthInfo;

public class ConnectionAuth {
    private String token;
    private boolean enabled;
    private AuthInfo auth;

    public void reset() {
        auth = null;
        enabled = false;
        token = null;
    }

    public void setAuth(AuthInfo auth) {
        this.auth = auth;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Without auth, or with a version below 1, any request is stored as false, so a later setAuth
     * does not turn the flag on by itself.
     */
    public void setEnabled(boolean enabled) {
        if (auth == null || auth.getVersion() < 1) {
            this.enabled = false;
        } else {
            this.enabled = enabled;
        }
    }

    public String getToken() {
        return token;
    }

    public AuthInfo getAuth() {
        return auth;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
