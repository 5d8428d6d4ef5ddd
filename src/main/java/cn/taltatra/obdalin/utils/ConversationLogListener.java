/*
 * A conversation change listener that writes one debug log line naming each callback and ignores
 * the conversations passed in. Only an unread-count change does more: it also starts an IM login
 * through ImLoginManager with the application instance.
 */
package cn.taltatra.obdalin.utils;

import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.wukongim.ImLoginManager;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 会话列表监听器，继承{@link ConversationChangeListener}
 */
public class ConversationLogListener extends ConversationChangeListener {

    /**
     * The log-only callbacks below record that an event fired but never read the list, so nothing
     * about which conversations changed, or how many, is kept.
     */
    @Override
    public void onAtMeStatusChanged(List<Conversation> changedConversations) {
        Logger.d("onAtMeStatusChanged");
    }

    @Override
    public void onDraftChanged(List<Conversation> changedConversations) {
        Logger.d("onDraftChanged");
    }

    @Override
    public void onExtensionChanged(List<Conversation> changedConversations) {
        Logger.d("onExtensionChanged");
    }

    @Override
    public void onIconChanged(List<Conversation> changedConversations) {
        Logger.d("onIconChanged");
    }

    @Override
    public void onLatestMessageChanged(List<Conversation> changedConversations) {
        Logger.d("onLatestMessageChanged");
    }

    @Override
    public void onLocalExtrasChanged(List<Conversation> changedConversations) {
        Logger.d("onLocalExtrasChanged");
    }

    @Override
    public void onMemberCountChanged(List<Conversation> changedConversations) {
        Logger.d("onMemberCountChanged");
    }

    @Override
    public void onNotificationChanged(List<Conversation> changedConversations) {
        Logger.d("onNotificationChanged");
    }

    @Override
    public void onStatusChanged(List<Conversation> changedConversations) {
        Logger.d("onStatusChanged");
    }

    @Override
    public void onTagChanged(List<Conversation> changedConversations) {
        Logger.d("onTagChanged");
    }

    @Override
    public void onTitleChanged(List<Conversation> changedConversations) {
        Logger.d("onTitleChanged");
    }

    @Override
    public void onTopChanged(List<Conversation> changedConversations) {
        Logger.d("onTopChanged");
    }

    /**
     * Runs once per callback whatever the size of the list, even an empty one, so a batch of
     * unread changes arriving together leads to a single login call.
     */
    @Override
    public void onUnreadCountChanged(List<Conversation> changedConversations) {
        Logger.d("onUnreadCountChanged");
        // A change in unread count starts an IM login with a new manager each time.
        new ImLoginManager(ZfwApplication.getInstance()).doImLogin();
    }
}
