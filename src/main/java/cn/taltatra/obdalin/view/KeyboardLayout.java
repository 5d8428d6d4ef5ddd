/*
 * Treats a shrink in the layout's height as the keyboard showing and a growth as it hiding, and
 * passes the new height to the listener.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出/收起的根布局(布局高度变小即键盘弹出)
 */
public class KeyboardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;

    private OnKbdStateListener listener;

    public interface OnKbdStateListener {
        void onKbdStateChanged(int state, int height);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(OnKbdStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh 0 is the first layout, so it is not a keyboard change; a change of width alone,
        // where h equals oldh, is ignored as well.
        if (listener != null && oldh != 0 && h != oldh) {
            listener.onKbdStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE, h);
        }
    }
}
