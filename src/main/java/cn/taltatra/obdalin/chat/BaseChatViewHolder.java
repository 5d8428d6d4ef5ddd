/*
 * Abstract base for the chat list's view holders: the constructor keeps the context, the owning
 * adapter and the shared ImageLoader instance, and each subclass fills its row in bind from the
 * data object and the adapter position.
 */
package cn.taltatra.obdalin.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseChatViewHolder<T> extends RecyclerView.ViewHolder {

    public Context context;
    private final SparseArray<View> viewCache;
    public ImageLoader imageLoader;
    public RecyclerView.Adapter adapter;
    public BaseChatViewHolder(Context context, View itemView,RecyclerView.Adapter adapter) {
        super(itemView);
        this.context = context;
        this.viewCache = new SparseArray<>(25);
        imageLoader = ImageLoader.getInstance();
        this.adapter=adapter;
    }

    public abstract void bind(BaseChatViewHolder viewHolder, Object data, int position);

}
