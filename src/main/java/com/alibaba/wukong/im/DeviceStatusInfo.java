/*
 * Read-only DeviceStatus built from a DevStatusModel. Its device type, status kind, status value
 * and time are copied once through the Utils converters and then only returned.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.im.models.DevStatusModel;
import com.alibaba.wukong.im.utils.Utils;

public class DeviceStatusInfo implements DeviceStatus {

    private int deviceTypeValue;
    private StatusType statusKind;
    private int statusValue;
    private long timestamp;

    /**
     * Returns null for a null model; otherwise each boxed model field is unwrapped through
     * Utils.intValue or Utils.longValue.
     */
    public static DeviceStatusInfo fromModel(DevStatusModel model) {
        DeviceStatusInfo status = null;
        if (model != null) {
            status = new DeviceStatusInfo();
            status.deviceTypeValue = Utils.intValue(model.deviceType);
            // The raw type number is mapped to a StatusType through StatusType.fromValue.
            status.statusKind = StatusType.fromValue(Utils.intValue(model.type));
            status.statusValue = Utils.intValue(model.status);
            status.timestamp = Utils.longValue(model.time);
        }
        return status;
    }

    @Override
    public int deviceType() {
        return deviceTypeValue;
    }

    @Override
    public StatusType type() {
        return statusKind;
    }

    @Override
    public int status() {
        return statusValue;
    }

    @Override
    public long time() {
        return timestamp;
    }

}
