/*
 * Has the same type-and-bytes shape as NoticeModel, with an added pushMessageId string at index 3.
 * decode assigns each field by its index, ignores unknown indices and leaves the byte content
 * uninterpreted.
 */
package com.alibaba.wukong.idl.push.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class PayloadModel implements Decodable {
    @FieldIndex(index = 1)
    public Integer type;
    @FieldIndex(index = 2)
    public byte[] content;
    @FieldIndex(index = 3)
    public String pushMessageId;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                this.type = (Integer)obj;
                break;
            case 2:
                this.content = (byte[])obj;
                break;
            case 3:
                // A value that is not a String throws ClassCastException here.
                this.pushMessageId = (String)obj;
                break;
        }
    }
}
