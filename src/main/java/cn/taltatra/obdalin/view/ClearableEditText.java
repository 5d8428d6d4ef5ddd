/*
 * Shows a clear icon at the right end only while the field has focus and holds text, and clears
 * the text when a touch ends over that icon. Text changes, focus changes and setSearch all lead to
 * updateClearIcon, which rebuilds the compound drawables with the optional search icon on the
 * left.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

/**
 * 带清除按钮的输入框: 有内容且获得焦点时右侧显示清除图标, 点击清空内容
 */
public class ClearableEditText extends android.widget.EditText {

    private Drawable clearDrawable;
    private Drawable searchDrawable;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Both icons are given a square size equal to the text size, so they scale with the font
        // size set in XML.
        clearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    /**
     * 搜索框模式: 左侧显示搜索图标, 软键盘显示"搜索"
     */
    public void setSearch(boolean search) {
        if (search) {
            searchDrawable = getResources().getDrawable(android.R.drawable.ic_menu_search);
            searchDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
            setSingleLine(true);
            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else {
            searchDrawable = null;
        }
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && length() > 0;
        // setCompoundDrawables draws each drawable at the bounds already set on it, which is why
        // both icons get setBounds before they are placed here.
        setCompoundDrawables(searchDrawable, null, show ? clearDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Setting empty text fires onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
