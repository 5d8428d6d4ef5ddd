package com.alibaba.wukong.settings;

import java.util.List;

/**
 * Told on the UI thread when cloud settings change.
 */
public interface CloudSettingListener {

    /**
     * Runs on the UI thread, so keep the work here short.
     */
    void onChanged(List<CloudSetting> settings);
}
