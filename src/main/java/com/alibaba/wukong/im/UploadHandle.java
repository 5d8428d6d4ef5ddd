package com.alibaba.wukong.im;

import com.selrovel.protocol.upload.i;

/**
 * Lets a caller start an upload that was prepared earlier.
 */
public class UploadHandle {
    private i uploader = null;
    private i.a listener = null;

    public UploadHandle(i uploader, i.a listener) {
        super();
        this.uploader = uploader;
        this.listener = listener;
    }

    public void commit() {
        if(uploader != null) {
            // Starts the upload with a 30000 ms argument and the stored listener. Calling commit
            // does nothing when there is no uploader.
            uploader.a(30000L, listener);
        }
    }
}
