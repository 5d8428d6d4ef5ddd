/*
 * Holds the wire form of a stored message. The msgpack decoder sets each field through decode,
 * using the same index its annotation declares, so annotation indexes and switch cases must stay
 * in step.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

import java.util.Map;

/**
 * A message as the server stores it; also the payload of the "/s/msg" push.
 */
public final class BaseMessageModel implements Decodable {
    @FieldIndex(index = 1)
    public Long messageId;
    @FieldIndex(index = 2)
    public String conversationId;
    @FieldIndex(index = 3)
    public OpenIdExModel openIdEx;
    @FieldIndex(index = 4)
    public Integer type;
    @FieldIndex(index = 5)
    public Integer creatorType;
    @FieldIndex(index = 6)
    public ContentModel content;
    @FieldIndex(index = 7)
    public Long createdAt;
    @FieldIndex(index = 8)
    public Long tag;
    @FieldIndex(index = 9)
    public Map<String, String> extension;
    @FieldIndex(index = 10)
    public Long memberTag;
    @FieldIndex(index = 11)
    public Map<String, String> memberExtension;
    @FieldIndex(index = 12)
    public Integer recallStatus;

    /**
     * Each value must already be of the field's decoded type. Nested models such as the content
     * arrive as finished objects, and a value of another type fails the cast with a
     * ClassCastException.
     */
    @Override
    public void decode(int index, Object obj) {
        // An index with no case, such as 13, matches nothing, so the value is dropped and every
        // field stays as it was.
        switch (index) {
            case 1:
                this.messageId = (Long) obj;
                break;
            case 2:
                this.conversationId = (String) obj;
                break;
            case 3:
                this.openIdEx = (OpenIdExModel) obj;
                break;
            case 4:
                this.type = (Integer) obj;
                break;
            case 5:
                this.creatorType = (Integer) obj;
                break;
            case 6:
                this.content = (ContentModel) obj;
                break;
            case 7:
                this.createdAt = (Long) obj;
                break;
            case 8:
                this.tag = (Long) obj;
                break;
            case 9:
                // The map is taken as decoded, with its key and value types unchecked; the member
                // extension at index 11 is handled the same way.
                this.extension = (Map) obj;
                break;
            case 10:
                this.memberTag = (Long) obj;
                break;
            case 11:
                this.memberExtension = (Map) obj;
                break;
            case 12:
                this.recallStatus = (Integer) obj;
                break;
        }
    }
}
