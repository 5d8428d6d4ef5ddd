/*
 * Wraps an input stream so every read first checks whether the owning request was canceled. On
 * cancel it closes the wrapped stream and returns -255 instead of reading. Each completed read,
 * including end of stream, is reported to an optional ReadListener with the raw count. All other
 * calls pass straight through to the wrapped stream.
 */
package com.alibaba.wukong.im;

import java.io.IOException;
import java.io.InputStream;

public class CancelableInputStream extends InputStream {

    private BaseRequest request;
    private InputStream mInputStream;
    private ReadListener listener;

    public static interface ReadListener {
        public void onBytesRead(int count);
    }

    public CancelableInputStream(InputStream mInputStream, BaseRequest request) {
        this.mInputStream = mInputStream;
        this.request = request;
    }

    public void setListener(ReadListener listener) {
        this.listener = listener;
    }

    @Override
    public int available() throws IOException {
        return mInputStream.available();
    }

    @Override
    public void close() throws IOException {
        mInputStream.close();
    }

    @Override
    public void mark(int readlimit) {
        mInputStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return mInputStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        // The check runs before each read, so a cancel takes effect at the next read call, not
        // during one that is already blocked.
        if (request.isCanceled()) {
            mInputStream.close();
            return -255;
        }

        final int read = mInputStream.read();
        // The listener gets the value exactly as returned, including -1 at end of stream, so a
        // listener that sums counts has to skip negative values.
        if (listener != null)
            listener.onBytesRead(read);

        return read;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (request.isCanceled()) {
            mInputStream.close();
            return -255;
        }

        final int read = mInputStream.read(buffer);
        if (listener != null)
            listener.onBytesRead(read);

        return read;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (request.isCanceled()) {
            mInputStream.close();
            return -255;
        }

        final int read = mInputStream.read(buffer, offset, length);
        if (listener != null)
            listener.onBytesRead(read);

        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        mInputStream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return mInputStream.skip(byteCount);
    }
}
