/*
 * Adds nothing to the platform Button; its only constructor is the one that XML inflation uses.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用内统一使用的Button控件
 */
public class Button extends android.widget.Button {

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
