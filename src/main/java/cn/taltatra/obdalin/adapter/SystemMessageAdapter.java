/*
 * Shows system notices in a chat-style list, with an optional loading header and one extra row
 * that gets the empty placeholder. getItemViewType and onBindViewHolder both shift the position
 * down by one while headerShown is true, so they must read the same flag value. setHeaderShown
 * sends no notification, so the caller refreshes the list after changing it. Left rows show the
 * message text beside a fixed icon, and a timestamp appears only where a new time group starts.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.bean.SystemMessageBean;
import cn.taltatra.obdalin.chat.LoadingFooterViewHolder;
import cn.taltatra.obdalin.chat.PlaceholderViewHolder;
import cn.taltatra.obdalin.utils.DateFormatter;

import java.util.Date;
import java.util.List;

/**
 * 系统消息Adapter
 *
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * System messages and one extra row: the loading header at position 0 while headerShown is
     * true, else a trailing empty row.
     */
    private Context context;
    private List<SystemMessageBean> messages;
    private LayoutInflater inflater;
    private boolean headerShown = false;
    /**
     * One minute in milliseconds, shared by every instance; the time-gap check below uses five of
     * these.
     */
    private static long timeGap = 60 * 1000;

    public SystemMessageAdapter(Context context, List<SystemMessageBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    public void setHeaderShown(boolean shown) {
        this.headerShown = shown;
    }

    public boolean isHeaderShown() {
        return headerShown;
    }

    @Override
    public int getItemCount() {
        // Message count plus one row, or a single row for a null list.
        return messages == null ? 1 : messages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 with the header shown is type 20, and the messages follow it. Message type 1
        // maps to view type 2 (right), any other message type to view type 1 (left), and the
        // trailing row to -1. With a null list this throws, as in the other adapters.
        if (isHeaderShown()) position--;
        return position == -1 ? 20 : position < messages.size() ? messages.get(position).getType() == 1 ? 2 : 1 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With the header shown, position 0 becomes -1. Only left rows read messages, and the
        // header and placeholder rows never reach messages.get.
        if (isHeaderShown()) position--;
        if (holder instanceof LeftViewHolder) {
            LeftViewHolder sysMsgViewHolder = (LeftViewHolder) holder;
            SystemMessageBean messageBean = messages.get(position);
            // A timestamp shows only if this message is more than five minutes after the previous
            // one. For example, times 0 and 300000 differ by exactly 300000, so the time stays
            // hidden; 300001 would show it.
            if (position >= 1) {
                SystemMessageBean preMessageBean = messages.get(position - 1);
                long currTime = messageBean.getTime();
                long preTime = preMessageBean.getTime();
                if (currTime - preTime > 5 * timeGap) {  //根据规则时间间隔大于5分钟显示发送时间
                    sysMsgViewHolder.timeText.setVisibility(View.VISIBLE);
                    sysMsgViewHolder.timeText.setText(DateFormatter.formatTime(context, new Date(messageBean
                            .getTime())));
                } else {
                    sysMsgViewHolder.timeText.setVisibility(View.GONE);
                }
            } else {
                // The first message always shows its time, because it has no earlier message to
                // compare with.
                sysMsgViewHolder.timeText.setVisibility(View.VISIBLE);
                sysMsgViewHolder.timeText.setText(DateFormatter.formatTime(context, new Date(messageBean
                        .getTime())));
            }

            // Every system notice gets the same icon, and the sender name and link area are
            // hidden.
            sysMsgViewHolder.iconView.setImageResource(R.mipmap.icon_sysmsg);
            sysMsgViewHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            //隐藏消息发送者的名字
            sysMsgViewHolder.nameText.setVisibility(View.GONE);
            sysMsgViewHolder.contentText.setText(messageBean.getMessage());
            //隐藏链接布局
            sysMsgViewHolder.linkLayout.setVisibility(View.GONE);
        } else if (holder instanceof RightViewHolder) {

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps 1 to the left layout, 2 to the right layout and 20 to the loading header; -1 and
        // any other code get the empty placeholder.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.sysmsg_chatlist_itemlayout_left, parent, false);
            return new LeftViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.sysmsg_chatlist_itemlayout_right, parent, false);
            return new RightViewHolder(view);
        } else if(viewType == 20) {
            View view = inflater.inflate(R.layout.chat_recycler_view_header, parent, false);
            return new LoadingFooterViewHolder(context, view, this, 4);
        } else {
            View view = inflater.inflate(R.layout.item_empty_layout, parent, false);
            return new PlaceholderViewHolder(context, view, this);
        }

    }

    /**
     * Looks up each row view once, when the left layout is inflated.
     */
    public class LeftViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText, nameText, contentText, linkTitleText, failText;
        public RelativeLayout contentContainer;
        public ImageView iconView;
        public ProgressBar sendingBar;
        public RelativeLayout linkLayout;

        public LeftViewHolder(View paramView) {
            super(paramView);
            timeText = (TextView) paramView.findViewById(R.id.tv_sendtime);
            iconView = (ImageView) paramView.findViewById(R.id.iv_userhead);
            nameText = (TextView) paramView.findViewById(R.id.tv_username);
            contentContainer = (RelativeLayout) paramView.findViewById(R.id.fl_content);
            contentText = (TextView) paramView.findViewById(R.id.tv_chatcontent);
            linkLayout = (RelativeLayout) paramView.findViewById(R.id.link_rl);
            linkTitleText = (TextView) paramView.findViewById(R.id.link_title_tv);
            failText = (TextView) paramView.findViewById(R.id.tv_sendFail);
            sendingBar = (ProgressBar) paramView.findViewById(R.id.pb_sending);
        }
    }

    public class RightViewHolder extends RecyclerView.ViewHolder {

        public RightViewHolder(View itemView) {
            super(itemView);
        }
    }
}
