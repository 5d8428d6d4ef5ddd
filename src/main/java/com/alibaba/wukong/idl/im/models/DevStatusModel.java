/*
 * Decodes a device status of four values: Integer type, status and deviceType at indices 1, 2 and
 * 4, and a Long time at index 3.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class DevStatusModel implements Decodable {
    @FieldIndex(index = 1)
    public Integer type;
    @FieldIndex(index = 2)
    public Integer status;

    @FieldIndex(index = 3)
    public Long time;

    @FieldIndex(index = 4)
    public Integer deviceType;
    public DevStatusModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.type = (Integer) fieldValue;
                break;
            case 2:
                this.status = (Integer) fieldValue;
                break;
            // Only time is a Long. Sending it as an Integer throws ClassCastException, while the
            // three Integer fields reject Long values.
            case 3:
                this.time = (Long) fieldValue;
                break;
            case 4:
                this.deviceType = (Integer) fieldValue;
                break;
            default:
                break;
        }
    }

}
