/*
 * Decodes a four-field record keyed by conversationId, with sort, hide and notificationOff. decode
 * casts each value by index and ignores indices outside 1 to 4.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class ConversationPrivateModel implements Decodable {
    @FieldIndex(index = 1)
    public String conversationId;
    @FieldIndex(index = 2)
    public Long sort;
    @FieldIndex(index = 3)
    public Boolean hide;
    @FieldIndex(index = 4)
    public Integer notificationOff;

    public ConversationPrivateModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.conversationId = (String) fieldValue;
                break;
            // sort is a Long here while notificationOff is an Integer, so the same number sent as
            // the wrong boxed type fails its cast.
            case 2:
                this.sort = (Long) fieldValue;
                break;
            case 3:
                this.hide = (Boolean) fieldValue;
                break;
            case 4:
                this.notificationOff = (Integer) fieldValue;
                break;
            default:
                break;
        }
    }

}
