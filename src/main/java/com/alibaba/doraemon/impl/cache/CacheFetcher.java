package com.alibaba.doraemon.impl.cache;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.wukong.im.DiskCache;

/**
 * Makes the "CACHE" artifact: a {@link DiskCache} of the application.
 */
public class CacheFetcher implements ArtifactFetcher {

    private DiskCache mCache;

    @Override
    public void init(Context context) {
        // A new cache is made on each init; getArtifact returns null until init runs.
        mCache = new DiskCache(context);
    }

    @Override
    public Object getArtifact() {
        return mCache;
    }
}
