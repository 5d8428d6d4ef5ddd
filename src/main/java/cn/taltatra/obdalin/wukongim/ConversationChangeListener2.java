/*
 * Sends every kind of conversation change event through one update: the matching rows in the
 * shared conversation list get the new Conversation objects and are passed to the fragment's
 * onUpdate. findItems is also used by ConversationListener for removals.
 */
package cn.taltatra.obdalin.wukongim;

import cn.taltatra.obdalin.fragment.ConversationListFragment;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话变化监听: 最后一条消息、未读数、草稿、@我、名称、拓展字段 变化时刷新会话列表中对应的项
 */
public class ConversationChangeListener2 extends ConversationChangeListener {

    private final ArrayList<ConversationItem> items;
    private final ConversationListFragment fragment;

    public ConversationChangeListener2(ArrayList<ConversationItem> items, ConversationListFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    /**
     * 列表中与conversations对应的项(按会话id匹配), 并换成变化后的会话对象
     */
    static ArrayList<ConversationItem> findItems(List<ConversationItem> items, List<Conversation> conversations) {
        ArrayList<ConversationItem> found = new ArrayList<ConversationItem>();
        for (Conversation conversation : conversations) {
            for (ConversationItem item : items) {
                // Only type 4 rows hold an IM conversation. Matching is by conversationId, and
                // each match is updated in place, so the shared list already holds the new object
                // before the fragment is told; e.g. changes for ids a and b with only a in the
                // list yield one row.
                if (item.getType() == 4 && item.getConversation().conversationId().equals(conversation.conversationId())) {
                    item.setConversation(conversation);
                    found.add(item);
                }
            }
        }
        return found;
    }

    private void update(List<Conversation> conversations) {
        fragment.onUpdate(findItems(items, conversations));
    }

    @Override
    public void onLatestMessageChanged(List<Conversation> conversations) {
        update(conversations);
    }

    @Override
    public void onUnreadCountChanged(List<Conversation> conversations) {
        update(conversations);
    }

    @Override
    public void onDraftChanged(List<Conversation> conversations) {
        update(conversations);
    }

    @Override
    public void onAtMeStatusChanged(List<Conversation> conversations) {
        update(conversations);
    }

    @Override
    public void onTitleChanged(List<Conversation> conversations) {
        update(conversations);
    }

    @Override
    public void onExtensionChanged(List<Conversation> conversations) {
        update(conversations);
    }
}
