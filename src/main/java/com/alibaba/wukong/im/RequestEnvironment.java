/*
 * Builds, once per process, the shared request machinery: an HTTP stack chosen by SDK level and
 * wrapped in BasicNetwork, a request cache, in-memory response delivery, a scheduler and a disk
 * LRU cache. All of this is created in the constructor, and the getters only hand out these single
 * instances.
 */
package com.alibaba.wukong.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.doraemon.request.UrlRewriter;

import java.io.File;
import java.io.IOException;

/**
 *  请求Delegate对象
 * 
 */
@SuppressLint("NewApi")
public class RequestEnvironment {
    private static RequestEnvironment instance = null;
    private static int defaultBufferSize = 100 * 1024;

    private final RequestScheduler dispatcher;
    private final Network network;
    private final CacheStorage requestCache;
    private final ResponseDelivery storage;
    private DiskLruCache diskCache;
    /**
     * Lower bound in bytes for the disk cache size when external storage is used.
     */
    private final int diskCacheSize = 20 * 1024 * 1024;

    protected RequestEnvironment(Context context) {
        HttpStack stack = null;
        // From SDK 9 on, the HttpURLConnection-based stack is used, and the system property lets
        // it send headers it would otherwise restrict. Older releases fall back to
        // AndroidHttpClient.
        if (Build.VERSION.SDK_INT >= 9) {
            System.setProperty("sun.net.http.allowRestrictedHeaders", "true");

            stack = new HurlStack();
        } else {
            stack = new HttpClientExecutor(AndroidHttpClient.newInstance("selrovel/0"));
        }

        // 低版本关闭keep-alive
        if (Build.VERSION.SDK_INT < 8) {
            System.setProperty("http.keepAlive", "false");
        }

        network = new BasicNetwork(stack, context);
        requestCache = new CacheStorage();
        requestCache.setCacheDir("cache/request");
        storage = new MemoryStorage();
        dispatcher = new RequestScheduler();
        try {
            // Uses the external cache directory when present. Otherwise it uses the internal cache
            // dir with a fixed 30 MB limit, and if both are null diskCache stays null.
            final File rootDir = context.getExternalCacheDir();
            if (rootDir != null) {
                String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Size is measured on the whole external storage volume, not on rootDir.
                StatFs stat = new StatFs(sdcardPath);
                long blockSize, totalSize;
                if (Build.VERSION.SDK_INT >= 18) {
                    blockSize = stat.getBlockSizeLong();
                    long totalBlocks = stat.getBlockCountLong();
                    totalSize = blockSize * totalBlocks;
                } else {
                    blockSize = (long)stat.getBlockSize();
                    long totalBlocks = (long)stat.getBlockCount();
                    totalSize = blockSize * totalBlocks;
                }

                // The cache gets about 1/204 of the volume, but never less than 20 MB. Example: a
                // 17179869184-byte volume gives 84215045 bytes (about 80 MiB), while a
                // 2147483648-byte volume gives about 10.5 MB, which is raised to 20 MB.
                long cacheSize = totalSize / 204;
                if (cacheSize < diskCacheSize) {
                    cacheSize = diskCacheSize;
                }
                File diskCacheBaseDir = new File(rootDir.getAbsoluteFile() + "/request/file");
                diskCacheBaseDir.mkdirs();
                diskCache = DiskLruCache.open(diskCacheBaseDir, 1, 1, cacheSize);
            } else {
                File internalRootDir = context.getCacheDir();
                if (internalRootDir != null) {
                    File diskCacheBaseDir = new File(internalRootDir.getAbsoluteFile() + "/request/file");
                    diskCacheBaseDir.mkdirs();
                    diskCache = DiskLruCache.open(diskCacheBaseDir, 1, 1, 30 * 1024 * 1024);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }



    }
    /**
     * The Context is used only by the first call; later calls return the existing instance
     * whatever Context they pass.
     */
    public static synchronized RequestEnvironment getInstance(
                                                              Context context) {
        if (instance == null) {
            synchronized (RequestEnvironment.class) {
                if (instance == null) {
                    instance = new RequestEnvironment(context);
                }
            }
        }
        return instance;
    }

    public Network getNetwork() {
        return network;
    }

    public CacheStorable getRequestCache() {
        return requestCache;
    }

    public ResponseDelivery getStorage() {
        return storage;
    }

    public RequestScheduler getDispatcher() {
        return dispatcher;
    }

    public DiskLruCache getDiskCache() {
        return diskCache;
    }

    public void setUrlRewriter(UrlRewriter urlRewriter) {
        // The constructor always builds a BasicNetwork, so the rewriter is always applied here.
        if (network instanceof BasicNetwork) {
            ((BasicNetwork)network).setUrlRewriter(urlRewriter);
        }
    }
}
