/*
 * Forwards each scroll position change of the ScrollView to one listener, which gets both the raw
 * change and the new vertical offset for placing a sticky header. This class calls only
 * onScrollChanged and updateStickyHeader; the refresh and clear callbacks are not called here.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView(店铺详情的吸顶栏)
 */
public class ScrollViewX extends ScrollView {

    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void updateStickyHeader(int scrollY);

        void onListRefreshed();

        void onListCleared();
    }

    public ScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
            // Called after onScrollChanged with the same top offset t.
            scrollListener.updateStickyHeader(t);
        }
    }
}
