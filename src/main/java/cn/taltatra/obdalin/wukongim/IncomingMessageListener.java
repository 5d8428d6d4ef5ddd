/*
 * For each newly added message, posts a notification whose tap opens the chat for that
 * conversation, carrying the peer's name and face from the conversation's extension map. A message
 * is skipped when no user is logged in, it has no conversation, the current user sent it, its
 * conversation is the one open, or that conversation's do-not-disturb preference is set.
 */
package cn.taltatra.obdalin.wukongim;

import android.content.Intent;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.ChatMainActivity;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.getui.PushNotificationHelper;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;

import java.util.List;
import java.util.Map;

/**
 * 收到新消息时, 若不在该会话的聊天界面且会话未设免打扰, 在通知栏提示, 点击进入聊天
 */
public class IncomingMessageListener implements MessageListener {

    @Override
    public void onAdded(List<Message> messages, DataType type) {
        ZfwApplication app = ZfwApplication.getInstance();
        UserInfo user = app.getUserInfo();
        for (Message message : messages) {
            Conversation conversation = message.conversation();
            // The skip rules are checked per message, so one batch can mix shown and skipped
            // messages; the preference key is the conversation id followed by msg_void_bother.
            if (user == null || conversation == null || message.senderId() == user.getUserId()
                    || conversation.conversationId().equals(app.getCurrentChatStatus())
                    || app.getUserPrefs().getBoolean(conversation.conversationId() + "msg_void_bother", false)) {
                continue;
            }
            Map<String, String> extension = conversation.extension();
            // Keys are the peer id followed by name or userface; a missing map or key leaves null,
            // and the title then falls back to the app name.
            String userName = extension == null ? null : extension.get(conversation.getPeerId() + "name");
            String userFace = extension == null ? null : extension.get(conversation.getPeerId() + "userface");
            Intent intent = new Intent(app, ChatMainActivity.class);
            intent.putExtra("conversation", conversation);
            intent.putExtra("userName", userName);
            intent.putExtra("userFace", userFace);
            PushNotificationHelper.showNotification(app, userName == null ? app.getString(R.string.app_name) : userName,
                    summary(message), 0, null, intent);
        }
    }

    private String summary(Message message) {
        // Type 1 shows the message text; 2 and 3 show fixed image and voice placeholders, and any
        // other type a not-supported notice.
        switch (message.messageContent().type()) {
            case 1:
                return ((MessageContent.TextContent) message.messageContent()).text();
            case 2:
                return "[图片]";
            case 3:
                return "[语音]";
            default:
                return "[抱歉，该消息类型暂不支持]";
        }
    }

    /**
     * Removed and changed messages produce no notification.
     */
    @Override
    public void onRemoved(List<Message> messages) {
    }

    @Override
    public void onChanged(List<Message> messages) {
    }
}
