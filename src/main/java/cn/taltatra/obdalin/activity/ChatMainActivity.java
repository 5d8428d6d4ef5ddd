/*
 * Runs one chat screen on the com.alibaba.wukong IM SDK for the conversation passed in the intent.
 * History is loaded a page at a time, newest first. Messages that arrive are appended, and text,
 * emoji and images are sent through the same conversation. Every message is turned into a
 * ChatItemBean by toItem before it goes into the ChatAdapter, which holds the list the
 * RecyclerView shows. SDK results come back through UiCallback or the MessageListener methods, and
 * both switch to the main thread before they touch the adapter. The listener is added in
 * initListeners and removed in onDestroy.
 */
package cn.taltatra.obdalin.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.adapter.ChatAdapter;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.ChatItemBean;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.emoji.EmojiFragment;
import cn.taltatra.obdalin.emoji.Emotion;
import cn.taltatra.obdalin.imageselect.ImageSelector;
import cn.taltatra.obdalin.imageselect.ImageSelectorUtil;
import cn.taltatra.obdalin.utils.ChatListener;
import cn.taltatra.obdalin.view.PickerDialog;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: "conversation" 的消息记录 (上滑加载更早的), 收发文字、表情和图片; 对方名字和头像来自 "userName"、"userFace"
 */
