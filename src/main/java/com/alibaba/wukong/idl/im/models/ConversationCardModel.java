/*
 * Decodes a conversation card. Index 1 must already be a decoded BaseConversationModel object, not
 * raw data, because decode only casts it; index 2 is a Long openId and index 3 is a Boolean
 * isMember.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class ConversationCardModel implements Decodable {
    @FieldIndex(index = 1)
    public BaseConversationModel baseConversation;
    @FieldIndex(index = 2)
    public Long openId;
    @FieldIndex(index = 3)
    public Boolean isMember;

    public ConversationCardModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.baseConversation = (BaseConversationModel) fieldValue;
                break;
            case 2:
                this.openId = (Long) fieldValue;
                break;
            // A null here leaves isMember null, so readers must check it before treating it as
            // false.
            case 3:
                this.isMember = (Boolean) fieldValue;
                break;
            default:
                break;
        }
    }

}
