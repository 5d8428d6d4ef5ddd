/*
 * Decodes the largest conversation record in this group, with seventeen fields; it appears as a
 * nested field in ConversationCardModel and ConversationModel. decode is the single entry point: a
 * caller passes an index from 1 to 17 and a value, and the matching case casts and assigns it.
 * Nothing checks that every field arrives, so readers must treat each field as possibly null.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.Map;

public final class BaseConversationModel implements Decodable {
    @FieldIndex(index = 1)
    public String conversationId;
    @FieldIndex(index = 2)
    public Integer type;
    @FieldIndex(index = 3)
    public Integer memberCount;
    @FieldIndex(index = 4)
    public String title;
    @FieldIndex(index = 5)
    public String icon;
    @FieldIndex(index = 6)
    public Map<String, String> extension;
    @FieldIndex(index = 7)
    public Long createAt;
    @FieldIndex(index = 8)
    public Map<String, String> memberExtension;
    @FieldIndex(index = 9)
    public Integer notificationOff;
    @FieldIndex(index = 10)
    public Long tag;
    @FieldIndex(index = 11)
    public Long sort;
    @FieldIndex(index = 12)
    public Integer status;
    @FieldIndex(index = 13)
    public String notificationSound;
    @FieldIndex(index = 14)
    public Integer authority;
    @FieldIndex(index = 15)
    public Long ownerId;
    @FieldIndex(index = 16)
    public Integer memberLimit;
    @FieldIndex(index = 17)
    public Integer superGroup;

    public BaseConversationModel() {
    }

    /**
     * Setting the same index twice keeps the last value. A null value clears the field, because
     * casting null never throws.
     */
    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        // The case numbers must stay equal to the FieldIndex values above. A new field needs both
        // an annotation and a case; otherwise values for its index fall to default and are
        // dropped.
        switch (fieldIndex) {
            case 1:
                this.conversationId = (String) fieldValue;
                break;
            case 2:
                this.type = (Integer) fieldValue;
                break;
            case 3:
                this.memberCount = (Integer) fieldValue;
                break;
            case 4:
                this.title = (String) fieldValue;
                break;
            case 5:
                this.icon = (String) fieldValue;
                break;
            case 6:
                this.extension = (Map<String, String>) fieldValue;
                break;
            // createAt, tag, sort and ownerId accept only Long objects; an Integer value fails the
            // cast even when it is small.
            case 7:
                this.createAt = (Long) fieldValue;
                break;
            case 8:
                this.memberExtension = (Map<String, String>) fieldValue;
                break;
            case 9:
                this.notificationOff = (Integer) fieldValue;
                break;
            case 10:
                this.tag = (Long) fieldValue;
                break;
            case 11:
                this.sort = (Long) fieldValue;
                break;
            case 12:
                this.status = (Integer) fieldValue;
                break;
            case 13:
                this.notificationSound = (String) fieldValue;
                break;
            case 14:
                this.authority = (Integer) fieldValue;
                break;
            case 15:
                this.ownerId = (Long) fieldValue;
                break;
            case 16:
                this.memberLimit = (Integer) fieldValue;
                break;
            case 17:
                this.superGroup = (Integer) fieldValue;
                break;
            default:
                break;
        }
    }

}
