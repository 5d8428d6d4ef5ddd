/*
 * Decodes a nine-field conversation record whose indices differ from BaseConversationModel: here
 * tag is index 6 and extension is index 7, while in that model index 6 is extension. Each decode
 * call casts one value into the field with the matching FieldIndex; unknown indices are dropped
 * and missing ones stay null.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.Map;

public final class CommonConversationModel implements Decodable {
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
    public Long tag;
    @FieldIndex(index = 7)
    public Map<String, String> extension;
    @FieldIndex(index = 8)
    public Integer authority;
    @FieldIndex(index = 9)
    public Long ownerId;

    public CommonConversationModel() {
    }


    /**
     * A value laid out for the other model breaks here: a Map passed at index 6 throws
     * ClassCastException when cast to Long.
     */
    @Override
    public void decode(int fieldIndex, Object fieldValue) {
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
                this.tag = (Long) fieldValue;
                break;
            // The cast checks only that the value is a Map; key and value types are not checked
            // until entries are read.
            case 7:
                this.extension = (Map<String, String>) fieldValue;
                break;
            case 8:
                this.authority = (Integer) fieldValue;
                break;
            case 9:
                this.ownerId = (Long) fieldValue;
                break;
            default:
                break;
        }
    }

}
