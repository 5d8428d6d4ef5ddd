/*
 * Caches keyed data on disk in two stores that are opened lazily by ensureStorage on first use.
 * The first is a FileCache for small byte entries written by write. The second is a Journal for
 * streamed entries written by wirteHuge and appendHuge, where value 0 holds the body and value 1
 * holds a "t"/"f" completeness line followed by the extra bytes. Reads and existence checks try
 * the FileCache first and then fall back to the journal. Journal reads, writes and removals for
 * one key are serialized through a per-key lock.
 */
package com.alibaba.wukong.im;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.doraemon.utils.KeyLock;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

/**
 * 磁盘缓存组件
 */
public class DiskCache implements Cache {

    private final String TAG = "Cache";

    /**
     * Optional subdirectory under the chosen base path; null is treated as no subdirectory.
     */
    private String cacheDir = null;

    /**
     * A factor of 0 disables that storage location in ensureStorage; any other value scales the
     * measured volume size before it is divided by the divisor.
     */
    private float sdcardFactor = 1.0f;
    private float appCacheFactor = 1.0f;
    /**
     * Integer division gives 204, so the sdcard budget is roughly the volume size divided by 204.
     */
    private final int sdcardDivisor = 1024 / 5;
    /**
     * Integer division gives 512 for the app-space budget.
     */
    private final int appCacheDivisor = 1024 / 2;
    /**
     * Floors applied after scaling, so a tiny or unmeasurable volume still gets a usable budget.
     */
    private final int minAppCacheSize = 5 * 1024 * 1024;
    private final int minSdcardCacheSize = 20 * 1024 * 1024;

    private final String cacheFileName = "chocolate.cache";

    /**
     * Holds streamed entries; its size limit is five times the FileCache budget.
     */
    private Journal journal;
    private FileCache lruStore;

    private Context context;

    /**
     * Serializes journal access per key, so a reader cannot open a snapshot while writeStream is
     * still writing that key.
     */
    private KeyLock<String> keyLock = new KeyLock<String>();

    public DiskCache(Context context) {
        // Keeps the application context rather than the caller's, because storage is opened later
        // and the cache may outlive the caller.
        this.context = context.getApplicationContext();
    }

