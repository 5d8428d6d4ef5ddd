package com.alibaba.wukong.im;

/**
 * State of a streamed audio message: 0 recording, 1 finished, 2 cancelled. The upload started
 * while recording is committed when the recording finishes.
 */
public class AudioStreamControllerImpl implements AudioStreamController {

    private final MessageEntity mMessage;
    /**
     * volatile so getState can read it without taking the lock.
     */
    private volatile int mState;
    private UploadHandle mUploader;

    public AudioStreamControllerImpl(MessageEntity message) {
        mMessage = message;
    }

    public int getState() {
        return mState;
    }

    /**
     * Whichever comes second, the uploader or finish, does the commit, so a finish that comes
     * before the upload started is not lost.
     */
    public synchronized void setUploader(UploadHandle uploader) {
        mUploader = uploader;
        if (mState == 1 && uploader != null) {
            uploader.commit();
        }
    }

    @Override
    public synchronized void finish() {
        // Only a recording stream can finish; after a cancel or an earlier finish this does
        // nothing.
        if (mState == 0) {
            mState = 1;
            if (mUploader != null) {
                mUploader.commit();
            }
        }
    }

    @Override
    public synchronized void cancel() {
        // Cancel changes only the state and never touches the uploader.
        if (mState == 0) {
            mState = 2;
        }
    }
}
