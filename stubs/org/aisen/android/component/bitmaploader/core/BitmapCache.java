// Stand-in for aisen's bitmap memory cache: bitmaps by key and image config, least recently used out first, bounded by bytes.
package org.aisen.android.component.bitmaploader.core;

public class BitmapCache {
    private final g<String, h> memoryCache;

    public BitmapCache(int maxBytes) {
        memoryCache = new g<String, h>(maxBytes) {
            @Override
            protected int sizeOf(String key, h value) {
                return value.a().getByteCount();
            }
        };
    }

    private static String key(String url, Object config) {
        return config == null ? url : url + config;
    }

    public h a(String url, Object config) {
        return memoryCache.a(key(url, config));
    }

    public void a(String url, Object config, h bitmap) {
        memoryCache.b(key(url, config), bitmap);
    }

    public h b(String url, Object config) {
        return a(url, config);
    }

    public void b(String url, Object config, h bitmap) {
        a(url, config, bitmap);
    }
}
