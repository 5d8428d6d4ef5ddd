/*
 * Shows a row of equal-width tab labels for a ViewPager and draws an underline beneath them that
 * follows paging. setTabItemTitles builds one clickable label per title, each switching the pager
 * to its index; setViewPager then links the pager, whose scroll callbacks update offset and whose
 * selection callbacks recolour the labels. Titles should be set first, since highlight only
 * recolours labels that already exist.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;

import java.util.List;

/**
 * ViewPager的标签指示器: 每个标题一个tab, 选中项高亮, 底部横线随页面滑动
 */
public class ViewPagerIndicator extends LinearLayout {

    private final Paint paint = new Paint();
    private ViewPager viewPager;
    /**
     * Page position plus scroll fraction, e.g. 1.5 while halfway from page 1 to page 2;
     * dispatchDraw turns it into the underline's left edge.
     */
    private float offset;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.BC1));
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColor(R.color.C1));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setViewPager(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                offset = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        viewPager.setCurrentItem(position);
        // Offset and colours are set directly so the indicator matches the start page before any
        // scroll callback arrives.
        offset = position;
        highlight(position);
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.BC1 : R.color.C1));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() > 0) {
            float tabWidth = getWidth() / (float) getChildCount();
            // The line is 2dp high; e.g. 3 tabs on a 360px view with offset 1.5 give a line from
            // 180 to 300px.
            float lineHeight = getResources().getDisplayMetrics().density * 2;
            canvas.drawRect(offset * tabWidth, getHeight() - lineHeight, (offset + 1) * tabWidth, getHeight(), paint);
        }
    }
}
