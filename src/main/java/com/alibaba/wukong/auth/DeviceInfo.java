package com.alibaba.wukong.auth;

/**
 * Device credentials of the app (see {@link AuthService#setDeviceInfo}).
 */
public class DeviceInfo {

    /**
     * Final; a changed secret needs a new DeviceInfo.
     */
    private final String appSecret;

    public DeviceInfo(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
