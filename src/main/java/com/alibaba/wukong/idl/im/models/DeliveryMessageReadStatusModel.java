/*
 * Decodes a read status delivered for one message: conversationId, messageId, and a
 * ReceiverMessageStatusModel at index 3 that must arrive as an already decoded object. This model
 * is the element type of MessageReadStatusListModel.readStatusList.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class DeliveryMessageReadStatusModel implements Decodable {
    @FieldIndex(index = 1)
    public String conversationId;
    @FieldIndex(index = 2)
    public Long messageId;
    @FieldIndex(index = 3)
    public ReceiverMessageStatusModel status;

    public DeliveryMessageReadStatusModel() {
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
                this.status = (ReceiverMessageStatusModel) fieldValue;
                break;
            default:
                break;
        }
    }

}
