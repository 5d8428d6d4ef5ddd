/*
 * Footer row that shows the chat list's paging state: the status given to the constructor decides
 * whether the progress bar shows and which text appears, and bind never changes the views
 * afterwards.
 */
package cn.taltatra.obdalin.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.taltatra.obdalin.R;

public class LoadingFooterViewHolder extends BaseChatViewHolder {

    private ProgressBar progressBar;
    private TextView textView;

    public LoadingFooterViewHolder(Context context, View itemView, final RecyclerView.Adapter adapter, final int loadmoreStatus) {
        super(context, itemView, adapter);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        textView = (TextView) itemView.findViewById(R.id.text);
        // 1: 加载中, 2: 加载失败, 3: 加载完毕, 4: 只显示进度条
        switch (loadmoreStatus){
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(context.getString(R.string.loading));
                break;
            case 2:
                progressBar.setVisibility(View.GONE);
                textView.setText(context.getString(R.string.loading_failed));
                break;
            case 3:
                progressBar.setVisibility(View.GONE);
                textView.setText(context.getString(R.string.loading_end));
                break;
            case 4:
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void bind(BaseChatViewHolder viewHolder, Object data, int position) {

    }
}
