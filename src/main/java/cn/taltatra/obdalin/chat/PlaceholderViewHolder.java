/*
 * Empty placeholder row for the chat list: it only passes its view to the base holder, and bind
 * does nothing.
 */
package cn.taltatra.obdalin.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlaceholderViewHolder extends BaseChatViewHolder {

    /**
     * 作为占位item
     */
    public PlaceholderViewHolder(Context context, View itemView, RecyclerView.Adapter adapter) {
        super(context, itemView, adapter);
    }

    @Override
    public void bind(final BaseChatViewHolder viewHolder, Object data, final int position) {
    }

}
