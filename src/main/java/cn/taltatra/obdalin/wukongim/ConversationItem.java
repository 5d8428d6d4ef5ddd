/*
 * Holds one row of the conversation list: a type code, a title and avatar, and either an IM
 * Conversation or, for non-IM rows, a ConversationListOtherItem with its own unread count, last
 * message text and time. Other code in the package matches rows by type 4 and the conversation's
 * id.
 */
package cn.taltatra.obdalin.wukongim;

import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;

/**
 * 会话列表的一项: 类型4为IM会话, 类型2为系统消息(内容在otherItem中)
 */
public class ConversationItem {

    private int type;
    private String title;
    private String avatar;
    private Conversation conversation;
    private ConversationListOtherItem otherItem;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the value stored by setAvatar.
     */
    public String getIconUrl() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public ConversationListOtherItem getOtherItem() {
        return otherItem;
    }

    public void setOtherItem(ConversationListOtherItem otherItem) {
        this.otherItem = otherItem;
    }

    /**
     * 非IM会话项(系统消息)的未读数、最后一条消息及时间
     */
    public static class ConversationListOtherItem implements Serializable {

        private int unreadCount;
        private String lastMessage;
        private long createTime;

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public void setLastMessage(String lastMessage) {
            this.lastMessage = lastMessage;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
