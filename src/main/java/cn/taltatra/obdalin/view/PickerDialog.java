/*
 * A bottom popup whose content is built again on each show(type, anchor) call. TYPE_INDUSTRY gives
 * a number picker over the items plus a confirm row; any other type gives camera and gallery rows;
 * both end with a cancel row. show(type, anchor) only builds the content and stores the anchor, so
 * show() must follow to display the popup. Every row dismisses the popup before calling the
 * listener. resolveImagePath is a separate static helper that turns a picked image Uri into a file
 * path.
 */
package cn.taltatra.obdalin.view;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taltatra.obdalin.R;

/**
 * 底部弹出的选择框: 类型1选择头像来源(拍照/相册), 类型5从行业列表中选择
 */
public class PickerDialog extends PopupWindow {

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_INDUSTRY = 5;

    public interface Listener {
        void openCamera();

        void openGallery();

        void onIndustrySelected(String name, int id);
    }

    private final Activity activity;
    private Listener listener;
    private String[] items;
    private int selectedIndex;
    private View anchor;

    public PickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        // Outside touches close the popup; this relies on the background drawable set just above.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 按类型生成弹框内容, anchor为弹出时依附的界面
     */
    public void show(int type, View anchor) {
        this.anchor = anchor;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        if (type == TYPE_INDUSTRY) {
            final NumberPicker picker = new NumberPicker(activity);
            // With no items, the picker is left empty and the confirm row sends nothing.
            if (items != null && items.length > 0) {
                // The setValue call below turns the 1-based id into an index and clamps it: with 5
                // items, selectedIndex 3 selects index 2, while 0 and 9 clamp to 0 and 4.
                picker.setMinValue(0);
                picker.setMaxValue(items.length - 1);
                picker.setDisplayedValues(items);
                // 调用方传入当前行业id, 与选中后回传的id一样从1开始
                picker.setValue(Math.max(0, Math.min(selectedIndex - 1, items.length - 1)));
            }
            content.addView(picker);
            addOption(content, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null && items != null && items.length > 0) {
                        // 行业id从1开始
                        listener.onIndustrySelected(items[picker.getValue()], picker.getValue() + 1);
                    }
                }
            });
        } else {
            addOption(content, "拍照", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.openCamera();
                    }
                }
            });
            addOption(content, "从相册选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.openGallery();
                    }
                }
            });
        }
        addOption(content, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Because the content is replaced on every call, no picker position survives between shows
        // except through selectedIndex.
        setContentView(content);
    }

    public void show() {
        // show(type, anchor) must run first, since it supplies the anchor whose window the popup
        // attaches to, at the bottom with no offset.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void addOption(LinearLayout content, String text, View.OnClickListener l) {
        TextView option = new TextView(activity);
        option.setText(text);
        option.setTextColor(activity.getResources().getColor(R.color.C1));
        option.setGravity(Gravity.CENTER);
        // Converts 14 dp to pixels; at density 2.0 the padding is 28 px above and below.
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 14);
        option.setPadding(0, padding, 0, padding);
        option.setOnClickListener(l);
        content.addView(option);
    }

    /**
     * 将相册返回的Uri(含KITKAT之后的文档Uri)转换为文件路径
     */
    public static String resolveImagePath(Context context, Uri uri) {
        Uri contentUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Images.Media._ID + "=?";
                // A media document id has the form type:id, for example "image:42", and the part
                // after the colon is the row _ID in the external images table.
                selectionArgs = new String[]{docId.split(":")[1]};
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A raw: prefix carries the file path itself.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Other download ids are numeric row ids; a non-numeric id returns null
                    // instead of throwing.
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Documents from other providers, and non-file Uris, reach this query with their own Uri
        // and no selection.
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Returns the DATA column of the first matching row, or null when there is none; the
            // cursor is closed either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
