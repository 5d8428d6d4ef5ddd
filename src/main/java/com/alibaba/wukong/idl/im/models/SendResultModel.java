/*
 * Carries the reply for a sent message: its id, creation time and a nested sender status. decode
 * sets these one field at a time for indices 1 to 3 and ignores other indices.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class SendResultModel implements Decodable {
    @FieldIndex(index = 1)
    public Long messageId;
    @FieldIndex(index = 2)
    public Long createdAt;
    @FieldIndex(index = 3)
    public SenderMessageStatusModel model;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                this.messageId = (Long)obj;
                break;
            case 2:
                this.createdAt = (Long)obj;
                break;
            case 3:
                // The nested status arrives as an already built SenderMessageStatusModel.
                this.model = (SenderMessageStatusModel)obj;
                break;
        }
    }
}
