/*
 * Keeps the conversation list in step with conversations created or deleted in the IM service.
 * Added conversations in NORMAL status are turned into rows by the manager and given to the
 * fragment's onAdd; removed ones are matched against the shared list by id and given to onRemove.
 */
package cn.taltatra.obdalin.wukongim;

import cn.taltatra.obdalin.fragment.ConversationListFragment;

import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话新增/删除监听: 新会话加入会话列表, 删除的会话从列表移除
 */
public class ConversationListener implements com.alibaba.wukong.im.ConversationListener {

    private final ArrayList<ConversationItem> items;
    private final ConversationListFragment fragment;
    private final ConversationListManager manager;

    public ConversationListener(ArrayList<ConversationItem> items, ConversationListFragment fragment,
                                ConversationListManager manager) {
        this.items = items;
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public void onAdded(List<Conversation> conversations) {
        ArrayList<ConversationItem> added = new ArrayList<ConversationItem>();
        for (Conversation conversation : conversations) {
            // Conversations in any other status are left out, so the fragment may receive an empty
            // list.
            if (conversation.status() == Conversation.ConversationStatus.NORMAL) {
                added.add(manager.createConversationItem(conversation));
            }
        }
        fragment.onAdd(added);
    }

    @Override
    public void onRemoved(List<Conversation> conversations) {
        // Matching also swaps the removed Conversation objects into the rows before the fragment
        // sees them.
        fragment.onRemove(ConversationChangeListener2.findItems(items, conversations));
    }
}
