package com.alibaba.wukong.im;

import java.io.Serializable;
import java.util.Map;

/**
 * A user's profile; implemented by {@link UserImpl}.
 */
public interface User extends Serializable {

    String alias();

    String aliasPinyin();

    String avatar();

    long birthday();

    String city();

    String countryCode();

    String extension(String key);

    Map<String, String> extension();

    int gender();

    boolean isActive();

    String mobile();

    String nickname();

    String nicknamePinyin();

    long openId();

    String remark();

    String remarkExtension(String key);

    Map<String, String> remarkExtension();

    String remarkSound();

    long version();
}
