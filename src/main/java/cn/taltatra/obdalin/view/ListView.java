/*
 * Adds nothing to the platform ListView; its only constructor is the one that XML inflation uses.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用内统一使用的ListView控件
 */
public class ListView extends android.widget.ListView {

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
