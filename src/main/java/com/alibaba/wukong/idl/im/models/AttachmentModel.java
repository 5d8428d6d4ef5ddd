/*
 * Holds one attachment record that is filled one field at a time. Each call to decode takes a
 * numeric field index and a value, and the switch stores the value in the public field whose
 * FieldIndex annotation carries that index. Calls may come in any order, and fields that are never
 * set stay null.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.Map;

public final class AttachmentModel implements Decodable {
    @FieldIndex(index = 1)
    public Integer type;
    @FieldIndex(index = 2)
    public String url;
    @FieldIndex(index = 3)
    public Long size;
    @FieldIndex(index = 4)
    public byte[] data;
    @FieldIndex(index = 5)
    public Boolean isPreload;

    @FieldIndex(index = 6)
    public Map<String, String> extension;

    public AttachmentModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        // An index with no case falls to default and is ignored, so unexpected fields do not stop
        // decoding.
        switch (fieldIndex) {
            case 1:
                this.type = (Integer) fieldValue;
                break;
            case 2:
                this.url = (String) fieldValue;
                break;
            case 3:
                this.size = (Long) fieldValue;
                break;
            case 4:
                this.data = (byte[]) fieldValue;
                break;
            case 5:
                this.isPreload = (Boolean) fieldValue;
                break;
            case 6:
                this.extension = (Map<String, String>) fieldValue;
                break;
            default:
                break;
        }
    }

}