    /**
     * Picks external storage when it is mounted and enabled, and otherwise the app cache dir. It
     * sizes both stores and opens them, and returns true only if both end up non-null. Failures
     * are logged, not thrown.
     */
    private synchronized boolean ensureStorage() {
        String cacheDirectory = "";
        if (this.cacheDir != null) {
            cacheDirectory = this.cacheDir;
        }
        final String state = Environment.getExternalStorageState();
        // Dump the cache journal in the sdcard if it's available
        if (state != null && state.equals(Environment.MEDIA_MOUNTED) && this.sdcardFactor != 0f) {
            String cachePath = null;
            // From Froyo on, the app-specific external cache dir is preferred, with the external
            // storage root as a fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                if (context.getExternalCacheDir() != null) {
                    cachePath = context.getExternalCacheDir().getAbsolutePath();
                }
                if (TextUtils.isEmpty(cachePath)) {
                    cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            } else {
                if (Environment.getExternalStorageDirectory() != null) {
                    cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            }

            long freeSpace = 0L;
            try {
                // If StatFs rejects the path, freeSpace stays 0 and the 20 MiB floor below
                // applies.
                StatFs statFs = new StatFs(cachePath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    long blockSize = statFs.getBlockSizeLong();
                    long availableBlocks = statFs.getBlockCountLong();
                    freeSpace = availableBlocks * blockSize;
                } else {
                    @SuppressWarnings("deprecation")
                    long blockSize = statFs.getBlockSize();
                    @SuppressWarnings("deprecation")
                    long availableBlocks = statFs.getBlockCount();
                    @SuppressWarnings("deprecation")
                    long caculated = availableBlocks * blockSize;
                    freeSpace = caculated;
                }
                // Example: a 32 GiB volume (34359738368 bytes) with factor 1.0 gives 34359738368 /
                // 204 ≈ 168 MB for the FileCache and about 842 MB for the journal.
                freeSpace = (long) (freeSpace * this.sdcardFactor / sdcardDivisor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (freeSpace < minSdcardCacheSize) {
                freeSpace = minSdcardCacheSize;
            }
            File directory = new File(cachePath, cacheDirectory);
            // Places the cache file in a subdirectory named after the current process.
            String path = resolveCachePath(context, directory.getAbsolutePath(), cacheFileName);
            try {
                lruStore = FileCache.getInstance(path, (int) freeSpace);
                // Journal app version 1 and two values per entry; these match the indices used in
                // writeStream and readEntry.
                journal = Journal.open(directory, 1, 2, freeSpace * 5);
            } catch (java.lang.VerifyError e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Dump the lru cache in the app space
        else if (this.appCacheFactor != 0f && context.getCacheDir() != null) {
            String dir = context.getCacheDir().getAbsolutePath();
            StatFs statFs = new StatFs(dir);
            long freeSpace = 0;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    long blockSize = statFs.getBlockSizeLong();
                    long availableBlocks = statFs.getBlockCountLong();
                    freeSpace = availableBlocks * blockSize;
                } else {
                    @SuppressWarnings("deprecation")
                    long blockSize = statFs.getBlockSize();
                    @SuppressWarnings("deprecation")
                    long availableBlocks = statFs.getBlockCount();
                    @SuppressWarnings("deprecation")
                    long caculated = availableBlocks * blockSize;
                    freeSpace = caculated;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: an 8 GiB partition gives 8589934592 / 512 = 16 MiB, which is above the 5
            // MiB floor.
            freeSpace = (long) (freeSpace * this.appCacheFactor / appCacheDivisor);
            if (freeSpace < minAppCacheSize) {
                freeSpace = minAppCacheSize;
            }
            File directory = new File(dir, cacheDirectory);
            String path = resolveCachePath(context, directory.getAbsolutePath(), cacheFileName);
            try {
                lruStore = FileCache.getInstance(path, (int) freeSpace);
                journal = Journal.open(directory, 1, 2, freeSpace * 5);
            } catch (java.lang.VerifyError e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lruStore != null && journal != null;
    }

    /**
     * Looks up this process among the running app processes by pid and nests the file under the
     * process name, so separate processes of one app get separate cache files. If no match is
     * found, the file sits directly in path.
     */
    private String resolveCachePath(Context context, String path, String filename) {
        int myPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        for (int i = 0, N = list.size(); i < N; ++i) {
            RunningAppProcessInfo info = list.get(i);
            if (info.pid == myPid) {
                return new File(new File(path, info.processName), filename).getAbsolutePath();
            }
        }

        return new File(path, filename).getAbsolutePath();
    }

    @Override
    public CacheEntity read(String key) {
        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "read key is null");
            return null;
        }

        if (lruStore == null || journal == null) {
            if (!ensureStorage())
                return null;
        }
        FileCache.CacheValue cacheValue = lruStore.get(key);
        if (cacheValue != null) {
            return new StreamCacheEntity(cacheValue.data, cacheValue.description);
        }
        CacheEntity entity = null;
        try {
            keyLock.lock(key);
            entity = readEntry(key);
        } finally {
            keyLock.unlock(key);
        }
        return entity;
    }

    @Override
    public boolean write(String key, byte[] data, byte[] extra) {
        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "wirte key is null");
            return false;
        }

        if (lruStore == null && !ensureStorage())
            return false;
        if (!lruStore.write(key, data, extra))
            return false;

        return true;
    }

    @Override
    public boolean has(String key) {
        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "has key is null");
            return false;
        }
        if (lruStore == null || journal == null) {
            if (!ensureStorage())
                return false;
        }
        if (lruStore.contains(key, 0))
            return true;
        CacheEntity entity = readEntry(key);
        // The snapshot body stream is opened by readEntry and must be closed here, because only
        // the entity's existence and flag are needed.
        if (entity != null)
            IOUtils.close(entity.getCacheData());
        if (entity == null || !entity.isIntegrity()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean remove(String key) {
        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "remove key is null");
            return false;
        }

        if (lruStore == null || journal == null) {
            if (!ensureStorage())
                return false;
        }
        boolean success = lruStore.remove(key);
        try {
            keyLock.lock(key);
            success = journal.remove(key) && success;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            keyLock.unlock(key);
        }
        return success;
    }

