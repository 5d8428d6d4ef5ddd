/*
 * Bundles several lists delivered together: messages, read entries, conversation notices, message
 * tags, read-status lists, private conversation entries and message notices. decode fills each
 * list from the value whose index matches its @FieldIndex. Indices run 1 to 6 and then 8, so any
 * other index, including 7, falls through the switch and is dropped.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

import java.util.List;

public final class ReconnectMessageModel implements Decodable {
    @FieldIndex(index = 1)
    public List<MessageModel> messageList;
    @FieldIndex(index = 2)
    public List<DeliveryMessageStatusModel> readList;
    @FieldIndex(index = 3)
    public List<ConversationNotificationModel> conversationList;
    @FieldIndex(index = 4)
    public List<MessageTagNoticeModel> messageTagList;
    @FieldIndex(index = 5)
    public List<MessageReadStatusListModel> readStatusList;
    @FieldIndex(index = 6)
    public List<ConversationPrivateModel> conversationPrivateList;
    @FieldIndex(index = 8)
    public List<MessageNoticeModel> msgNoticeList;

    @Override
    public void decode(int index, Object obj) {
        // Each raw List cast checks only that the value is a List. Element types are not verified,
        // so a wrong element type surfaces only later, when a caller reads an element.
        switch (index) {
            case 1:
                this.messageList = (List)obj;
                break;
            case 2:
                this.readList = (List)obj;
                break;
            case 3:
                this.conversationList = (List)obj;
                break;
            case 4:
                this.messageTagList = (List)obj;
                break;
            case 5:
                this.readStatusList = (List)obj;
                break;
            case 6:
                this.conversationPrivateList = (List)obj;
                break;
            case 8:
                this.msgNoticeList = (List)obj;
                break;
        }
    }
}
