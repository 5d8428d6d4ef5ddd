package com.alibaba.wukong.im;

import java.util.List;

/**
 * Told on the UI thread of device status pushes and of engine status changes.
 */
public interface StatusNotifyListener extends IMListener {

    /**
     * status lists the devices reported by one push.
     */
    void onDeviceStatusReceived(List<DeviceStatus> status);

    void onStatusChanged(IMStatus status);
}
