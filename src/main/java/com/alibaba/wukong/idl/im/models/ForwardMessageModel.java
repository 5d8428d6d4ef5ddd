/*
 * Decodes a request to forward a message: its uuid, the messageId, the toConversationId, a
 * nickName, and a nested XpnPushModel at index 5. decode casts each value by index and ignores the
 * rest.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class ForwardMessageModel implements Decodable {
    @FieldIndex(index = 1)
    public String uuid;

    @FieldIndex(index = 2)
    public Long messageId;

    @FieldIndex(index = 3)
    public String toConversationId;

    @FieldIndex(index = 4)
    public String nickName;

    @FieldIndex(index = 5)
    public XpnPushModel xpnModel;

    public ForwardMessageModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.uuid = (String) fieldValue;
                break;
            case 2:
                this.messageId = (Long) fieldValue;
                break;
            case 3:
                this.toConversationId = (String) fieldValue;
                break;
            case 4:
                this.nickName = (String) fieldValue;
                break;
            // The push model must already be a decoded XpnPushModel object. A null leaves xpnModel
            // null, which readers must allow for.
            case 5:
                this.xpnModel = (XpnPushModel) fieldValue;
                break;
            default:
                break;
        }
    }

}
