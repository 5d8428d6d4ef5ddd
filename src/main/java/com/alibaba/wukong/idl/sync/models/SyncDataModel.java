/*
 * Pairs an integer objectType with a byte payload. decode only stores both; it does not read the
 * bytes, so turning them into an object by type is left to the caller.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

/**
 * 推送的data．
 */
public final class SyncDataModel implements Decodable {

    /**
     * 对象类型.
     */
    @FieldIndex(index = 1)
    public Integer objectType;

    /**
     * 包内容，根据类型反序列化出对象.
     */
    @FieldIndex(index = 2)
    public byte[] data;

    /**
     * Indexes other than 1 and 2 pass through the switch without effect.
     */
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                objectType = (Integer) value;
                break;
            case 2:
                data = (byte[]) value;
                break;
        }
    }
}
