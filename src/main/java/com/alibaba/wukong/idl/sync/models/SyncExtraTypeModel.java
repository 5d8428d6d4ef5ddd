/*
 * Holds a single push type integer. decode sets it for index 1, ignores other indexes, and throws
 * ClassCastException if the value is not an Integer.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

/**
 * 推送扩展.
 */
public final class SyncExtraTypeModel implements Decodable {

    /**
     * 推送类型.
     */
    @FieldIndex(index = 1)
    public Integer type;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                type = (Integer) value;
                break;
        }
    }
}
