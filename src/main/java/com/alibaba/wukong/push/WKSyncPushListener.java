package com.alibaba.wukong.push;

import com.alibaba.wukong.WKListener;

/**
 * Listens to the app's own sync pushes ({@link CustomSyncData}).
 */
public interface WKSyncPushListener extends WKListener {
}
