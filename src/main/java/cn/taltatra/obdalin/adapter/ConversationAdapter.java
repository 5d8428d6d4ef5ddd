package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.chat.ConversationViewHolder;
import cn.taltatra.obdalin.chat.PlaceholderViewHolder;
import cn.taltatra.obdalin.utils.DateFormatter;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.wukongim.ConversationItem;
import cn.taltatra.obdalin.wukongim.ConversationListManager;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Conversation list adapter. Items of type 4 wrap a live IM conversation; items of any other type
 * carry a precomputed summary and are treated as one row per type.
 */
public class ConversationAdapter extends SimpleRecyclerAdapter<ConversationItem> {
    private List<ConversationItem> items4;
    private LayoutInflater inflater;
    private Context context4;
    private ConversationListManager manager;
    private boolean unreadEnabled = true;

    public ConversationAdapter(Context context, RecyclerView recyclerView, ArrayList<ConversationItem> items, ConversationListManager manager) {
        super(recyclerView, items, 0);
        context4 = context;
        items4 = items;
        inflater = LayoutInflater.from(context4);
        this.manager = manager;
    }

    /**
     * Fills one row. Type 4 takes its time, preview text and unread count from the latest message,
     * falling back to the creation time when there is no message. Other types take them from the
     * summary.
     */
    private void bindConversation(ConversationViewHolder holder, int position) {
        if (holder != null) {
            ConversationItem conv = items4.get(position);
            if (conv != null) {
                String title = conv.getTitle();
                String iconUrl = conv.getIconUrl();
                StringBuilder lastmsgBuilder = new StringBuilder();
                long longMsgTime;
                int unreadCount;
                if (conv.getType() == 4) {
                    Message lastMsg = conv.getConversation().latestMessage();
                    longMsgTime = lastMsg == null ? conv.getConversation().createdAt() : lastMsg.createdAt();
                    if (lastMsg != null) {
                        // Builds the preview text from the message content type. Types not listed
                        // get a fixed "not supported" label, so new kinds of content never show
                        // raw data.
                        switch (lastMsg.messageContent().type()) {
                            case 1:
                                lastmsgBuilder.append(((MessageContent.TextContent) lastMsg.messageContent()).text());
                                break;
                            case 2:
                                lastmsgBuilder.append("[图片]");
                                break;
                            case 102:
                                String linkedText = ((MessageContent.LinkedContent) lastMsg.messageContent()).text();
                                lastmsgBuilder.append("[链接]").append(TextUtils.isEmpty(linkedText) ? "" : linkedText);
                                break;
                            case 4:
                                String fileName = ((MessageContent.FileContent) lastMsg.messageContent()).fileName();
                                lastmsgBuilder.append("[文件]").append(TextUtils.isEmpty(fileName) ? "" : fileName);
                                break;
                            case 3:
                                lastmsgBuilder.append("[语音]");
                                break;
                            default:
                                lastmsgBuilder.append("[抱歉，该消息类型暂不支持]");
                                break;
                        }
                    }
                    unreadCount = conv.getConversation().unreadMessageCount();
                } else {
                    longMsgTime = conv.getOtherItem().getCreateTime();
                    lastmsgBuilder.append(conv.getOtherItem().getLastMessage());
                    unreadCount = conv.getOtherItem().getUnreadCount();
                }
                // An image loading failure only gets logged, so the rest of the row still binds.
                try {
                    ImageLoader.getInstance().displayImage(iconUrl, holder.iconView, DisplayOptions.animatedAvatarOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.titleView.setText(title);
                holder.lastMsgView.setText(lastmsgBuilder.toString());
                if (conv.getType() == 4) {
                    if (conv.getConversation().hasUnreadAtMeMessage()) {
                        //新@消息处理
                        holder.tipView.setText(context4.getString(R.string.conversation_lastmsg_atme_tip));
                    }

                    // A draft overrides both the tip and the preview text, and it wins over the
                    // @-me tip because it is set afterwards.
                    if (!TextUtils.isEmpty(conv.getConversation().draftMessage())) {
                        //草稿处理
                        holder.tipView.setText(context4.getString(R.string.conversation_lastmsg_drft_tip));
                        holder.lastMsgView.setText(conv.getConversation().draftMessage());

                    }
                    if (!conv.getConversation().hasUnreadAtMeMessage() && TextUtils.isEmpty(conv.getConversation().draftMessage()))
                        holder.tipView.setVisibility(View.GONE);
                    else
                        holder.tipView.setVisibility(View.VISIBLE);

                    // Muted conversations show only a plain dot for unread messages, never the
                    // numeric badge.
                    if (ConversationListManager.isNotDisturb(conv.getConversation().conversationId())) {
                        if (unreadCount > 0) {
                            holder.mentionBotherView.setVisibility(View.VISIBLE);
                        } else {
                            holder.mentionBotherView.setVisibility(View.GONE);
                        }
                        holder.mentionView.setVisibility(View.GONE);
                    } else {
                        if (unreadCount > 0) {
                            holder.mentionView.setVisibility(View.VISIBLE);
                            holder.mentionView.setText("" + unreadCount);
                        } else {
                            holder.mentionView.setVisibility(View.GONE);
                        }
                        holder.mentionBotherView.setVisibility(View.GONE);
                    }
                } else {
                    if (unreadCount > 0) {
                        holder.mentionView.setVisibility(View.VISIBLE);
                        holder.mentionView.setText("" + unreadCount);
                    } else {
                        holder.mentionView.setVisibility(View.GONE);
                    }
                    holder.tipView.setVisibility(View.GONE);
                }
                holder.timeView.setText(DateFormatter.formatTime(context4, new Date(longMsgTime)));

                // Applied last so that, when unread display is off, it hides badges turned on by
                // any of the branches above.
                if (!isUnreadEnabled()) {
                    // 未读数关闭时，不显示未读数
                    holder.mentionView.setVisibility(View.GONE);
                    holder.mentionBotherView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sorts newest first, using the same time rule as binding. It runs before every notify in the
     * batch methods, so list order always follows the latest activity.
     */
    @Override
    public void onReady() {
        Collections.sort(items4, new Comparator<ConversationItem>() {
            @Override
            public int compare(ConversationItem a, ConversationItem b) {
                long time1, time2;
                if (a.getType() == 4) {
                    Conversation conv = a.getConversation();
                    time1 = conv.latestMessage() == null ? conv.createdAt() : conv.latestMessage().createdAt();
                } else {
                    time1 = a.getOtherItem().getCreateTime();
                }
                if (b.getType() == 4) {
                    Conversation conv = b.getConversation();
                    time2 = conv.latestMessage() == null ? conv.createdAt() : conv.latestMessage().createdAt();
                } else {
                    time2 = b.getOtherItem().getCreateTime();
                }
                // Written as comparisons instead of subtraction so that long differences can never
                // overflow an int.
                return time1 < time2 ? 1 : time1 > time2 ? -1 : 0;
            }
        });
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, ConversationItem data, int position) {

    }

    /**
     * Items already present are skipped. Each check is a linear scan, so a batch costs about n
     * times m comparisons.
     */
    public void appendItems(ArrayList<ConversationItem> items) {
        if (items != null && items.size() != 0) {
            // 追加数据，需要排重
            for (ConversationItem item : items) {
                if (!containsItem(item)) {
                    items4.add(item);
                }
            }
            onReady();
            notifyDataSetChanged();
        }
    }

    /**
     * For non-conversation types, any item of the same type counts as a match, so at most one item
     * of each such type is ever kept.
     */
    public boolean containsItem(ConversationItem item) {
        for (ConversationItem oi : items4) {
            if (oi.getType() == item.getType()) {
                if (item.getType() == 4) {
                    if (oi.getConversation().conversationId().equals(item.getConversation().conversationId()))
                        return true;
                } else {
                    // 非会话类型不需要根据id判断，只需要根据type判断
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the matching item in place, or puts it at the front when there is none. This does
     * not notify; updateItems calls this, then sorts and notifies.
     */
    public void updateItem(ConversationItem item) {
        if (item != null) {
            int i = 0;
            boolean found = false;
            for (ConversationItem oi : items4) {
                if (oi.getType() == item.getType()) {
                    if (item.getType() == 4) {
                        if (item.getConversation().conversationId().equals(oi.getConversation().conversationId())) {
                            found = true;
                            break;
                        }
                    } else {
                        // 非会话类型不需要根据id判断，只需要根据type判断
                        found = true;
                        break;
                    }
                }
                // i counts only the elements passed, so when the loop breaks it is the index of
                // the match.
                i++;
            }
            if (found) {
                items4.set(i, item);
            } else {
                addItemFirst(item);
            }
        }
    }


    public void prependItems(ArrayList<ConversationItem> items) {
        if (items != null && items.size() != 0) {
            // Walks backwards so the inserted items keep their relative order at the front; the
            // sort that follows then reorders them by time anyway.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (!containsItem(items.get(i))) {
                    items4.add(0, items.get(i));
                }
            }
            onReady();
            notifyDataSetChanged();
        }
    }

    public boolean isUnreadEnabled() {
        return unreadEnabled;
    }

    public void updateItems(ArrayList<ConversationItem> items) {
        if (items != null && !items.isEmpty()) {
            for (ConversationItem ci : items) {
                updateItem(ci);
            }
            onReady();
            notifyDataSetChanged();
        }
    }

    public void removeItems(ArrayList<ConversationItem> items) {
        if (items != null && !items.isEmpty()) {
            // Uses the items' equals, unlike the id matching used for adds and updates, so a
            // different object for the same conversation may not be removed.
            items4.removeAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items4 == null ? 0 : items4.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the list gets type -1, which builds a placeholder holder.
        return position < items4.size() ? 1 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ConversationViewHolder) {
            bindConversation((ConversationViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            default:
                View view = inflater.inflate(R.layout.item_empty_layout, parent, false);
                holder = new PlaceholderViewHolder(context4, view, this);
                break;
            case 1:
                View conversationItemView = inflater.inflate(R.layout.fragment_conversation_recycler_item, parent, false);
                holder = new ConversationViewHolder(conversationItemView);
                break;
        }
        return holder;
    }
}
