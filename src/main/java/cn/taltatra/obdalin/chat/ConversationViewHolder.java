/*
 * Holds the views of one conversation-list row, looked up once in the constructor so that binding
 * code can set the icon, title, time, last message, mention markers and tip text without searching
 * the layout again.
 */
package cn.taltatra.obdalin.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.taltatra.obdalin.R;

public class ConversationViewHolder extends RecyclerView.ViewHolder{


    /**图标*/
    public ImageView iconView;
    /**标题*/
    public TextView titleView;
    /**最后一条消息的时间*/
    public TextView timeView;
    /**最后一条消息*/
    public TextView lastMsgView;
    /**@我*/
    public TextView mentionView;
    /**@信息*/
    public TextView mentionBotherView;
    /**消息提示*/
    public TextView tipView;

    /**
     * Each lookup uses the row layout's ids; findViewById returns null for any id the inflated
     * layout lacks.
     */
    public ConversationViewHolder(View view){
        super(view);
        iconView = (ImageView) view.findViewById(R.id.cl_icon);
        titleView = (TextView) view.findViewById(R.id.cl_title);
        timeView = (TextView) view.findViewById(R.id.cl_time);
        lastMsgView = (TextView) view.findViewById(R.id.cl_lastmsg);
        mentionView = (TextView) view.findViewById(R.id.message_mention);
        mentionBotherView = (TextView) view.findViewById(R.id.message_mention_bother);
        tipView = (TextView) view.findViewById(R.id.cl_tip_tv);

    }
}
