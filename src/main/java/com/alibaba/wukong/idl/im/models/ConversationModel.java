/*
 * Decodes a conversation together with its latest messages. Index 1 must be an already built
 * BaseConversationModel, and index 2 a List whose elements are expected to be MessageModel
 * objects.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.List;

public final class ConversationModel implements Decodable {
    @FieldIndex(index = 1)
    public BaseConversationModel baseConversation;
    @FieldIndex(index = 2)
    public List<MessageModel> lastMessages;

    public ConversationModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.baseConversation = (BaseConversationModel) fieldValue;
                break;
            // This cast does not check element types, so a wrong element throws ClassCastException
            // only when it is read as MessageModel.
            case 2:
                this.lastMessages = (List<MessageModel>) fieldValue;
                break;
            default:
                break;
        }
    }

}
