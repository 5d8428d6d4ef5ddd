// Stand-in for aisen's LRU cache (obfuscated name kept): hands on to android.util.LruCache.
package org.aisen.android.component.bitmaploader.core;

import android.util.LruCache;

public class g<K, V> extends LruCache<K, V> {

    public g(int maxSize) {
        super(maxSize);
    }

    public V a(K key) {
        return get(key);
    }

    public V b(K key, V value) {
        return put(key, value);
    }
}
