package com.alibaba.doraemon.impl.image;

import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.request.RequestInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Image stream backed either by a RequestInputStream or by a raw byte array, chosen by the
 * constructor; a size check replaces the request stream with its buffered body. When neither
 * source is set, calls return 0, false or null.
 */
public class ImageInputStreamImpl extends ImageInputStream {

    private RequestInputStream mRequestInputStream;
    private ByteArrayInputStream mByteArrayInputStream;
    private byte[] mData;

    public ImageInputStreamImpl(RequestInputStream is) {
        mRequestInputStream = is;
    }

    public ImageInputStreamImpl(byte[] raw) {
        mData = raw;
        mByteArrayInputStream = new ByteArrayInputStream(mData);
    }

    @Override
    public int available() throws IOException {
        // The request stream takes priority over the byte array in every delegating method.
        return mRequestInputStream != null ? mRequestInputStream.available() : mByteArrayInputStream != null ? mByteArrayInputStream.available() : 0;
    }

    @Override
    public void close() throws IOException {
        if(mRequestInputStream != null) {
            mRequestInputStream.close();
        }
        if(mByteArrayInputStream != null) {
            mByteArrayInputStream.close();
        }
    }

    @Override
    public boolean isTooLarge2Bytes() {
        // Calls toBytes(), which reads from the request stream; the body it returns is kept and
        // served as a byte array afterwards. A null result means the body is empty or at least
        // MaxContentSizeToFile bytes. A byte-array source is never too large.
        if (mRequestInputStream == null) {
            return false;
        }
        byte[] bytes = mRequestInputStream.toBytes();
        if (bytes == null) {
            return true;
        }
        mData = bytes;
        mByteArrayInputStream = new ByteArrayInputStream(mData);
        try {
            mRequestInputStream.close();
        } catch (IOException ignored) {
        }
        mRequestInputStream = null;
        return false;
    }

    @Override
    public int length() {
        // The raw array length is used first, before any request stream length.
        return mData != null ? mData.length : mRequestInputStream != null ? mRequestInputStream.length() : 0;
    }

    @Override
    public void mark(int readlimit) {
        if(mRequestInputStream != null) {
            mRequestInputStream.mark(readlimit);
        }
        if(mByteArrayInputStream != null) {
            mByteArrayInputStream.mark(readlimit);
        }
    }

    @Override
    public boolean markSupported() {
        return mRequestInputStream != null ? mRequestInputStream.markSupported() : mByteArrayInputStream != null ? mByteArrayInputStream.markSupported() : false;
    }

    @Override
    public int read() throws IOException {
        // With no source, read() returns 0 rather than -1, so callers never see end of stream.
        return mRequestInputStream != null ? mRequestInputStream.read() : mByteArrayInputStream != null ? mByteArrayInputStream.read() : 0;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return mRequestInputStream != null ? mRequestInputStream.read(buffer) : mByteArrayInputStream != null ? mByteArrayInputStream.read(buffer) : 0;
    }

    @Override
    public int read(byte[] buffer, int start, int count) throws IOException {
        return mRequestInputStream != null ? mRequestInputStream.read(buffer, start, count) : mByteArrayInputStream != null ? mByteArrayInputStream.read(buffer, start, count) : 0;
    }

    @Override
    public byte[] read2Bytes() {
        byte[] result = null;
        if(mData != null) {
            result = mData;
        }else if(mRequestInputStream != null) {
            // Reads the whole body from the request stream, so calling it after partial reads
            // gives data from the current position onward.
            result = mRequestInputStream.toBytes(); //big image will return null
            if(result == null) {
                result = null;
            }
        }
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        if(mRequestInputStream != null) {
            mRequestInputStream.reset();
        }
        if(mByteArrayInputStream != null) {
            mByteArrayInputStream.reset();
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return mRequestInputStream != null ? mRequestInputStream.skip(byteCount) : mByteArrayInputStream != null ? mByteArrayInputStream.skip(byteCount) : 0;
    }

}
