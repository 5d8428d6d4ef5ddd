/*
 * Wraps one byte array under index 1. decode stores the array reference it is given and ignores
 * every other index.
 */
package com.alibaba.wukong.idl.setting.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class RegisterModel implements Decodable {
    @FieldIndex(index = 1)
    public byte[] cloudSettingBytes;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                cloudSettingBytes = (byte[])value;
                break;
        }
    }
}
