/*
 * Generic RecyclerView adapter over a list of T that leaves holder creation and bindData to
 * subclasses. onBindViewHolder passes bindData the item, or null when the position is past the
 * list. It then gives the row new click and long-click listeners that forward the view, item and
 * position to one OnItemClickListener. addItemFirst inserts at the top and notifies the
 * RecyclerView.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final int viewType;
    protected Context context;
    protected List<T> items;
    private OnItemClickListener listener;

    /**
     * Null data becomes an empty ArrayList, a List is used as the same object without copying, and
     * other collections are copied. rv must be non-null so its context can be read.
     */
    public SimpleRecyclerAdapter(RecyclerView rv, Collection<T> data, int viewType) {
        if (data == null) {
            this.items = new ArrayList<T>();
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
                if (SimpleRecyclerAdapter.this.listener != null && v != null) {
                    SimpleRecyclerAdapter.this.listener.onItemClick(v, position < items.size() ? items.get(position) : null, position);
                }
            }
        };
    }

    public void onReady() {

    }

    public abstract void bindData(RecyclerView.ViewHolder holder, T data, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public View.OnLongClickListener createLongClickListener(final int position) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (SimpleRecyclerAdapter.this.listener != null && v != null) {
                    return SimpleRecyclerAdapter.this.listener.onItemLongClick(v, position < items.size() ? items.get(position) : null, position);
                } else {
                    // With no listener or no view the long click is still reported as consumed.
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
        if (holder != null) {
            bindData(holder, position < items.size() ? items.get(position) : null, position);
            holder.itemView.setOnClickListener(createClickListener(position));
            holder.itemView.setOnLongClickListener(createLongClickListener(position));
        }
    }

    /**
     * A null item is ignored. A duplicate (by equals) is not added again, and nothing is notified.
     */
    public void addItemFirst(T data){
        if(data != null){
            // contains compares with equals across the whole list, so each insert costs a linear
            // scan.
            if(!items.contains(data)){
                items.add(0, data);
                notifyItemInserted(0);
                // Every row is marked changed, not just the new one, because all existing items
                // shift down by one and their listeners captured the old positions. Rebinding
                // gives them the new ones; for example, the item at 0 moves to 1.
                notifyItemRangeChanged(0, getItemCount());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);
        boolean onItemLongClick(View view, Object data, int position);
    }

}
