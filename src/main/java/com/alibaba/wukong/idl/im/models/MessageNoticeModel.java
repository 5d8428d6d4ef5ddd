/*
 * Decodes a notice about one message, identified by conversationId and messageId, with an
 * extension map and an Integer recallStatus at index 4.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.Map;

public final class MessageNoticeModel implements Decodable {
    @FieldIndex(index = 1)
    public String conversationId;
    @FieldIndex(index = 2)
    public Long messageId;
    @FieldIndex(index = 3)
    public Map<String, String> extension;
    @FieldIndex(index = 4)
    public Integer recallStatus;
    public MessageNoticeModel() {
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
                this.extension = (Map<String, String>) fieldValue;
                break;
            // A recallStatus sent as a Long fails this cast. One that is never sent stays null, so
            // readers must check it before unboxing.
            case 4:
                this.recallStatus = (Integer) fieldValue;
                break;
            default:
                break;
        }
    }

}
