/*
 * Holds an image record (media id, size, a type code, raw bytes, file type and orientation) that
 * decode fills one value at a time. Each call stores the value in the field whose @FieldIndex
 * matches the index and leaves the other fields untouched.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class PhotoContentModel implements Decodable {
    @FieldIndex(index = 1)
    public String mediaId;
    @FieldIndex(index = 2)
    public Long picSize;
    @FieldIndex(index = 3)
    public Integer type;
    @FieldIndex(index = 4)
    public byte[] picBytes;
    @FieldIndex(index = 5)
    public Integer fileType;
    @FieldIndex(index = 6)
    public Integer orientation;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                this.mediaId = (String)obj;
                break;
            case 2:
                this.picSize = (Long)obj;
                break;
            case 3:
                this.type = (Integer)obj;
                break;
            case 4:
                // The array reference is stored as received; its bytes are not interpreted here.
                this.picBytes = (byte[])obj;
                break;
            case 5:
                this.fileType = (Integer)obj;
                break;
            case 6:
                this.orientation = (Integer)obj;
                break;
        }
    }
}
