/*
 * Wraps a byte source (an in-memory array, another stream, a local file or a disk cache entry) in
 * one InputStream type that also reports a total length. Reads, mark and skip go straight to
 * mInputStream, and each factory method returns null when its source is absent or can't be opened.
 * toBytes copies the content and then calls reset. The base class forwards reset to the wrapped
 * stream's mark, while the file and cache subclasses reopen their source, so the stream can be
 * read again from the start.
 */
package com.alibaba.doraemon.impl.request;

import android.text.TextUtils;

import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.wukong.im.ByteArrayOutputBuffer;
import com.alibaba.wukong.im.CacheManager;
import com.alibaba.wukong.im.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class OutInputStream extends RequestInputStream implements Cloneable {
    public static final int MAX_BUFFER_STREAM_SIZE = 1024;
    public static final int MaxBufferedSize = 8192;

    protected InputStream mInputStream = null;
    /**
     * Total byte count of the source, as known at creation or at the last reopen. It sizes the
     * output buffer and the mark limit in toBytes, and it is 0 when no source was given.
     */
    protected int mLength;

    protected OutInputStream() {
        this(null, 0);
    }

    protected OutInputStream(InputStream inputStream, int length) {
        mInputStream = inputStream;
        mLength = length;
    }

    public int available() throws IOException {
        return mInputStream.available();
    }

    public void close() throws IOException {
        mInputStream.close();
    }

    public int length() {
        return mLength;
    }

    public void mark(int readlimit) {
        mInputStream.mark(readlimit);
    }

    public boolean markSupported() {
        return mInputStream.markSupported();
    }

    /**
     * In the base class this depends on an earlier mark; the file and cache subclasses override it
     * to reopen their source instead.
     */
    public synchronized void reset() throws IOException {
        mInputStream.reset();
    }

    public int read() throws IOException {
        return mInputStream.read();
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return mInputStream.read(buffer, offset, length);
    }

    public int read(byte[] buffer) throws IOException {
        return mInputStream.read(buffer);
    }


    public long skip(long byteCount) throws IOException {
        return mInputStream.skip(byteCount);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Reads all remaining bytes into one array and then rewinds through reset, so the stream can
     * still be read afterwards; returns null if a read fails. For example, a 2500-byte source read
     * 1024 bytes at a time is copied as 1024, 1024 and 452 bytes before read returns -1.
     */
    public byte[] toBytes() {
        ByteArrayOutputBuffer outputStream = new ByteArrayOutputBuffer(mLength);
        byte[] sBytesPool = null;
        byte[] result = null;
        try {
            // Marking first lets the base-class reset in the finally block come back to this
            // position, and the limit spans the whole expected length.
            mark(mLength);
            sBytesPool = ByteArrayPool.getBuf(MAX_BUFFER_STREAM_SIZE);

            for (int pos = read(sBytesPool);
                 pos != -1;
                 pos = read(sBytesPool)) {
                outputStream.write(sBytesPool, 0, pos);
            }

            result = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The pooled buffer is returned whether or not reading failed.
            ByteArrayPool.returnBuf(sBytesPool);
            try {
                reset();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /***************************************************************************************************/
    /*
    * Memory I/O
    */
    public static OutInputStream fromBytes(byte[] value) {
        OutInputStream result = null;

        if (null != value && value.length > 0) {
            InputStream inputStream = new ByteArrayInputStream(value);
            result = new OutInputStream(inputStream, value.length);
        }

        return result;
    }


    /***************************************************************************************************/
    /*
     * Stream I/O
     */
    public static OutInputStream fromInputStream(InputStream value, long expectLength) {
        OutInputStream result = null;

        if (null != value) {
            if (!value.markSupported()) {
                value = expectLength > 0
                        ? new BufferedInputStream(value, (int) expectLength)
                        : new BufferedInputStream(value);
            }

            result = new OutInputStream(value, (int) expectLength);
        }

        return result;
    }


    /***************************************************************************************************/
    /*
    * Local I/O
    */
    public static OutInputStream fromLocalFile(String fileName) {
        OutInputStream result = null;

        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                result = new LocalFileInputStream(file);
                if (null == ((LocalFileInputStream) result).mInputStream) {
                    result = null;
                }
            }
        }

        return result;
    }


    /**
     * File-backed stream whose reset reopens the file, so rewinding needs no mark and the length
     * is read again from disk.
     */
    static class LocalFileInputStream extends OutInputStream implements Cloneable {
        private final File file;
        private FileInputStream fileStream = null;

        public LocalFileInputStream(File file) {
            this.file = file;
            this.fileStream = null;
            try {
                reopenFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object clone() {
            InputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file), MAX_BUFFER_STREAM_SIZE);
            } catch (FileNotFoundException e) {
            }

            return inputStream;
        }

        @Override
        public void close() throws IOException {
            mInputStream.close();
            fileStream.close();
        }

        @Override
        public synchronized void reset() throws IOException {
            reopenFile();
        }

        /**
         * Closes any current streams before opening new ones, so repeated resets do not pile up
         * open handles. mLength is taken from the file size at this moment.
         */
        private void reopenFile() throws IOException {
            if (null != mInputStream) {
                mInputStream.close();
                mInputStream = null;
                mLength = 0;
            }

            if (null != fileStream) {
                fileStream.close();
            }

            mLength = (int) file.length();
            fileStream = new FileInputStream(file);
            mInputStream = new BufferedInputStream(fileStream, MAX_BUFFER_STREAM_SIZE);
        }
    }


    /***************************************************************************************************/
    /*
    * Disk Cache I/O
    */
    public static OutInputStream fromDiskLurCache(String name) {
        OutInputStream result = null;

        if (!TextUtils.isEmpty(name)) {
            result = new DiskCacheInputStream(name);
            if (null == ((DiskCacheInputStream) result).mInputStream) {
                result = null;
            }
        }

        return result;
    }


    /**
     * Stream over value 0 of a disk cache snapshot. Reset fetches a new snapshot, so rereading
     * begins at the start of the entry.
     */
    static class DiskCacheInputStream extends OutInputStream implements Cloneable {
        private final String name;

        public DiskCacheInputStream(String name) {
            this.name = name;
            try {
                loadFromCache();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens a separate buffered stream on a new snapshot of the same entry. Returns null when
         * the cache or the entry is missing or the lookup throws.
         */
        public Object clone() {
            DiskLruCache diskLruCache = CacheManager.getInstance(null).getDiskCache();
            BufferedInputStream cloneInputStream = null;

            if (null != diskLruCache) {
                try {
                    DiskLruCache.Snapshot snapshot = diskLruCache.get(name);
                    if (null != snapshot) {
                        cloneInputStream =
                            new BufferedInputStream(snapshot.getInputStream(0), MAX_BUFFER_STREAM_SIZE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return cloneInputStream;
        }

        @Override
        public synchronized void reset() throws IOException {
            loadFromCache();
        }

        /**
         * If the cache is unavailable or holds no entry for the name, mInputStream stays null and
         * mLength stays 0, which the factory treats as failure.
         */
        private void loadFromCache() throws IOException {
            if (null != mInputStream) {
                mInputStream.close();
                mInputStream = null;
                mLength = 0;
            }

            DiskLruCache diskLruCache = CacheManager.getInstance(null).getDiskCache();

            if (null != diskLruCache) {
                DiskLruCache.Snapshot snapshot = diskLruCache.get(name);
                if (null != snapshot) {
                    mLength = (int) snapshot.getLength(0);
                    mInputStream = new BufferedInputStream(snapshot.getInputStream(0),
                        MAX_BUFFER_STREAM_SIZE);
                }
            }
        }
    }
}