    @Override
    public boolean clear() {
        if (lruStore == null || journal == null) {
            if (!ensureStorage())
                return false;
        }
        try {
            journal.delete();
            journal = Journal.open(journal.getDirectory(), journal.appVersion,
                    journal.valueCount, journal.getMaxSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lruStore.clear();
    }

    @Override
    public long getCacheSize() {
        if (lruStore == null || journal == null) {
            if (!ensureStorage())
                return 0;
        }
        return lruStore.getCacheSize() + journal.size();
    }

    @Override
    public void close() {
        if (lruStore != null)
            lruStore.close();
        try {
            if (journal != null)
                journal.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAppCacheFactor(float appCacheFactor) {
        this.appCacheFactor = appCacheFactor;
    }

    @Override
    public void setSdcardFactor(float sdcardFactor) {
        this.sdcardFactor = sdcardFactor;
    }

    @Override
    public void setCacheDir(String dir) {
        cacheDir = dir;
    }

    @Override
    public boolean appendHuge(String key, InputStream input, byte[] extra) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return writeStream(key, input, extra, true);
    }

    @Override
    public boolean wirteHuge(String key, InputStream input, byte[] extra) {
        if (TextUtils.isEmpty(key)) {
            DoraemonLog.e(TAG, "wirteHuge key is null");
            return false;
        }
        return writeStream(key, input, extra, false);
    }

    /**
     * Copies input into value 0 in 5 KB chunks while holding the key lock. In finally it writes
     * value 1 and commits, even for a partial copy, so a partial body stays readable but flagged
     * "f". Returns true only when the stream reached end of data (-1).
     */
    private boolean writeStream(String key, InputStream input, byte[] extra, boolean append) {
        if (journal == null && !ensureStorage()) {
            return false;
        }
        OutputStream bodyOut = null;
        Journal.Editor editor = null;
        // The pooled buffer must go back to the pool on every path, which is why it is returned in
        // finally.
        byte[] tmp = ByteArrayPool.getBuf(5 * 1024);
        int length = 0;
        try {
            keyLock.lock(key);
            editor = journal.openEditor(key);
            bodyOut = editor.newOutputStream(0, append);
            for (length = input.read(tmp); length != -1; length = input
                    .read(tmp)) {
                // -255 marks an interrupted stream
                if (length == -255) {
                    break;
                }
                bodyOut.write(tmp, 0, length);
            }
            // This value is fixed before finally runs, but finally still writes the flag and
            // commits.
            return length == -1;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bodyOut != null) {
                try {
                    bodyOut.flush();
                    bodyOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The body stream is closed before value 1 is opened and the editor commits.
            ByteArrayPool.returnBuf(tmp);
            OutputStream extraOut = null;
            if (editor != null) {
                try {
                    extraOut = editor.newOutputStream(1, false);
                    // Example: if read returns -255, the loop breaks with length -255, so "f" is
                    // written and writeStream returns false.
                    if (length == -1) {
                        extraOut.write("t".getBytes());
                    } else {
                        extraOut.write("f".getBytes());
                    }
                    // The newline ends the flag line so that readEntry can read it with readLine
                    // and treat the rest as extra.
                    extraOut.write('\n');
                    if (extra != null && extra.length > 0) {
                        extraOut.write(extra, 0, extra.length);
                    }

                    editor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (extraOut != null) {
                        try {
                            extraOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Unlocked last, so the commit happens while the key is still held.
            keyLock.unlock(key);
        }
    }

    /**
     * Builds an entity whose body stream stays open for the caller; only the value 1 stream is
     * closed here. Returns null when there is no snapshot or an IOException occurs.
     */
    private StreamCacheEntity readEntry(String key) {
        Journal.Snapshot snapshot = null;
        InputStream input = null;
        try {
            snapshot = journal.openSnapshot(key);
            if (snapshot != null) {
                InputStream body = new TraceReuseBufIn(snapshot.getInputStream(0), key);
                // Entries with an empty or missing value 1 are treated as incomplete and without
                // extra.
                if (snapshot.getLength(1) <= 0) {
                    //兼容存入的时候没有extra的情况
                    return new StreamCacheEntity(body, null, snapshot.getLength(0), false);
                }
                input = snapshot.getInputStream(1);
                if (input == null) {
                    //兼容存入的时候没有extra的情况
                    return new StreamCacheEntity(body, null, snapshot.getLength(0), false);
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String integrity = reader.readLine();

                if (integrity == null) {
                    return new StreamCacheEntity(body, null, snapshot.getLength(0), false);
                }
                // Extra exists when value 1 is longer than the flag plus its newline. Example:
                // "t\n" followed by 3 extra bytes is 5 bytes long, and 5 - 1 - 1 = 3 > 0.
                if (snapshot.getLength(1) - integrity.getBytes().length - 1 > 0) {
                    byte[] extra = reader.readLine().getBytes();
                    return new StreamCacheEntity(body, extra, snapshot.getLength(0),
                            "t".equals(integrity));
                } else {
                    return new StreamCacheEntity(body, null, snapshot.getLength(0),
                            "t".equals(integrity));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 限制mark长度不超过buf长度；未设置mark时reset会重新打开缓存内容
     */
    private class TraceReuseBufIn extends BufferedInputStream {

        private final String key;

        TraceReuseBufIn(InputStream input, String key) {
            super(input);
            this.key = key;
        }

        @Override
        public synchronized void mark(int readlimit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                super.mark(readlimit > buf.length ? buf.length : readlimit);
            } else {
                super.mark(buf.length);
            }
        }

        @Override
        public synchronized void reset() throws IOException {
            // A markpos of -1 means no mark is set. Instead of failing, the stream discards its
            // buffer, closes the source and reopens value 0 from a new snapshot of the same key,
            // so reading restarts at byte 0 with the mark set there.
            if (markpos == -1) {
                pos = 0;
                count = 0;
                marklimit = 0;
                markpos = 0;

                in.close();
                InputStream tmp = journal.openSnapshot(key).getInputStream(0);
                in = tmp;
            } else {
                super.reset();
            }
        }
    }
}
