/*
 * Adds no behaviour to LeftAudioViewHolder, so the user's own voice messages bind and respond
 * exactly as received ones do. Any visual difference comes from the itemView the caller passes in.
 */
package cn.taltatra.obdalin.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.wukong.im.Conversation;

/**
 * 自己发送的语音消息
 */
public class RightAudioViewHolder extends LeftAudioViewHolder {

    public RightAudioViewHolder(Context context, View itemView, RecyclerView recyclerView,
                                RecyclerView.Adapter adapter, Conversation con) {
        super(context, itemView, recyclerView, adapter, con);
    }
}
