/*
 * Decodes a notice as an Integer type at index 1 and raw content bytes at index 2. The byte array
 * is stored as passed, neither copied nor parsed here.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class NoticeModel implements Decodable {
    @FieldIndex(index = 1)
    public Integer type;
    @FieldIndex(index = 2)
    public byte[] content;

    public NoticeModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.type = (Integer) fieldValue;
                break;
            case 2:
                this.content = (byte[]) fieldValue;
                break;
            default:
                break;
        }
    }

}
