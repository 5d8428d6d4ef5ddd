/*
 * Adds a smoothScrollTo overload that animates scrollX and scrollY with an ObjectAnimator over a
 * given number of milliseconds.
 */
package cn.taltatra.obdalin.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可指定滚动时长的ScrollView
 */
public class SlowScrollView extends ScrollView {

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 在duration毫秒内平滑滚动到(x, y)
     */
    public void smoothScrollTo(int x, int y, int duration) {
        // Each frame sets scrollX and scrollY through their setters, starting from the current
        // values.
        ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofInt("scrollX", x),
                PropertyValuesHolder.ofInt("scrollY", y)).setDuration(duration).start();
    }
}
