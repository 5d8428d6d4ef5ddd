package com.alibaba.wukong.push;

import com.alibaba.wukong.WKListener;

/**
 * Listens to the app's own pushes ({@link CustomData}).
 */
public interface WKPushListener extends WKListener {
}
