/*
 * Decodes a three-field conversation info record, storing conversationId, tag and extension from
 * indices 1 to 3 and ignoring other indices.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.Map;

public final class ConversationInfoModel implements Decodable {
    @FieldIndex(index = 1)
    public String conversationId;
    @FieldIndex(index = 2)
    public Long tag;
    @FieldIndex(index = 3)
    public Map<String, String> extension;

    public ConversationInfoModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.conversationId = (String) fieldValue;
                break;
            case 2:
                this.tag = (Long) fieldValue;
                break;
            // The map is stored by reference as given. The cast checks only the Map type, not its
            // String entries.
            case 3:
                this.extension = (Map<String, String>) fieldValue;
                break;
            default:
                break;
        }
    }

}
