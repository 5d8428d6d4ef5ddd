/*
 * Shows system messages as chat rows, with one extra slot. That slot is a loading header at the
 * top while isShowLoad is true, and an empty placeholder at the end otherwise. getItemViewType
 * shifts positions down by one when the header is present and picks a layout from each message's
 * type, and onCreateViewHolder builds the matching holder. onBindViewHolder fills only
 * system-message rows, hiding the time unless more than five minutes have passed since the
 * previous message.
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
import cn.taltatra.obdalin.utils.DateFormatter;
import cn.taltatra.obdalin.chat.LoadingFooterViewHolder;
import cn.taltatra.obdalin.chat.PlaceholderViewHolder;

import java.util.Date;
import java.util.List;

/**
 * Chat-style list of system messages, with one extra row: a "load more" header before them while
 * isShowLoad is true, else a trailing slot.
 */
public class RecyclerSystemMessageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** 系统消息 */
    public static final int ITEM_TYPE_SYSTEM_MSG_TYPE = 1;
    /** 自定义 */
    public static final int ITEM_TYPE_MYSELF_TYPE = 2;
    /**
     * Type codes returned by getItemViewType; -1 is used for the slot past the data and gets
     * PlaceholderViewHolder.
     */
    public static final int ITEM_TYPE_HEADER = 20;
    private LayoutInflater mLayoutInflater;
    private Context context;

    private List<SystemMessageBean> dataList;

    /**
     * Milliseconds in a minute; timestamps are compared in milliseconds, the unit new Date takes.
     */
    private static long MINUTE = 60 * 1000;// 60秒

    // 是否显示加载更多
    private boolean isShowLoad = false;

    public RecyclerSystemMessageItemAdapter(Context context, List<SystemMessageBean> list) {
        this.context = context;
        this.dataList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == ITEM_TYPE_SYSTEM_MSG_TYPE) {
            holder = new ChatSystemMsgViewHolder(mLayoutInflater.inflate(R.layout.sysmsg_chatlist_itemlayout_left, viewGroup, false));
        }else if(viewType == ITEM_TYPE_MYSELF_TYPE) {
            holder = new ChatSendViewHolder(mLayoutInflater.inflate(R.layout.sysmsg_chatlist_itemlayout_right, viewGroup, false));
        }else if(viewType == ITEM_TYPE_HEADER){
            // The header layout goes into LoadingFooterViewHolder; the trailing 4 is passed through as
            // the shown code gives it.
            holder =new LoadingFooterViewHolder(context, mLayoutInflater.inflate(R.layout.chat_recycler_view_header, viewGroup, false),this,4);
        }else {
            holder = new PlaceholderViewHolder(context, mLayoutInflater.inflate(R.layout.item_empty_layout, viewGroup, false),this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Turns the adapter position into a data index when the header holds position 0. For the
        // header itself i becomes -1, but that holder is not a message holder, so the index is
        // never read.
        if (isShowLoad()) i--;
        if (viewHolder instanceof ChatSystemMsgViewHolder) {
            ChatSystemMsgViewHolder chatViewHolder = (ChatSystemMsgViewHolder) viewHolder;
            // 系统消息
            SystemMessageBean message = dataList.get(i);
            //消息显示时间的显示规则是与上一条消息相隔5分钟的显示一次
            if(i >= 1){
                // Times are compared with the previous list entry whatever its type. Example: a
                // previous stamp of 1,000,000 and a current one of 1,300,001 differ by 300,001,
                // more than 300,000, so the time shows; a gap of exactly 300,000 hides it.
                SystemMessageBean preMessage = dataList.get(i - 1);
                //与上一条消息相差5分钟显示一次
                if((message.getTimeStamp() - preMessage.getTimeStamp()) > 5L * MINUTE){
                    chatViewHolder.createTimeTv.setVisibility(View.VISIBLE);
                    chatViewHolder.createTimeTv.setText(DateFormatter.formatTime(context,new Date(message.getTimeStamp())));
                }else{
                    chatViewHolder.createTimeTv.setVisibility(View.GONE);
                }
            }else{
                chatViewHolder.createTimeTv.setVisibility(View.VISIBLE);
                chatViewHolder.createTimeTv.setText(DateFormatter.formatTime(context,new Date(message.getTimeStamp())));
            }
            // Every system row uses the same fixed icon and hides the sender name.
            chatViewHolder.userHeadIv.setImageResource(R.mipmap.icon_sysmsg);
            // 系统消息，头像图标居中显示
            chatViewHolder.userHeadIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            chatViewHolder.userNameTv.setVisibility(View.GONE);
            chatViewHolder.contentTv.setText(message.getMessage());
            // 系统消息不显示链接
            chatViewHolder.linkRl.setVisibility(View.GONE);
        }else if(viewHolder instanceof ChatSendViewHolder){

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 when the position is past the data, which selects the placeholder row.
        int type = -1;
        // Position 0 becomes the header only while isShowLoad is true, and the messages follow
        // it; otherwise it is an ordinary message row.
        if (getItemCount() > 0 && position == 0 && isShowLoad()) {//最上面需要加个header
            type = ITEM_TYPE_HEADER;
            return  type;
        } else if (isShowLoad()) {
            // With the header in place, position 1 reads message 0 and the last position, equal to
            // the data size, reads the last message, so no placeholder slot remains.
            position--;
        }
        if (position < dataList.size()) {
            SystemMessageBean systemMessage = dataList.get(position);
            // A message of type 1 gets the right-hand layout, whose holder binds nothing; any
            // other type gets the left-hand system layout.
            if (systemMessage.getType() == 1) {
                type = ITEM_TYPE_MYSELF_TYPE;
            } else {
                type = ITEM_TYPE_SYSTEM_MSG_TYPE;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Always one more than the data size, for the header or else the trailing empty slot; a
        // null list still yields 1, but getItemViewType then throws on dataList.size().
        return (dataList == null) ? 1 : dataList.size() + 1;
    }

    /**
     * Holds the views of a left-hand system row; onBindViewHolder sets the time, avatar, name,
     * content and link views from these.
     */
    public class ChatSystemMsgViewHolder extends RecyclerView.ViewHolder{
        /** 日期 */
        public TextView createTimeTv;
        /** 头像 */
        public ImageView userHeadIv;
        /** 用户名 */
        public TextView userNameTv;
        /** 内容 */
        public RelativeLayout contentRl;
        public TextView contentTv;
        /** 链接 */
        public RelativeLayout linkRl;
        public TextView linkTv;
        /** 发送失败 */
        public TextView sendFailTv;
        /** 发送中 */
        public ProgressBar sendingPb;

        public ChatSystemMsgViewHolder(View v){
            super(v);
            createTimeTv = (TextView) v.findViewById(R.id.tv_sendtime);
            userHeadIv = (ImageView) v.findViewById(R.id.iv_userhead);
            userNameTv = (TextView) v.findViewById(R.id.tv_username);
            contentRl = (RelativeLayout) v.findViewById(R.id.fl_content);
            contentTv = (TextView) v.findViewById(R.id.tv_chatcontent);
            linkRl = (RelativeLayout) v.findViewById(R.id.link_rl);
            linkTv = (TextView) v.findViewById(R.id.link_title_tv);
            sendFailTv = (TextView) v.findViewById(R.id.tv_sendFail);
            sendingPb = (ProgressBar) v.findViewById(R.id.pb_sending);
        }

    }

    /**
     * Holder for right-hand rows; it looks up no views, and onBindViewHolder leaves them as
     * inflated.
     */
    public class ChatSendViewHolder extends RecyclerView.ViewHolder{


        public ChatSendViewHolder(View v){
            super(v);
        }

    }

    /**
     * Read by both getItemViewType and onBindViewHolder, which must see the same value for
     * positions to line up.
     */
    public boolean isShowLoad(){
        return isShowLoad;
    }

    /**
     * Call a notify method after changing this, since every row's position depends on it.
     */
    public void setIsShowLoad(boolean isShow){
        isShowLoad = isShow;
    }

}
