/*
 * Describes one device's presence change as a serializable value: an integer device type from
 * DeviceType, a StatusType saying whether the entry is an action or a status, an ONLINE or OFFLINE
 * code, and the time of the change. StatusType turns stored integers back into constants.
 */
package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 * This class is for {@code DeviceStatus}
 */
public interface DeviceStatus extends Serializable {
    class DeviceType {
        public static final int UNKNOWN = -1;
        public static final int DEFAULT = 0;
        public static final int WEB = 1;
        public static final int ANDROID = 2;
        public static final int IOS = 3;
        public static final int MAC = 4;
        public static final int WIN = 5;
    }

    int ONLINE = 1;
    int OFFLINE = 2;

    public enum StatusType {
        UNKNOWN(-1),
        ACTION(1),
        STATUS(2),
        ;

        /**
         * Scans every constant for a matching value, so fromValue(2) gives STATUS, while
         * fromValue(7) and fromValue(-1) both give UNKNOWN.
         */
        public static StatusType fromValue(int value) {
            StatusType[] types = StatusType.values();
            for (StatusType type : types) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        private int type;

        private StatusType(int t) {
            type = t;
        }

        public int getValue() {
            return type;
        }
    }

    /**
     * 返回设备类型
     * @return
     */
    public int deviceType();

    /**
     * 返回动作类型
     * @return
     */
    public StatusType type();// see StatusType

    /**
     * 返回哪种状态
     * @return
     */
    public int status();// see ONLINE, OFFLINE

    /**
     * 返回设备改变状态时间
     * @return
     */
    public long time();
}
