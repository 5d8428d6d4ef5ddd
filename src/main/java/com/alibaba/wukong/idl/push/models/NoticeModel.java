/*
 * Holds a notice made of an integer type code and a byte array content, set by decode for indices
 * 1 and 2. The bytes are stored as received and not interpreted here.
 */
package com.alibaba.wukong.idl.push.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class NoticeModel implements Decodable {
    @FieldIndex(index = 1)
    public Integer type;
    @FieldIndex(index = 2)
    public byte[] content;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                this.type = (Integer)obj;
                break;
            case 2:
                this.content = (byte[])obj;
                break;
        }
    }
}
