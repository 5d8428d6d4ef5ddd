/*
 * Draws a copy of the current section's header row over the top of the list, so that header stays
 * pinned while its section scrolls. The adapter must implement PinnedSectionListAdapter to mark
 * which view types are headers; otherwise nothing extra is drawn. The header view comes from the
 * adapter's getView and is kept with its position, so it is rebuilt only when the section changes.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的ListView: 当前分组的标题固定绘制在列表顶部, 下一个标题上移时将其顶出
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Returns true for the view types that are section headers.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0 || first >= adapter.getCount()) {
            return;
        }
        PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) adapter;
        int section = first;
        // Walks back from the first visible position to the nearest header; e.g. with headers at 0
        // and 5 and first visible 7, section becomes 5.
        while (section >= 0 && !pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(section))) {
            section--;
        }
        if (section < 0) {
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // On a rebuild the previous pinned view is passed back as convertView, except the
            // first time.
            pinnedView = adapter.getView(section, pinnedPosition < 0 ? null : pinnedView, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        // 下一个分组标题进入顶部区域时, 当前吸顶标题随之上移
        int offset = 0;
        for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
            if (pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(first + i))) {
                // Example: header height 40 and next header top 25 give offset -15, so the pinned
                // copy is drawn 15px higher; a top at or below 40 gives 0.
                offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
