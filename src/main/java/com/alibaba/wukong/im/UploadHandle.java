/*
 * Holds an uploader and its listener so the upload starts only when commit is called, which passes
 * 30000 to start and does nothing if the uploader is null.
 */
package com.alibaba.wukong.im;

import com.selrovel.protocol.upload.Uploader;

public class UploadHandle {
    private Uploader uploader = null;
    private Uploader.UploadListener listener = null;

    public UploadHandle(Uploader uploader, Uploader.UploadListener listener) {
        super();
        this.uploader = uploader;
        this.listener = listener;
    }

    public void commit() {
        if(uploader != null) {
            uploader.start(30000L, listener);
        }
    }
}
