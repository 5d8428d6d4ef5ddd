/*
 * Decodes file message content: mediaId, fileName and fileType as Strings at indices 1 to 3, and
 * fileSize as a Long at index 4; other indices are ignored.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class FileContentModel implements Decodable {
    @FieldIndex(index = 1)
    public String mediaId;
    @FieldIndex(index = 2)
    public String fileName;
    @FieldIndex(index = 3)
    public String fileType;

    @FieldIndex(index = 4)
    public Long fileSize;

    public FileContentModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.mediaId = (String) fieldValue;
                break;
            case 2:
                this.fileName = (String) fieldValue;
                break;
            case 3:
                this.fileType = (String) fieldValue;
                break;
            // fileSize must be a Long object. A size such as 2048 sent as an Integer fails this
            // cast instead of widening.
            case 4:
                this.fileSize = (Long) fieldValue;
                break;
            default:
                break;
        }
    }

}
