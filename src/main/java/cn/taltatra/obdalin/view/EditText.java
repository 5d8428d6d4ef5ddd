/*
 * Adds nothing to the platform EditText; its only constructor is the one that XML inflation uses.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用内统一使用的EditText控件
 */
public class EditText extends android.widget.EditText {

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
