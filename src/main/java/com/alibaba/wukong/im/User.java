package com.alibaba.wukong.im;

import java.io.Serializable;
import java.util.Map;

/**
 * A user's profile; implemented by {@link UserImpl}.
 */
public interface User extends Serializable {

    enum Gender {
        UNKNOWN(0),
        MALE(1),
        FEMALE(2);

        private final int value;

        /**
         * gender() returns the int form; compare it with typeValue(): 0, 1 or 2.
         */
        Gender(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }
    }

    String alias();

    String aliasPinyin();

    String avatar();

    long birthday();

    String city();

    String countryCode();

    /**
     * The one-key forms read a single entry of the matching map.
     */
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
