// Stand-in for aisen's bitmap utility (obfuscated name kept): scaling.
package org.aisen.android.common.utils;

import android.graphics.Bitmap;

public class b {

    /** The bitmap scaled to the given width, keeping its aspect ratio. */
    public static Bitmap a(Bitmap bitmap, int width) {
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