public class ChatMainActivity extends BaseActivity implements ChatListener, MessageListener,
        EmojiFragment.EmojiSelectListener, EmojiFragment.ActionListener {
    /**
     * Number of messages asked for in each history page. A page that returns fewer than this is
     * taken as the start of the conversation.
     */
    private static final int PAGE_SIZE = 20;
    private Conversation conversation;
    private String userName;
    private String userFace;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChatAdapter adapter;
    /**
     * Set to true at the start of loadHistory and cleared when its callback ends, so scrolling
     * cannot start a second load on top of a running one.
     */
    private boolean loadingHistory;
    private EditText inputEdit;
    private View emojiContainer;
    private EmojiFragment emojiFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_chat_main);
    }

    @Override
    protected void initData() {
        super.initData();
        // The conversation arrives serialized in the intent. The title falls back to its title()
        // when no userName was passed.
        conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        userName = getIntent().getStringExtra("userName");
        userFace = getIntent().getStringExtra("userFace");
        setTitleText(TextUtils.isEmpty(userName) ? conversation.title() : userName);
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.chat_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(this, recyclerView, new ArrayList<ChatItemBean>(), conversation, new ArrayList<String>());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        inputEdit = (EditText) findViewById(R.id.chat_input_edt);
        emojiContainer = findViewById(R.id.chat_emoji_container);
        emojiFragment = EmojiFragment.newInstance();
        emojiFragment.setOnEmojiSelectListener(this);
        emojiFragment.setOnActionListener(this);
        // The emoji fragment lives inside emojiContainer. showPanel only toggles that container's
        // visibility and the fragment's page.
        getSupportFragmentManager().beginTransaction().add(R.id.chat_emoji_container, emojiFragment).commit();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.chat_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputEdit.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    inputEdit.setText("");
                    // The untrimmed text is sent, so only input made entirely of whitespace is
                    // rejected. The field is cleared before the send starts.
                    send(IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text));
                }
            }
        });
        findViewById(R.id.chat_emoji_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(true);
            }
        });
        findViewById(R.id.chat_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(false);
            }
        });
        // Uses recyclerView, layoutManager and adapter, so initViews must already have run.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A negative dy means scrolling toward older items. A load starts only when none
                // is running, the adapter still reports more history and the first item is on
                // screen.
                if (dy < 0 && !loadingHistory && adapter.hasMore() && layoutManager.findFirstVisibleItemPosition() == 0) {
                    adapter.setHeaderShown(true);
                    adapter.notifyItemChanged(0);
                    loadHistory();
                }
            }
        });
        // Registered here and removed in onDestroy. The first history page is requested straight
        // after, while the adapter is still empty.
        IMEngine.getIMService(MessageService.class).addMessageListener(this);
        loadHistory();
    }

    /**
     * 表情键开表情页, 更多键开图片面板; 面板已是所按的那一页则收起
     */
    private void showPanel(boolean pager) {
        // Example: the panel is open on the emoji pager and the emoji key is pressed again, so it
        // closes. If the more key is pressed instead, the panel stays open and switches to the
        // other page.
        if (emojiContainer.getVisibility() == View.VISIBLE && emojiFragment.isPagerVisible() == pager) {
            emojiContainer.setVisibility(View.GONE);
        } else {
            emojiContainer.setVisibility(View.VISIBLE);
            emojiFragment.showPager(pager);
        }
    }

    /**
     * 加载最早一条之前的一页消息; 第一页加载后滚到底部
     */
    private void loadHistory() {
        loadingHistory = true;
        // With an empty list the request starts from null. Otherwise it asks for messages before
        // the message of item 0, the oldest one shown.
        final boolean firstPage = adapter.getMessages().isEmpty();
        Message oldest = firstPage ? null : adapter.getMessages().get(0).getMessage();
        conversation.listPreviousMessages(oldest, PAGE_SIZE, new UiCallback<List<Message>>() {
            @Override
            void onResult(List<Message> messages) {
                endHistoryLoading();
                // Example: 20 returned keeps paging on and 13 ends it. A final page of exactly 20
                // leaves hasMore true, and the next load then returns fewer.
                adapter.setHasMore(messages.size() >= PAGE_SIZE);
                List<ChatItemBean> items = new ArrayList<>();
                for (Message message : messages) {
                    items.add(toItem(message));
                }
                adapter.addMessages(items);
                if (firstPage) {
                    // Only the first page scrolls to the bottom. Older pages are added without
                    // scrolling.
                    scrollToBottom();
                }
            }

            @Override
            void onFail() {
                endHistoryLoading();
            }
        });
    }

    /**
     * Called on both success and failure, so neither the flag nor the loading header stays on
     * after a request ends.
     */
    private void endHistoryLoading() {
        loadingHistory = false;
        adapter.setHeaderShown(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the screen is in the foreground, this conversation's id is the current chat
        // status. onPause replaces it with a marker string.
        ZfwApplication.getInstance().setCurrentChatStatus(conversation.conversationId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZfwApplication.getInstance().setCurrentChatStatus("current_is_not_in_chat");
    }

    @Override
    protected void onDestroy() {
        // Pairs with addMessageListener in initListeners, so the SDK stops delivering to this
        // activity once it is destroyed.
        IMEngine.getIMService(MessageService.class).removeMessageListener(this);
        super.onDestroy();
    }

    /**
     * 自己的消息用登录用户的名字和头像, 对方的用会话页传来的
     */
    private ChatItemBean toItem(Message message) {
        ChatItemBean item = new ChatItemBean();
        item.setMessage(message);
        UserInfo user = ZfwApplication.getInstance().getUserInfo();
        // With no logged-in user, every message gets the other side's name and avatar.
        if (user != null && message.senderId() == user.getUserId()) {
            item.setTitle(user.getName());
            // The summary field carries the avatar for the adapter.
            item.setSummary(user.getAvatar());
        } else {
            item.setTitle(userName);
            item.setSummary(userFace);
        }
        return item;
    }

    private void scrollToBottom() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void send(final Message message) {
        // The item is added to the list right after sendTo is called. Both outcomes refresh the
        // same message object, so the shown item follows its send state.
        message.sendTo(conversation, new UiCallback<Message>() {
            @Override
            void onResult(Message sent) {
                adapter.updateMessage(message);
            }

            @Override
            void onFail() {
                adapter.updateMessage(message);
            }
        });
        adapter.addMessage(toItem(message));
        scrollToBottom();
    }

    private boolean inThisConversation(Message message) {
        // A message with no conversation is treated as belonging to another chat.
        return message.conversation() != null
                && conversation.conversationId().equals(message.conversation().conversationId());
    }

    @Override
    public void onAdded(final List<Message> messages, DataType type) {
        // The listener can be called off the main thread, so the adapter is only touched inside
        // runOnUiThread. Messages from other conversations are dropped, and the list scrolls to
        // the bottom even when none were added.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<ChatItemBean> items = new ArrayList<>();
                for (Message message : messages) {
                    if (inThisConversation(message)) {
                        items.add(toItem(message));
                    }
                }
                adapter.addMessages(items);
                scrollToBottom();
            }
        });
    }

    @Override
    public void onRemoved(final List<Message> messages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole list is passed on unfiltered, and the adapter does the matching
                // against shown items.
                adapter.removeMessages(messages);
            }
        });
    }

    @Override
    public void onChanged(final List<Message> messages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.updateMessages(messages);
            }
        });
    }

    /**
     * 长按群成员头像: 在输入框中 @ 该成员
     */
    @Override
    public void showMessageMenu(long senderId, String senderName, boolean isSelf) {
        // Example: a sender named X appends "@X " at the end of the input. Your own messages and
        // blank names append nothing.
        if (!isSelf && !TextUtils.isEmpty(senderName)) {
            inputEdit.append("@" + senderName + " ");
        }
    }

    @Override
    public void resendMessage(final Message message, final Callback<Message> callback) {
        // Unlike send, nothing is added, because the item is already in the list. Only success
        // reaches the caller's callback; a failure just refreshes the item.
        message.sendTo(conversation, new UiCallback<Message>() {
            @Override
            void onResult(Message sent) {
                adapter.updateMessage(message);
                if (callback != null) {
                    callback.onSuccess(sent);
                }
            }

            @Override
            void onFail() {
                adapter.updateMessage(message);
            }
        });
    }

    /**
     * 表情的 key 插入输入框; key 为空的是删除键
     */
    @Override
    public void onEmojiSelected(Emotion selected) {
        // An empty key sends a delete key-down, which removes the character before the cursor as
        // the keyboard would.
        if (TextUtils.isEmpty(selected.getKey())) {
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // Inserted at the cursor rather than appended, so the emoji lands where the user is
            // typing.
            inputEdit.getText().insert(inputEdit.getSelectionStart(), selected.getKey());
        }
    }

    @Override
    public void onImageClick() {
        ImageSelectorUtil.initActivityImageSelector(this, new ArrayList<String>());
    }

    /**
     * 选中的图片 (最多9张) 以本地路径发出, SDK 先上传再发送
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelector.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                // Multi-select results come as ClipData, and only the first nine are taken. For
                // example, twelve picked images give nine messages.
                for (int i = 0; i < clipData.getItemCount() && i < 9; i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                // A single pick comes back as the intent's data Uri instead.
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String path = PickerDialog.resolveImagePath(this, uri);
                // Uris that resolve to no file path are skipped. Each image goes out as its own
                // message through send, so each shows in the list at once.
                if (path != null) {
                    send(IMEngine.getIMService(MessageBuilder.class).buildImageMessage(path));
                }
            }
        }
    }

    @Override
    public void onVcardClick() {
    }

    /**
     * IM 回调可能在其他线程, 结果回到主线程处理
     */
    private abstract class UiCallback<T> implements Callback<T> {
        abstract void onResult(T result);

        /**
         * Failure does nothing by default. Subclasses override it when the list needs refreshing.
         */
        void onFail() {
        }

        @Override
        public void onSuccess(final T result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onResult(result);
                }
            });
        }

        @Override
        public void onException(String code, String reason) {
            // The error code and reason are dropped, so onFail gets no details.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFail();
                }
            });
        }

        @Override
        public void onProgress(T result, int progress) {
        }
    }
}
