package com.alibaba.doraemon;

import android.content.Context;

/**
 * Makes one Doraemon component ("artifact"), named in the manifest meta-data as
 * "NAME:fetcherClass" (see {@link Doraemon#init}).
 */
public interface ArtifactFetcher {

    /**
     * Called before getArtifact; the shown fetchers need the context first.
     */
    void init(Context context);

    Object getArtifact();
}
