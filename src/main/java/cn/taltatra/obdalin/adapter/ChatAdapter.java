/*
 * Backs a chat RecyclerView with a list of ChatItemBean messages plus one extra row, picking a
 * view holder for each row from the sender, the content type and the creator type. Pages of
 * messages are merged without duplicate message ids and then re-sorted by creation time through
 * onReady. Single updates and removals find their row by Message equality and send row-level
 * change notifications. getItemViewType produces the type codes that createItemViewHolder turns
 * into holders, and each holder receives this adapter, the RecyclerView and the conversation.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.bean.ChatItemBean;
import cn.taltatra.obdalin.chat.BaseChatViewHolder;
import cn.taltatra.obdalin.chat.DefaultTextViewHolder;
import cn.taltatra.obdalin.chat.ImageMessageViewHolder;
import cn.taltatra.obdalin.chat.LeftAudioViewHolder;
import cn.taltatra.obdalin.chat.LoadingFooterViewHolder;
import cn.taltatra.obdalin.chat.PlaceholderViewHolder;
import cn.taltatra.obdalin.chat.RightAudioViewHolder;
import cn.taltatra.obdalin.chat.SystemMessageViewHolder;
import cn.taltatra.obdalin.chat.TextMessageViewHolder;
import cn.taltatra.obdalin.utils.ChatListener;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChatAdapter extends BaseRecyclerAdapter {
    /**
     * Stored only for callers, through setAnimationDrawable and getAnimationDrawable; no code in
     * this adapter reads it. imageView below is handled the same way.
     */
    private AnimationDrawable animationDrawable;
    private ImageView imageView;
    private final Context context;
    private RecyclerView recyclerView;
    private ArrayList<ChatItemBean> messages;
    private ChatListener listener;
    /**
     * Starts empty and is handed out by getUserCache, so every caller shares one map; this adapter
     * never reads or fills it itself.
     */
    private HashMap<Long, User> userCache = new HashMap();

    private final LayoutInflater inflater;
    private Conversation conversation;

    /**
     * Only stored by setHasMore and returned by hasMore; no logic in this adapter depends on it.
     */
    private boolean hasMore = false;
    private boolean loading = false;

    private String keyword = "";
    private boolean headerShown = false;

    private List<String> imagePaths;

    /**
     * The same list object is kept here and passed to the base constructor, and this adapter
     * changes it in place, so the caller's list changes with it.
     */
    public ChatAdapter(Context context, RecyclerView recyclerView, ArrayList<ChatItemBean> messages, Conversation conversation,List<String> imagePaths) {
        super(recyclerView, messages, 0);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.conversation = conversation;
        this.recyclerView = recyclerView;
        this.imagePaths = imagePaths;
    }

    /**
     * Linear scan that reports whether any stored item has the same messageId as message; an empty
     * list returns false at once. Duplicates are judged by id here, while updateMessage and
     * removeMessage match on Message.equals instead.
     */
    private boolean containsMessage(ChatItemBean message) {
        Iterator iterator = this.messages.iterator();

        ChatItemBean chatItemBean;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            chatItemBean = (ChatItemBean)iterator.next();
        } while(message.getMessage().messageId() != chatItemBean.getMessage().messageId());

        return true;
    }

    /**
     * Turns the codes from getItemViewType into holders: 1, 2 and 3 are the sender's own text,
     * image and audio rows on right-hand layouts, and 4, 5 and 6 are the same kinds on left-hand
     * layouts. 17 is a system message, 18 and 19 are left and right rows for other content types,
     * and 20 is the loading header.
     */
    @Override
    public BaseChatViewHolder createItemViewHolder(ViewGroup parent, int type) {
        Object holder = null;
        switch(type) {
            case 1:
                holder = new TextMessageViewHolder(this.context, this.inflater.inflate(R.layout.chat_right_base_item_normal_text_layout, parent, false), this.recyclerView, this, this.conversation);
                break;
            case 2:
                holder = new ImageMessageViewHolder(this.context, this.inflater.inflate(R.layout.chat_right_base_item_image_layout, parent, false), this.recyclerView, this, this.conversation,imagePaths);
                break;
            case 3:
                holder = new RightAudioViewHolder(this.context, this.inflater.inflate(R.layout.chat_right_base_item_audio_layout, parent, false), this.recyclerView, this, this.conversation);
                break;
            case 4:
                holder = new TextMessageViewHolder(this.context, this.inflater.inflate(R.layout.chat_left_base_item_normal_text_layout, parent, false), this.recyclerView, this, this.conversation);
                break;
            case 5:
                holder = new ImageMessageViewHolder(this.context, this.inflater.inflate(R.layout.chat_left_base_item_image_layout, parent, false), this.recyclerView, this, this.conversation,imagePaths);
                break;
            case 6:
                holder = new LeftAudioViewHolder(this.context, this.inflater.inflate(R.layout.chat_left_base_item_audio_layout, parent, false), this.recyclerView, this, this.conversation);
                break;
            case 17:
                holder = new SystemMessageViewHolder(this.context, this.inflater.inflate(R.layout.chat_system_msg_layout, parent, false), this.recyclerView, this, this.conversation);
                break;
            case 18:
                holder = new DefaultTextViewHolder(this.context, this.inflater.inflate(R.layout.chat_left_base_item_normal_text_layout, parent, false), this.recyclerView, this, this.conversation);
                break;
            case 19:
                holder = new DefaultTextViewHolder(this.context, this.inflater.inflate(R.layout.chat_right_base_item_normal_text_layout, parent, false), this.recyclerView, this, this.conversation);
                break;
            case 20:
                holder = new LoadingFooterViewHolder(this.context, this.inflater.inflate(R.layout.chat_recycler_view_header, parent, false), this, 4);
                break;
            default:
                // Every other code, including -1 for the extra row and for content type 102, gets
                // the empty placeholder layout.
                holder = new PlaceholderViewHolder(this.context, this.inflater.inflate(R.layout.item_empty_layout, parent, false), this);
        }

        return (BaseChatViewHolder)holder;
    }

    @Override
    public void onReady() {
        super.onReady();
        // Sorts ascending by creation time. The sort is stable, so messages with equal timestamps
        // keep their order in the list.
        Collections.sort(this.messages, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareItems((ChatItemBean) o, (ChatItemBean) o2);
            }

            public int compareItems(ChatItemBean item1, ChatItemBean item2) {
                // Uses explicit comparisons instead of subtracting the two longs, so a large time
                // gap cannot overflow an int result; for example, times 100 and 200 give -1.
                long time1 = item1.getMessage().createdAt(), time2 = item2.getMessage().createdAt();
                return time1 == time2 ? 0 : time1 > time2 ? 1 : -1;
            }
        });
    }

    public void setAnimationDrawable(AnimationDrawable animationDrawable) {
        this.animationDrawable = animationDrawable;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Appends without re-sorting, so time order holds only if the message is no older than the
     * last item. A null message, or one whose id is already listed, changes nothing and sends no
     * notification.
     */
    public void addMessage(ChatItemBean message) {
        if(message != null && !this.containsMessage(message)) {
            this.messages.add(message);
            // The new message's index; the extra row follows it.
            this.notifyItemInserted(this.messages.size() - 1);
        }

    }

    @Override
    public void bindViewHolder(BaseChatViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
    }

    /**
     * A null holder is skipped. Otherwise the holder binds itself and receives itself as the first
     * argument.
     */
    public void bindMessage(BaseChatViewHolder holder,ChatItemBean item, int position) {
        if(holder != null) {
            holder.bind(holder, item, position);
        }

    }

    @Override
    public void bindData(BaseChatViewHolder holder, Object item, int position) {
        bindMessage(holder, (ChatItemBean) item, position);
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the first item whose Message equals the given one and puts the same item back at its
     * index, so notifyItemChanged makes its row bind again. i counts the items before the match; a
     * match at the third item gives i = 2. A null message, an empty list or no match does nothing.
     */
    public void updateMessage(Message message) {
        boolean exist = false;
        ChatItemBean updateItem = null;
        int i = 0;
        if(message != null && this.messages.size() > 0) {
            Iterator iterator = this.messages.iterator();
            while(iterator.hasNext()) {
                ChatItemBean chatItem = (ChatItemBean)iterator.next();
                if(chatItem.getMessage().equals(message)) {
                    exist = true;
                    updateItem = chatItem;
                    break;
                }
                i++;
            }

            if(exist && updateItem != null) {
                this.messages.set(i, updateItem);
                this.notifyItemChanged(i);
            }

        }
    }

    public void setKeyword(String keyWord) {
        this.keyword = keyWord;
    }

    /**
     * Items whose id is already present are skipped, and so are repeats inside data, because
     * containsMessage also sees items added earlier in this loop.
     */
    public void addMessages(List<ChatItemBean> data) {
        if(data != null && data.size() != 0) {
            int oldCount = this.messages.size();
            Iterator iterator = data.iterator();

            while(iterator.hasNext()) {
                ChatItemBean message = (ChatItemBean)iterator.next();
                if(!this.containsMessage(message)) {
                    this.messages.add(message);
                }
            }

            // Added items can belong anywhere in time order, such as older history, so the whole
            // list is re-sorted and redrawn. When every item was a duplicate, the size check skips
            // both steps.
            if(this.messages.size() > oldCount) {
                this.onReady();
                this.notifyDataSetChanged();
            }

        }
    }

    public void setHeaderShown(boolean show) {
        this.headerShown = show;
    }

    /**
     * Matches by Message.equals and removes the first match only. For example, with five messages,
     * removing index 2 leaves a count of 4 + 1 = 5, so the range update covers positions 2 to 4,
     * including the extra row.
     */
    public void removeMessage(Message message) {
        boolean exist = false;
        int i = 0;
        if(message != null && this.messages.size() > 0) {
            Iterator iterator = this.messages.iterator();

            while(iterator.hasNext()) {
                ChatItemBean chatItem = (ChatItemBean)iterator.next();
                if(chatItem.getMessage().equals(message)) {
                    exist = true;
                    break;
                }

                ++i;
            }

            if(exist) {
                this.messages.remove(i);
                this.notifyItemRemoved(i);
                // Rows after the removed one move up one place, so their positions are re-notified
                // through to the end of the list.
                this.notifyItemRangeChanged(i, this.getItemCount() - i);
            }

        }
    }

    /**
     * Only messages sent by the current user are refreshed; messages from anyone else are ignored.
     */
    public void updateMessages(List<Message> data) {
        if(data != null && data.size() != 0) {
            Iterator iterator = data.iterator();

            while(iterator.hasNext()) {
                Message message = (Message)iterator.next();
                if(this.isSentByMe(message)) {
                    this.updateMessage(message);
                }
            }

        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHeaderShown() {
        return this.headerShown;
    }

    /**
     * Each message is removed and notified separately, so n matches send n removal notifications.
     */
    public void removeMessages(List<Message> data) {
        if(data != null && data.size() != 0) {
            Iterator iterator = data.iterator();

            while(iterator.hasNext()) {
                Message message = (Message)iterator.next();
                this.removeMessage(message);
            }

        }
    }

    public boolean hasMore() {
        return this.hasMore;
    }

    /**
     * Compares the sender id with the logged-in user's id from the application object.
     * getItemViewType uses this to choose between right and left layouts.
     */
    public boolean isSentByMe(Message message) {
        return message.senderId() == ZfwApplication.getInstance().getUserInfo().getUserId();
    }

    /**
     * Returns the adapter's own list, so changes made through it reach the screen only when the
     * caller also notifies.
     */
    public List<ChatItemBean> getMessages() {
        return this.messages;
    }

    public HashMap<Long, User> getUserCache() {
        return this.userCache;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public AnimationDrawable getAnimationDrawable() {
        return this.animationDrawable;
    }

    @Override
    public int getItemCount() {
        // One row more than the message count, and a single row for a null list.
        return this.messages == null?1:this.messages.size() + 1;
    }

    /**
     * At position 0 the header flag decides first; otherwise the position indexes messages
     * directly. System messages get 17 whatever their content. Content types 1, 2 and 3 map to 1,
     * 2 and 3 when the message is the user's own, or to 4, 5 and 6 otherwise; for example, an
     * image from someone else gives 5. Type 102 stays -1, and any other content gives 19 for the
     * user's own messages and 18 for others. Out-of-range positions and null items or messages
     * also stay -1.
     */
    @Override
    public int getItemViewType(int position) {
        int itemViewType = -1;
        if(this.getItemCount() > 0 && position == 0 && this.isHeaderShown()) {
            itemViewType = 20;
        } else {
            if(position < this.messages.size()) {
                ChatItemBean chatItem = this.messages.get(position);
                if(chatItem != null) {
                    Message message = chatItem.getMessage();
                    if(message != null) {
                        if(message.creatorType() == Message.CreatorType.SYSTEM) {
                            itemViewType = 17;
                        } else {
                            switch(message.messageContent().type()) {
                                case 1:
                                    itemViewType = this.isSentByMe(message)?1:4;
                                    break;
                                case 2:
                                    itemViewType = this.isSentByMe(message)?2:5;
                                    break;
                                case 3:
                                    itemViewType = this.isSentByMe(message)?3:6;
                                    break;
                                case 102:
                                    // no dedicated view, falls back to the empty item
                                    break;
                                default:
                                    if(this.isSentByMe(message)) {
                                        itemViewType = 19;
                                    } else {
                                        itemViewType = 18;
                                    }
                            }
                        }
                    }
                }
            }
        }

        return itemViewType;
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public ChatListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder, which returns
        // BaseChatViewHolder.
        bindViewHolder((BaseChatViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }
}
