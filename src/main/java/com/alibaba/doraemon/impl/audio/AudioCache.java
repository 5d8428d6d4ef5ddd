/*
 * Stores and serves audio bodies in a cache fetched by the artifact name AUDIOCACHE, acting as a
 * CacheClient that saves, reads and removes entries by each request's cache key. Saving splits on
 * a 512000-byte threshold: larger bodies are streamed into the cache with appendHuge, and smaller
 * ones are first read into a pooled buffer and written whole. Reading wraps a found entry in
 * AudioResponse, which turns the stored description bytes into a header map and exposes the data
 * through AudioRequestInputStream. Every method fetches the cache by name rather than keeping it
 * in a field.
 */
package com.alibaba.doraemon.impl.audio;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AudioCache implements CacheClient {

    public static final String AUDIOCACHE_ARTIFACT = "AUDIOCACHE";

    /**
     * Size boundary in bytes: onSaveData streams anything above it, and toBytes only buffers
     * bodies below it.
     */
    private static final int MaxContentSizeToFile = 512000;

    public AudioCache() {
        Cache cache = (Cache) Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);
        // Sets the directory name on the artifact each time a client is constructed; the other
        // methods fetch the artifact again instead of reusing this reference.
        cache.setCacheDir("audio");
    }

    @Override
    public Response onReadData(Request req) {
        Cache cache = (Cache) Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);
        CacheEntity cacheEntity = cache.read(req.getCacheKey());
        // A missing entry yields null rather than a failed response, and any entry that is found
        // is wrapped whether or not it is complete.
        return cacheEntity != null ? new AudioResponse(cacheEntity) : null;
    }

    @Override
    public boolean onRemoveData(Request req) {
        Cache cache = (Cache) Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);
        return cache.remove(req.getCacheKey());
    }

    @Override
    public boolean onSaveData(Request req, InputStream in, long len, byte[] desc) {
        Cache cache = (Cache) Doraemon.getArtifact(AUDIOCACHE_ARTIFACT);
        // Example: len 512001 takes the streaming path, while len 512000 is still read into memory
        // because the test is strictly greater.
        if (len > MaxContentSizeToFile) {
            String cacheKey = req.getCacheKey();
            if (in != null) {
                return cache.appendHuge(cacheKey, in, desc);
            }
        } else {
            String cacheKey = req.getCacheKey();
            if (in != null) {
                // The cast cannot overflow here, since this branch only runs when len is at most
                // 512000.
                int value = (int) len;
                byte[] stream = null;
                try {
                    stream = ByteArrayPool.getBuf(value, false);
                    // Reads until len bytes arrive, and writes exactly the bytes that were read,
                    // since the pooled buffer may be larger than len.
                    int total = 0;
                    while (total < value) {
                        int n = in.read(stream, total, value - total);
                        if (n < 0) {
                            break;
                        }
                        total += n;
                    }
                    // A stream that ends early writes nothing and reports false.
                    if (total < value) {
                        return false;
                    }
                    // When the pool hands back a buffer of exactly total bytes it is passed on as
                    // is, so no copy is made; otherwise a trimmed copy is written.
                    byte[] data = stream.length == total ? stream : Arrays.copyOf(stream, total);
                    return cache.write(cacheKey, data, desc);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after cache.write has returned, so the buffer goes back to the pool on
                    // success, on a short read and on IOException alike.
                    ByteArrayPool.returnBuf(stream);
                }
            }
        }
        // Reached when in is null on either path or when an IOException was caught.
        return false;
    }

    class AudioResponse implements Response {

        private CacheEntity mCache;
        private Map<String, String> mMap;
        private InputStream mDataInputStream;
        private long mLength = -1;

        public AudioResponse(CacheEntity entity) {
            byte[] desc = entity.getCacheDescription();
            if (desc == null) {
                mMap = new HashMap<String, String>();
            } else {
                mMap = CommonUtils.json2Map(new String(desc));
            }
            mCache = entity;
            mDataInputStream = mCache.getCacheData();
            // The content-length header wins over the stored size, so a description of
            // {"content-length":"1024"} gives dataLength 1024 whatever the entry holds; with no
            // header, an incomplete entry keeps -1.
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
            // The body length comes from the entry, not from mLength, and each call wraps the same
            // underlying stream, so bodies from repeated calls share one read position.
            return new AudioRequestInputStream(mDataInputStream, (int) mCache.length());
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
            // Status is always 200 and isSuccess always true, since a response only exists when an
            // entry was found.
            return 200;
        }

        @Override
        public boolean isSuccess() {
            return true;
        }
    }

    class AudioRequestInputStream extends RequestInputStream {

        private InputStream mInputStream;
        private int mLength;

        public AudioRequestInputStream(InputStream is, int length) {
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
            // Only bodies with 0 < length < 512000 are buffered, and an empty or larger body gives
            // null; a single read call fills the array, and an IOException leaves it as filled so
            // far.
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
