/*
 * Decodes a message wrapper that groups three nested objects: a BaseMessageModel, a
 * ReceiverMessageStatusModel and a SenderMessageStatusModel at indices 1 to 3. Each must reach
 * decode already built, because the switch only casts and stores it. This model is the element
 * type of ConversationModel.lastMessages.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class MessageModel implements Decodable {
    @FieldIndex(index = 1)
    public BaseMessageModel baseMessage;
    @FieldIndex(index = 2)
    public ReceiverMessageStatusModel receiverMessageStatus;
    @FieldIndex(index = 3)
    public SenderMessageStatusModel senderMessageStatus;

    public MessageModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.baseMessage = (BaseMessageModel) fieldValue;
                break;
            case 2:
                this.receiverMessageStatus = (ReceiverMessageStatusModel) fieldValue;
                break;
            case 3:
                this.senderMessageStatus = (SenderMessageStatusModel) fieldValue;
                break;
            default:
                break;
        }
    }

}
