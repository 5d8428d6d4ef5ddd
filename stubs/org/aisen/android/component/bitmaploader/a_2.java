// Stand-in for aisen's BitmapLoader (obfuscated name kept): holds the bitmap memory cache.
package org.aisen.android.component.bitmaploader;

import android.content.Context;

import org.aisen.android.component.bitmaploader.core.BitmapCache;

public class a_2 {
    private static a_2 instance;
    private final BitmapCache cache;

    private a_2(int cacheBytes) {
        cache = new BitmapCache(cacheBytes);
    }

    /** Sets up the loader; the cache takes an eighth of the heap. */
    public static a_2 a(Context context, String imagesDir) {
        instance = new a_2((int) (Runtime.getRuntime().maxMemory() / 8));
        return instance;
    }

    public static a_2 a() {
        return instance;
    }

    public BitmapCache c() {
        return cache;
    }
}
