package com.alibaba.wukong;

/**
 * Marks a listener registered with {@link WKManager#registerListener}.
 */
public interface WKListener {
}
