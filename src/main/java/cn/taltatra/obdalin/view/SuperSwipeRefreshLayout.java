/*
 * A pull-to-refresh container: while the content child cannot scroll further up, a downward drag
 * is taken over and moves every child down by half the finger distance, revealing the header
 * placed just above the top. Releasing at or past the header's height enters the refreshing state,
 * which holds the header fully visible and calls onRefresh; otherwise the offset goes back to
 * zero. distance is the shared offset that applyDistance writes to every child after each change
 * and after layout. The refreshing state ends only through setRefreshing(false).
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新布局: 内容到顶后继续下拉露出自定义头部, 拉过头部高度松手即刷新
 */
public class SuperSwipeRefreshLayout extends FrameLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    private View headerView;
    /**
     * The last non-header child seen in applyDistance; its ability to scroll up decides whether a
     * drag is taken.
     */
    private View target;
    private OnPullRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private int distance;
    private final int touchSlop;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        applyDistance();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        distance = refreshing ? headerHeight() : 0;
        applyDistance();
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getHeight();
    }

    private void applyDistance() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                // 头部未测量前先藏到顶部之外
                child.setTranslationY(distance - (child.getHeight() > 0 ? child.getHeight() : 10000));
            } else {
                target = child;
                child.setTranslationY(distance);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyDistance();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No drag is taken while refreshing, without a header, or while the content can still
        // scroll up.
        if (!isEnabled() || refreshing || headerView == null || (target != null && target.canScrollVertically(-1))) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Intercepts once the finger has moved down more than the touch slop from the down
            // point.
            return ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Halved so the content moves at half the finger's speed; e.g. a 300px drag gives
                // 150, and upward drags give 0.
                distance = (int) Math.max(0, (ev.getY() - downY) / 2);
                applyDistance();
                if (listener != null) {
                    listener.onPullDistance(distance);
                    listener.onPullEnable(distance >= headerHeight());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A header of height 0 never triggers; e.g. with height 120, distance 150
                // refreshes and 100 does not.
                boolean refresh = distance >= headerHeight() && headerHeight() > 0;
                setRefreshing(refresh);
                if (refresh && listener != null) {
                    listener.onRefresh();
                }
                break;
        }
        return true;
    }
}
