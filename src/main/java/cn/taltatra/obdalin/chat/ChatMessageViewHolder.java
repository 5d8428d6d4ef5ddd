/*
 * Binds one chat message row. bind takes a ChatItemBean and then resolves the sender's name and
 * avatar, from the item, the adapter's user cache or an asynchronous user lookup that refreshes
 * the row. It then decides whether to show the timestamp and the send-state views, marks incoming
 * messages read and sets the click handlers. Subclasses draw the message body and handle content
 * clicks and long presses. The message list and user cache come from the adapter, so writes made
 * here are seen by the adapter and by every other holder.
 */
package cn.taltatra.obdalin.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.adapter.ChatAdapter;
import cn.taltatra.obdalin.bean.ChatItemBean;
import cn.taltatra.obdalin.utils.ChatListener;
import cn.taltatra.obdalin.utils.DateFormatter;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.wukongim.ImLoginArgs;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.User;
import com.alibaba.wukong.im.UserService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public abstract class ChatMessageViewHolder extends BaseChatViewHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public RelativeLayout contentLayout;
    public TextView sendFailView;
    public ProgressBar sendingProgress;

    /**
     * Adapter-owned map from sender id to user; loadSenderUser writes to it and bindSender reads
     * it.
     */
    public HashMap<Long, User> userCache;
    public String senderName;
    public String senderAvatar;
    public Conversation conversation;

    /**
     * The adapter's message list: bindTime reads the previous entry from it, and a finished user
     * lookup replaces an entry in place.
     */
    public ArrayList<ChatItemBean> items;
    public ChatAdapter chatAdapter;
    public RecyclerView recyclerView;
    public ChatItemBean chatItem;
    public Message message;
    public ChatListener actionHandler;

    public ChatMessageViewHolder(Context context, View itemView, RecyclerView recyclerView,
                                 RecyclerView.Adapter adapter, Conversation con) {
        super(context, itemView, adapter);
        // The message list and user cache are only taken from a ChatAdapter; with any other
        // adapter both stay null.
        if (adapter != null) {
            if (adapter instanceof ChatAdapter) {
                chatAdapter = (ChatAdapter) adapter;
                items = (ArrayList<ChatItemBean>) chatAdapter.getMessages();
                userCache = chatAdapter.getUserCache();
            }
        }
        this.recyclerView = recyclerView;
        this.conversation = con;
        avatarView = (ImageView) itemView.findViewById(R.id.user_head_iv);
        nameView = (TextView) itemView.findViewById(R.id.user_name_tv);
        timeView = (TextView) itemView.findViewById(R.id.tv_sendtime);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_rl);
        sendFailView = (TextView) itemView.findViewById(R.id.tv_sendFail);
        sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        actionHandler = chatAdapter.getListener();
    }

    /**
     * Displays the URL through the shared ImageLoader and only prints any exception, so the caller
     * never sees it.
     */
    public void loadImage(ImageView imageView, String imageUrl, DisplayImageOptions options) {
        try {
            imageLoader.displayImage(imageUrl, imageView, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bind(BaseChatViewHolder viewHolder, Object data, int position) {
        // Returns without touching the views when the holder, conversation or data is missing, so
        // a recycled row keeps what it showed before.
        if (viewHolder == null || conversation == null || data == null) {
            return;
        }
        if (data instanceof ChatItemBean) {
            chatItem = (ChatItemBean) data;
        }
        message = chatItem.getMessage();
        // All four steps need a message, and bindSender must run before bindListeners because the
        // avatar long press passes on the senderName it sets.
        if (message != null) {
            bindSender(position);
            bindTime(position);
            markRead();
            bindListeners();
        }
    }

    /**
     * Listeners are replaced on every bind, and the anonymous classes read the message and
     * senderName fields only when they fire, so they act on the message bound last.
     */
    public void bindListeners() {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // An avatar tap only reports the click to the GrowingIO agent and has no other
                // action.
                VdsAgent.onClick(this, v);
            }
        });
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only other people's messages in type 2 conversations open the sender menu;
                // returning false leaves the long press unhandled in every other case.
                if (!isSelf() && conversation.type() == 2) {
                    actionHandler.showMessageMenu(message.senderId(), senderName, false);
                    return true;
                }
                return false;
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onContentClick();
            }
        });

        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Content long presses are handled only for messages whose status is SENT; sending
                // or failed messages get no long-press action here.
                if (message.status() == Message.MessageStatus.SENT) {
                    onContentLongClick();
                    return true;
                }
                return false;
            }
        });
        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Confirming the retry hands the same message to the listener to resend and then
                // asks the adapter to update its row; cancelling does nothing.
                ImLoginArgs.showRetryDialog(context, context.getString(R.string.im_sendfail_retry), new ImLoginArgs.OnRetryListener() {
                    @Override
                    public void onConfirm() {
                        actionHandler.resendMessage(message, null);
                        chatAdapter.updateMessage(message);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    public abstract void onContentClick();

    public abstract void onContentLongClick();

    /**
     * True when the message's sender id equals the user id in the application's current user info;
     * this drives name visibility, the send-state views, read marking and the avatar menu.
     */
    public boolean isSelf() {
        if (message.senderId() == (ZfwApplication.getInstance().getUserInfo().getUserId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The item's title is used as the sender name and its summary as the avatar URL; either one
     * that is empty is filled from the user cache by sender id when an entry exists.
     */
    private void bindSender(int position) {
        senderName = chatItem.getTitle();
        senderAvatar = chatItem.getSummary();
        if (TextUtils.isEmpty(senderName) && userCache != null && userCache.get(message.senderId()) != null) {
            senderName = userCache.get(message.senderId()).nickname();
        }
        if (TextUtils.isEmpty(senderAvatar) && userCache != null && userCache.get(message.senderId()) != null) {
            senderAvatar = userCache.get(message.senderId()).avatar();
        }
        // 类型为2的会话显示发送者昵称
        if (conversation.type() == 2) {
            if (isSelf()) {
                nameView.setVisibility(View.GONE);

            } else {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(senderName);
            }
            try {
                imageLoader.displayImage(senderAvatar, avatarView, DisplayOptions.animatedAvatarOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A lookup starts only in type 2 conversations and only while the name or avatar is
            // still empty; because a failure stores nothing, the next bind of this row tries
            // again.
            if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(senderAvatar)) {
                loadSenderUser(position, message.senderId());
            }

        } else {
            try {
                imageLoader.displayImage(senderAvatar, avatarView, DisplayOptions.animatedAvatarOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nameView.setVisibility(View.GONE);
        }
    }

    /**
     * The bound item is copied to a final local, so the callback updates the item that was bound
     * when the lookup began even if the holder is rebound in the meantime.
     */
    private void loadSenderUser(final int position, final long senderId) {
        final ChatItemBean item = chatItem;
        IMEngine.getIMService(UserService.class).getUser(new Callback<User>() {
            @Override
            public void onSuccess(User user) {
                // On success the user is cached and the item gets the nickname and avatar, so the
                // next bindSender finds them without a lookup; notifyItemChanged then makes the
                // adapter rebind the saved position.
                if (userCache != null) {
                    userCache.put(senderId, user);
                }
                item.setTitle(user.nickname());
                item.setSummary(user.avatar());
                items.set(position, item);
                if (chatAdapter != null) {
                    chatAdapter.notifyItemChanged(position);
                }
            }

            // Errors and progress are ignored, so the row keeps whatever name and avatar it had.
            @Override
            public void onException(String err, String reason) {
            }

            @Override
            public void onProgress(User data, int progress) {
            }

        }, senderId);
    }

    /**
     * The time shows for the first row, after a null previous entry, or when this message is more
     * than 5 * 60 * 1000 = 300000 ms newer than the previous one. For example, previous 1000000
     * and current 1400000 give a gap of 400000, so the time shows; current 1200000 gives 200000,
     * so it is hidden.
     */
    private void bindTime(int position) {
        if (message.createdAt() > 0) {
            if (position > 0) {
                if (items.get(position - 1) != null) {
                    if ((message.createdAt() - items.get(position - 1).getMessage().createdAt()) > (5 * 60 * 1000)) {
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText(DateFormatter.formatTime(context, new Date(message.createdAt())));
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(DateFormatter.formatTime(context, new Date(message.createdAt())));
                }
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(DateFormatter.formatTime(context, new Date(message.createdAt())));
            }
        } else {
            // A creation time of zero or less clears the text without changing the view's
            // visibility.
            timeView.setText("");
        }
        // The send-state views apply only to your own messages: OFFLINE shows the failure label,
        // SENDING shows the progress bar, and any other status hides both.
        if (!isSelf()) {
            sendFailView.setVisibility(View.GONE);
            sendingProgress.setVisibility(View.GONE);
        } else {
            if (message.status() == Message.MessageStatus.OFFLINE) {
                sendFailView.setVisibility(View.VISIBLE);
                sendingProgress.setVisibility(View.GONE);
            } else if (message.status() == Message.MessageStatus.SENDING) {
                sendFailView.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.VISIBLE);
            } else if (message.status() == Message.MessageStatus.SENT) {
                sendFailView.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.GONE);
            } else {
                sendFailView.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Your own messages, content type 3 and messages already read are skipped; otherwise the
     * conversation's unread count is lowered by one, and then the message is marked read.
     */
    private void markRead() {
        if (isSelf() || message.messageContent().type() == 3
                || message.iHaveRead())
            return;
        if (null != message.conversation()) {
            message.conversation().addUnreadCount(-1);
        }
        message.read(); // 自己发送的及类型为3的消息不设置已读状态
    }
}
