/*
 * Decodes a delivery status for one message: conversationId, messageId, a SenderMessageStatusModel
 * at index 3 and a String uuid at index 4.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class DeliveryMessageStatusModel implements Decodable {
    @FieldIndex(index = 1)
    public String conversationId;
    @FieldIndex(index = 2)
    public Long messageId;
    @FieldIndex(index = 3)
    public SenderMessageStatusModel status;
    @FieldIndex(index = 4)
    public String uuid;

    public DeliveryMessageStatusModel() {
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
                this.status = (SenderMessageStatusModel) fieldValue;
                break;
            // uuid at index 4 has no counterpart in DeliveryMessageReadStatusModel, whose layout
            // otherwise matches here except that index 3 holds a different status type.
            case 4:
                this.uuid = (String) fieldValue;
                break;
            default:
                break;
        }
    }

}
