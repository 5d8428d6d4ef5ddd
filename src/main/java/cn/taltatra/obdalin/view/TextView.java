/*
 * A subclass of the platform TextView with no added behaviour, offering only the code and XML
 * inflation constructors.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用内统一使用的文本控件
 */
public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
