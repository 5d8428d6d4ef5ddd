/*
 * Adapts a list of T to a RecyclerView whose rows are BaseChatViewHolder instances built by the
 * subclass. onBindViewHolder casts each holder and hands it to bindViewHolder. That method calls
 * the subclass bindData with the item, or null past the end of the list, and then attaches new
 * click and long-click listeners. Both listeners forward the view, item and position to the one
 * OnItemClickListener set through setOnItemClickListener.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import cn.taltatra.obdalin.chat.BaseChatViewHolder;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected final int viewType;
    protected Context context;
    protected List<T> items;
    private OnItemClickListener listener;

    /**
     * A null collection becomes an empty ArrayList. A List is kept as the same object rather than
     * copied, so later changes to it show up in the adapter. Any other collection is copied into a
     * new ArrayList. rv must not be null because its context is read here.
     */
    public BaseRecyclerAdapter(RecyclerView rv, Collection<T> data, int viewType) {
        if (data == null) {
            this.items = new ArrayList<>();
        } else if (data instanceof List) {
            this.items = (List<T>) data;
        } else {
            this.items = new ArrayList<>(data);
        }
        this.viewType = viewType;
        this.context = rv.getContext();
    }

    public View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(@Nullable View v) {
                VdsAgent.onClick(this, v);
                if (BaseRecyclerAdapter.this.listener != null && v != null) {
                    BaseRecyclerAdapter.this.listener.onItemClick(v, position < items.size() ? items.get(position) : null, position);
                }
            }
        };
    }

    public abstract BaseChatViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public void onReady() {

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null holder is skipped. Listeners are rebuilt on every bind and replace the previous ones,
     * so each captures the position the row was last bound at.
     */
    public void bindViewHolder(BaseChatViewHolder holder, int position) {
        if (holder != null) {
            bindData(holder, position < items.size() ? items.get(position) : null, position);
            holder.itemView.setOnClickListener(createClickListener(position));
            holder.itemView.setOnLongClickListener(createLongClickListener(position));
        }
    }

    public abstract void bindData(BaseChatViewHolder holder, T data, int position);

    /**
     * Without a listener or a view the long click still returns true, so it counts as consumed and
     * no click follows it.
     */
    public View.OnLongClickListener createLongClickListener(final int position) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BaseRecyclerAdapter.this.listener != null && v != null) {
                    return BaseRecyclerAdapter.this.listener.onItemLongClick(v, position < items.size() ? items.get(position) : null, position);
                } else {
                    return true;
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((BaseChatViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);

        boolean onItemLongClick(View view, Object data, int position);
    }
}
