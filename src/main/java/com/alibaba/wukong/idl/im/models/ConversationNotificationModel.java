/*
 * Decodes a conversation change notification with twelve fields. Three Boolean flags, isKicked,
 * isQuit and isDisband, sit at indices 5, 8 and 9 among the conversation fields. Each decode call
 * sets one field by index, unknown indices fall to default, and fields that are never sent remain
 * null.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.Map;

public final class ConversationNotificationModel implements Decodable {
    @FieldIndex(index = 1)
    public String conversationId;
    @FieldIndex(index = 2)
    public Integer memberCount;
    @FieldIndex(index = 3)
    public String title;
    @FieldIndex(index = 4)
    public String icon;
    @FieldIndex(index = 5)
    public Boolean isKicked;
    @FieldIndex(index = 6)
    public Long tag;
    @FieldIndex(index = 7)
    public Map<String, String> extension;
    @FieldIndex(index = 8)
    public Boolean isQuit;
    @FieldIndex(index = 9)
    public Boolean isDisband;
    @FieldIndex(index = 10)
    public Integer authority;
    @FieldIndex(index = 11)
    public Integer memberLimit;
    @FieldIndex(index = 12)
    public Integer superGroup;

    public ConversationNotificationModel() {
    }


    /**
     * No field depends on another, so values may arrive in any order; a repeated index overwrites
     * the earlier value.
     */
    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.conversationId = (String) fieldValue;
                break;
            case 2:
                this.memberCount = (Integer) fieldValue;
                break;
            case 3:
                this.title = (String) fieldValue;
                break;
            case 4:
                this.icon = (String) fieldValue;
                break;
            // The flags are Boolean objects, so a notification that leaves one out leaves it null
            // rather than false. Unboxing that null into a boolean throws NullPointerException.
            case 5:
                this.isKicked = (Boolean) fieldValue;
                break;
            case 6:
                this.tag = (Long) fieldValue;
                break;
            case 7:
                this.extension = (Map<String, String>) fieldValue;
                break;
            case 8:
                this.isQuit = (Boolean) fieldValue;
                break;
            case 9:
                this.isDisband = (Boolean) fieldValue;
                break;
            // Indices 10 to 12 hold Integer values, and a Long value fails these casts.
            case 10:
                this.authority = (Integer) fieldValue;
                break;
            case 11:
                this.memberLimit = (Integer) fieldValue;
                break;
            case 12:
                this.superGroup = (Integer) fieldValue;
                break;
            default:
                break;
        }
    }

}
