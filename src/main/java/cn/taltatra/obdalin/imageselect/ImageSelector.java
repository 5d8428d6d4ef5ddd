/*
 * Builds the system content-picker intent for images and starts it from an Activity. The Fragment
 * variant reuses createIntent and REQUEST_CODE.
 */
package cn.taltatra.obdalin.imageselect;

import android.content.Intent;

/**
 * 打开系统图库选择图片, 结果在onActivityResult(REQUEST_CODE)中返回
 */
public class ImageSelector {

    public static final int REQUEST_CODE = 1002;

    public static void open(ImageConfig config) {
        config.activity.startActivityForResult(createIntent(config.maxSize), REQUEST_CODE);
    }

    static Intent createIntent(int maxSize) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // For example, maxSize 9 sets the flag true and maxSize 1 sets it false; the count itself
        // is not passed on.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSize > 1);
        return intent;
    }
}
