/*
 * Decodes the input for creating a conversation: a list of open ids at index 1, followed by title,
 * icon, extension, tag, type, memberLimit and superGroup. decode casts each value by index;
 * nothing here checks that openIds is non-empty or that any field is present.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.List;
import java.util.Map;

public final class CreateConversationModel implements Decodable {
    @FieldIndex(index = 1)
    public List<Long> openIds;
    @FieldIndex(index = 2)
    public String title;
    @FieldIndex(index = 3)
    public String icon;
    @FieldIndex(index = 4)
    public Map<String, String> extension;
    @FieldIndex(index = 5)
    public Long tag;
    @FieldIndex(index = 6)
    public Integer type;
    @FieldIndex(index = 7)
    public Integer memberLimit;
    @FieldIndex(index = 8)
    public Integer superGroup;

    public CreateConversationModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            // Only the List type is checked here. The elements are expected to be Long, and an
            // Integer element fails only when it is read as a Long.
            case 1:
                this.openIds = (List<Long>) fieldValue;
                break;
            case 2:
                this.title = (String) fieldValue;
                break;
            case 3:
                this.icon = (String) fieldValue;
                break;
            case 4:
                this.extension = (Map<String, String>) fieldValue;
                break;
            case 5:
                this.tag = (Long) fieldValue;
                break;
            // type sits at index 6 here, not index 2 as in the conversation models, so index
            // numbers cannot be shared between the two layouts.
            case 6:
                this.type = (Integer) fieldValue;
                break;
            case 7:
                this.memberLimit = (Integer) fieldValue;
                break;
            case 8:
                this.superGroup = (Integer) fieldValue;
                break;
            default:
                break;
        }
    }

}
