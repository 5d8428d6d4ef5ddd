package com.alibaba.wukong.settings;

/**
 * Settings of the SDK itself, kept among the cloud settings.
 */
public enum WKSettingType {
    /** The user's language. */
    LOCALE,
    /** Whether push notifications are on ("1") or off ("0"). */
    XPN
}
