package cn.taltatra.obdalin.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into the PNG bytes a WeChat share takes as thumbnail.
 */
public class WeixinUtil {

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes only after compress has read the pixels. The caller must not draw the
        // bitmap afterwards.
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
