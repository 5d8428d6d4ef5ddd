// Stand-in for aisen's cached bitmap (obfuscated name kept): a bitmap with its key.
package org.aisen.android.component.bitmaploader.core;

import android.graphics.Bitmap;

public class h {
    private final Bitmap bitmap;

    public h(Bitmap bitmap, String key) {
        this.bitmap = bitmap;
    }

    public Bitmap a() {
        return bitmap;
    }
}
