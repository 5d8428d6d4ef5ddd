/*
 * Caches image bodies in a cache fetched by the artifact name IMAGECACHE, with two entry points:
 * CacheClient callbacks keyed by a request's cache key, and direct calls that fill, test and read
 * entries by a plain key. Both fill paths split on a 512000-byte threshold, writing small bodies
 * whole and handing larger ones to wirteHuge or appendHuge as streams. fillCache takes either
 * bytes in memory or a file path, and it returns the bytes it wrote only when they were small
 * enough to hold. Found entries are exposed through ImageResponse and ImageRequestInputStream,
 * which parse the stored description into headers and delegate reads to the entry's data stream.
 */
package com.alibaba.doraemon.impl.image;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ImageCache implements CacheClient {

    public static final String IMAGECACHE_ARTIFACT = "IMAGECACHE";

    /**
     * Byte threshold for the save paths and for toBytes; fillCache keeps bodies strictly below it
     * in memory.
     */
    private static final int MaxContentSizeToFile = 512000;

    public ImageCache() {
        Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
        // Sets the artifact's directory name each time a client is constructed; later calls fetch
        // the artifact again by name.
        cache.setCacheDir("image");
    }

    /**
     * Returns null both when no file exists at the path and when opening it throws.
     */
    private FileInputStream getInputStream(String path) {

        try {
            File file = new File(path);
            if (file.exists()) {
                return new FileInputStream(file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the written bytes for small inputs, and null when the key is empty, the cache is
     * missing, the body was streamed, no file exists at rid or an IOException occurred. The data
     * argument takes priority, and rid is used as a file path only when data is null.
     */
    @SuppressWarnings("resource")
    public byte[] fillCache(String rid, byte[] data, String key) {
        byte[] result = null;
        if (TextUtils.isEmpty(key)) {
            return result;
        }

        Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
        if (cache == null) {
            return result;
        }

        // The single-pass loop lets each branch leave with break and reach the shared return.
        do {
            if (data != null) {
                // Example: a 1000-byte array is written and returned, while a 600000-byte array is
                // streamed through a ByteArrayInputStream and the method returns null.
                if (data.length < MaxContentSizeToFile) {
                    result = data;
                    cache.write(key, data, null);
                    break;
                } else {
                    // Large data is streamed into the cache.
                    cache.wirteHuge(key, new ByteArrayInputStream(data), null);
                    break;
                }
            } else {
                if (!TextUtils.isEmpty(rid)) {
                    FileInputStream fis = getInputStream(rid);
                    if (fis != null) {
                        FileChannel channel = null;
                        try {
                            channel = fis.getChannel();
                            if (channel != null) {
                                // A file under the threshold is read with one channel read into a
                                // buffer sized to the file, and that buffer's array is both
                                // written and returned; larger files are streamed from the
                                // still-open input stream.
                                if (channel.size() < MaxContentSizeToFile) {
                                    ByteBuffer bb = ByteBuffer.allocate((int) channel.size());
                                    channel.read(bb);
                                    result = bb.array();
                                    cache.write(key, result, null);
                                } else {
                                    cache.wirteHuge(key, fis, null);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Clears any bytes already read, so a failure returns null instead of
                            // data whose write may not have happened.
                            result = null;
                        } finally {
                            // The stream is closed first and the channel after it, whichever
                            // branch ran.
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (channel != null) {
                                try {
                                    channel.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }
            }
        } while (false);

        return result;
    }

    /**
     * Unlike onReadData, only entries marked complete are returned here, so a missing or partial
     * entry gives null.
     */
    public RequestInputStream getCache(String key) {
        Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
        CacheEntity cacheEntity = cache.read(key);
        if (cacheEntity != null && cacheEntity.isIntegrity()) {
            return new ImageRequestInputStream(cacheEntity.getCacheData(), (int) cacheEntity.length());
        }
        return null;
    }

    public boolean hasCache(String key) {
        Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
        return cache.has(key);
    }

    @Override
    public Response onReadData(Request req) {
        Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
        CacheEntity cacheEntity = cache.read(req.getCacheKey());
        // Wraps any entry found, complete or not, and gives null when none exists.
        return cacheEntity != null ? new ImageResponse(cacheEntity) : null;
    }

    @Override
    public boolean onRemoveData(Request req) {
        Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
        return cache.remove(req.getCacheKey());
    }

    @Override
    public boolean onSaveData(Request req, InputStream in, long len, byte[] desc) {
        Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
        // Example: len 512001 is appended as a stream, while any len up to 512000 is buffered.
        if (len > MaxContentSizeToFile) {
            String cacheKey = req.getCacheKey();
            if (in != null) {
                return cache.appendHuge(cacheKey, in, desc);
            }
        } else {
            String cacheKey = req.getCacheKey();
            if (in != null) {
                // The cast stays in range because this branch only sees len up to 512000.
                int value = (int) len;
                byte[] stream = null;
                try {
                    stream = ByteArrayPool.getBuf(value, false);
                    // Reads repeat until the length is reached or the stream ends, and only the
                    // bytes read are written.
                    int total = 0;
                    int n;
                    // A read returning 0 also ends the loop, and a shortfall does not fail the
                    // save; a len of 0 skips the loop and writes an empty array.
                    while (total < value && (n = in.read(stream, total, value - total)) > 0) {
                        total += n;
                    }
                    // The copy always gives the cache its own array, separate from the pooled
                    // buffer that finally returns to the pool.
                    return cache.write(cacheKey, Arrays.copyOf(stream, total), desc);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    ByteArrayPool.returnBuf(stream);
                }
            }
        }
        // Returned when in is null on either path or an IOException was caught.
        return false;
    }

    /**
     * Response view of a found entry, with status fixed at 200 and success at true.
     */
    class ImageResponse implements Response {

        private CacheEntity mCache;
        private Map<String, String> mMap;
        private InputStream mDataInputStream;
        private long mLength = -1;

        public ImageResponse(CacheEntity entity) {
            byte[] desc = entity.getCacheDescription();
            if (desc == null) {
                mMap = new HashMap<String, String>();
            } else {
                mMap = CommonUtils.json2Map(new String(desc));
            }
            mCache = entity;
            mDataInputStream = mCache.getCacheData();
            // A content-length header overrides the stored size, so a header of 2048 gives
            // dataLength 2048 even if the entry holds fewer bytes; without the header, an
            // incomplete entry reports -1.
            String lengthStr = mMap.get("content-length");
            if (lengthStr != null) {
                mLength = Long.parseLong(lengthStr);
            } else if (entity.isIntegrity()) {
                mLength = entity.length();
            }
        }

        @Override
        public long dataLength() {
            return mLength;
        }

        @Override
        public String getErrorDescription() {
            return null;
        }

        @Override
        public RequestInputStream getResponseBody() {
            // The length passed in comes from the entry, and repeated calls wrap the same data
            // stream, so they share its read position.
            return new ImageRequestInputStream(mDataInputStream, (int) mCache.length());
        }

        @Override
        public String getResponseHeader(String key) {
            return mMap != null ? mMap.get(key) : null;
        }

        @Override
        public Map<String, String> getResponseHeaders() {
            return mMap;
        }

        @Override
        public int getStatusCode() {
            return 200;
        }

        @Override
        public boolean isSuccess() {
            return true;
        }
    }

    /**
     * Delegates each stream call to the entry's data stream and carries a length fixed at
     * construction.
     */
    class ImageRequestInputStream extends RequestInputStream {

        private InputStream mInputStream;
        private int mLength;

        public ImageRequestInputStream(InputStream is, int length) {
            mInputStream = is;
            mLength = length;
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
        public int length() {
            return mLength;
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
            return mInputStream.read();
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            return mInputStream.read(buffer);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return mInputStream.read(buffer, offset, length);
        }

        @Override
        public synchronized void reset() throws IOException {
            mInputStream.reset();
        }

        @Override
        public long skip(long n) throws IOException {
            return mInputStream.skip(n);
        }

        @Override
        public byte[] toBytes() {
            byte[] result = null;
            // Buffers only bodies of 1 to 511999 bytes with one read call; a length of 0 or of
            // 512000 and above yields null, and an IOException leaves the returned array partly
            // filled.
            if (mLength < MaxContentSizeToFile && mLength > 0) {
                result = new byte[mLength];
                try {
                    mInputStream.read(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

    }
}
