/*
 * Calls the registered callback when scrolling stops with the last row, counting the footer, on
 * screen, so the caller can load the next page. The view is its own scroll listener, set in the
 * constructor, so setting another listener from outside replaces it.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.taltatra.obdalin.R;

/**
 * 上拉到底部时回调加载下一页的ListView
 */
public class PullUpListView extends ListView implements AbsListView.OnScrollListener {

    private PullUpListViewCallBack callBack;

    public interface PullUpListViewCallBack {
        void scrollBottomState();
    }

    public PullUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setPullUpListViewCallBack(PullUpListViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 添加列表底部的加载提示(loadText, progress)
     */
    public View initBottomView() {
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.fragment_zan_recycle_item_footer, this, false);
        // The footer is added as not selectable and with no data object; it counts in getCount, so
        // the bottom check is met once the footer row shows.
        addFooterView(footer, null, false);
        return footer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling goes idle; e.g. 20 rows plus the footer give getCount 21, so
        // the last visible position must be 20.
        if (scrollState == SCROLL_STATE_IDLE && callBack != null
                && getLastVisiblePosition() == getCount() - 1) {
            callBack.scrollBottomState();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
