/*
 * Adds no behaviour to DefaultTextViewHolder, so system notices are bound and handled exactly as
 * that class does. Any layout difference comes from the itemView the caller supplies.
 */
package cn.taltatra.obdalin.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.wukong.im.Conversation;

/**
 * 系统消息, 以文字显示在会话中间
 */
public class SystemMessageViewHolder extends DefaultTextViewHolder {

    public SystemMessageViewHolder(Context context, View itemView, RecyclerView recyclerView,
                                   RecyclerView.Adapter adapter, Conversation con) {
        super(context, itemView, recyclerView, adapter, con);
    }
}
