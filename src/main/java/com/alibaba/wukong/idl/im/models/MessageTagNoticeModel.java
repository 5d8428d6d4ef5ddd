/*
 * Decodes a member tag notice for one message: conversationId and messageId, then a Long memberTag
 * and a memberExtension map at indices 3 and 4.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.Map;

public final class MessageTagNoticeModel implements Decodable {
    @FieldIndex(index = 1)
    public String conversationId;
    @FieldIndex(index = 2)
    public Long messageId;
    @FieldIndex(index = 3)
    public Long memberTag;
    @FieldIndex(index = 4)
    public Map<String, String> memberExtension;
    public MessageTagNoticeModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.conversationId = (String) fieldValue;
                break;
            case 2:
                this.messageId = (Long) fieldValue;
                break;
            case 3:
                this.memberTag = (Long) fieldValue;
                break;
            // As with the other map fields, the cast checks only the Map type, and the map is
            // stored as given rather than copied.
            case 4:
                this.memberExtension = (Map<String, String>) fieldValue;
                break;
            default:
                break;
        }
    }

}
