/*
 * Describes an outgoing message: ids, type codes, content, tag, a string extension map, nickname,
 * receiver ids and push settings. decode assigns each field from the value whose index matches its
 * @FieldIndex, for indices 1 to 10, and ignores the rest. Nested ContentModel and XpnPushModel
 * values are cast directly, so they must arrive as finished objects.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

import java.util.List;
import java.util.Map;

public final class SendMessageModel implements Decodable {
    @FieldIndex(index = 1)
    public String uuid;
    @FieldIndex(index = 2)
    public String conversationId;
    @FieldIndex(index = 3)
    public Integer type;
    @FieldIndex(index = 4)
    public Integer creatorType;
    @FieldIndex(index = 5)
    public ContentModel content;
    @FieldIndex(index = 6)
    public Long tag;
    @FieldIndex(index = 7)
    public Map<String, String> extension;
    @FieldIndex(index = 8)
    public String nickName;
    @FieldIndex(index = 9)
    public List<Long> receivers;
    @FieldIndex(index = 10)
    public XpnPushModel xpnModel;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                this.uuid = (String)obj;
                break;
            case 2:
                this.conversationId = (String)obj;
                break;
            case 3:
                this.type = (Integer)obj;
                break;
            case 4:
                this.creatorType = (Integer)obj;
                break;
            case 5:
                // The value must already be a ContentModel instance; anything else throws
                // ClassCastException.
                this.content = (ContentModel)obj;
                break;
            case 6:
                this.tag = (Long)obj;
                break;
            case 7:
                // This is an unchecked raw Map cast, so keys and values are not checked to be
                // Strings at this point.
                this.extension = (Map)obj;
                break;
            case 8:
                this.nickName = (String)obj;
                break;
            case 9:
                // Only the List type is checked here; Long elements are assumed.
                this.receivers = (List)obj;
                break;
            case 10:
                this.xpnModel = (XpnPushModel)obj;
                break;
        }
    }
}
