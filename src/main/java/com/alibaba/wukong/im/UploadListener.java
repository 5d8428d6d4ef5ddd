package com.alibaba.wukong.im;

/**
 * Progress and end of a media upload (see {@link UploadManager}).
 */
public interface UploadListener {

    /**
     * Progress and failure are keyed by migrateId; success by transactionId and mediaId.
     */
    void onUploadProgress(String migrateId, int fileSize, int length, int percent);

    void onUploadFailed(String migrateId, int errorCode, String msg);

    void onUploadSuccess(String transactionId, String mediaId);
}
