/*
 * Carries one log entry for upload through LogService: an error code, a level and the message
 * text, plus user, app, OS and device fields that identify the entry's source. Indexes 1 to 10
 * follow the field declaration order.
 */
package com.alibaba.wukong.idl.trace.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

/**
 * 日志.
 */
public final class LogModel implements Decodable {
    /**
     * 错误码
     */
    @FieldIndex(index = 1)
    public Integer code;

    /**
     * 用户id
     */
    @FieldIndex(index = 2)
    public String uid;

    /**
     * App名称
     */
    @FieldIndex(index = 3)
    public String app;

    /**
     * App版本号
     */
    @FieldIndex(index = 4)
    public String appVer;

    /**
     * 操作系统名
     */
    @FieldIndex(index = 5)
    public String os;

    /**
     * 操作系统版本
     */
    @FieldIndex(index = 6)
    public String osVer;

    /**
     * 手机制造商
     */
    @FieldIndex(index = 7)
    public String manufacturer;

    /**
     * 手机型号
     */
    @FieldIndex(index = 8)
    public String model;

    /**
     * 日志级别
     */
    @FieldIndex(index = 9)
    public Integer level;

    /**
     * 日志内容.
     */
    @FieldIndex(index = 10)
    public String message;

    /**
     * Only code and level are Integer; every other index expects a String, so a uid or a version
     * number decoded as a number throws ClassCastException.
     */
    @Override
    public void decode(int index, Object value) {
        // Each case maps exactly one index, and an index outside 1 to 10 changes nothing.
        switch (index) {
            case 1:
                code = (Integer) value;
                break;
            case 2:
                uid = (String) value;
                break;
            case 3:
                app = (String) value;
                break;
            case 4:
                appVer = (String) value;
                break;
            case 5:
                os = (String) value;
                break;
            case 6:
                osVer = (String) value;
                break;
            case 7:
                manufacturer = (String) value;
                break;
            case 8:
                model = (String) value;
                break;
            case 9:
                level = (Integer) value;
                break;
            case 10:
                message = (String) value;
                break;
        }
    }
}
