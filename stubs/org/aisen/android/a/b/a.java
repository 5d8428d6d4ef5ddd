// Stand-in for aisen's link touch handler (obfuscated name kept): a tap on a link span clicks it, a long press long-clicks it.
package org.aisen.android.a.b;

import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class a {
    private c pressedSpan;

    public boolean onTouch(View v, MotionEvent event) {
        TextView textView = (TextView) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = spanAt(textView, event);
                return pressedSpan != null;
            case MotionEvent.ACTION_UP:
                c span = pressedSpan;
                pressedSpan = null;
                if (span == null || span != spanAt(textView, event)) {
                    return false;
                }
                if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                    span.a(textView);
                } else {
                    span.onClick(textView);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedSpan = null;
                return false;
            default:
                return pressedSpan != null;
        }
    }

    private static c spanAt(TextView textView, MotionEvent event) {
        Layout layout = textView.getLayout();
        if (layout == null || !(textView.getText() instanceof Spanned)) {
            return null;
        }
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        c[] spans = ((Spanned) textView.getText()).getSpans(offset, offset, c.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
