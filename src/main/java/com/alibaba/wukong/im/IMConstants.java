package com.alibaba.wukong.im;

/**
 * Global switches of the IM module.
 */
public class IMConstants {

    /** Whether user profiles are fetched and cached (set by {@link IMEngine#setUserAvailable}). */
    public static volatile boolean USER_AVAILABLE = false;
}
