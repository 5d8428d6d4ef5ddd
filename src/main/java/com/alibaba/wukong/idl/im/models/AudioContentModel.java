/*
 * Decodes an audio content record. decode maps indices 1 to 4 onto mediaId, duration, audioVolumns
 * and audioBytes, each matching its FieldIndex annotation; other indices are ignored, and fields
 * that are never set remain null.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.List;

public final class AudioContentModel implements Decodable {
    @FieldIndex(index = 1)
    public String mediaId;
    @FieldIndex(index = 2)
    public Long duration;

    @FieldIndex(index = 3)
    public List<Integer> audioVolumns;

    @FieldIndex(index = 4)
    public byte[] audioBytes;

    public AudioContentModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.mediaId = (String) fieldValue;
                break;
            // The value must already be a Long. A boxed Integer such as 5 fails this cast with
            // ClassCastException rather than widening.
            case 2:
                this.duration = (Long) fieldValue;
                break;
            case 3:
                this.audioVolumns = (List<Integer>) fieldValue;
                break;
            case 4:
                this.audioBytes = (byte[]) fieldValue;
                break;
            default:
                break;
        }
    }

}
