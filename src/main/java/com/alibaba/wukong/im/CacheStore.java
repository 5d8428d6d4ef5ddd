/*
 * Stores small strings in the cache artifact that Doraemon returns for the name CACHE, and builds
 * content-based keys for local files. Upload results go through putCache and getCache under the
 * caller's key. Resume state goes through putBreakpoint, getBreakpoint and removeBreakpoint, which
 * all put "breakpoint:" in front of the key so it stays apart from plain entries.
 * computeLocalMatchKey hashes a file's text together with an optional domain, so a result stored
 * under that key can be found again for the same content. One lazily created instance is shared
 * through getInstance.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.wukong.im.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class CacheStore {
	
	/**
	 * Holder idiom: INSTANCE is created the first time getInstance touches this class, and class
	 * initialization runs only once.
	 */
	static class CacheHolder {
		private static CacheStore INSTANCE = new CacheStore();

		private CacheHolder() {
		}
	}
	
	private CacheStore() {
	}
	
	public static CacheStore getInstance() {
		return CacheHolder.INSTANCE;
	}

	/**
	 * stores content under the given key
	 * @param key
	 * @param content
	 */
	public void putCache(String key, String content) {
    	// A null or empty key or content is ignored. The bytes use the platform default charset,
    	// which is the same one getCache decodes with.
    	if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(content)) {
            Cache cache = (Cache) Doraemon.getArtifact("CACHE");
            cache.write(key, content.getBytes(), null);
    	}
    }

    /**
     * set resume file breakpoint
     * @param domain
     * @param info
     */
    public void putBreakpoint(String domain, String info) {
        if(!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(info)) {
            Cache cache = (Cache) Doraemon.getArtifact("CACHE");
            try {
                // The value is stored as UTF-8 under the prefixed key. getBreakpoint adds the same
                // prefix and decodes UTF-8, so callers pass this domain string as its key.
                cache.write("breakpoint:" + domain, info.getBytes("utf-8"), null);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * compute file match key
     * @param file
     * @param domain
     * @return
     */
    public String computeLocalMatchKey(File file, String domain) {
        if(file != null) {
            if (file.canRead()) {
                long size = file.length();
                if (size > 0) {
                    BufferedReader bufferedReader = null;
                    String key = null;
                    try {
                        char[] buf;
                        long readed = 0;
                        // Files up to 30720 bytes are read whole. Larger files contribute three
                        // samples of 10240 chars each, from the head, the middle and the tail, so
                        // the cost stays bounded.
                        if (size <= 30720) {
                            buf = new char[(int)size];
                            bufferedReader = new BufferedReader(new FileReader(file));
                            bufferedReader.read(buf, 0, (int)size);
                        } else {
                            // sample the head, the middle and the tail of the file
                            buf = new char[30720];
                            bufferedReader = new BufferedReader(new FileReader(file));
                            readed += bufferedReader.read(buf, 0, 10240);
                            // Skips to near the middle and reads that sample, then works out how
                            // far to skip so that the tail read ends at the file's end. Example
                            // for a 100000-byte file of single-byte text: the head read gives
                            // 10240, the skip of 34640 reaches 44880, the middle read ends at
                            // 55120, and extra = 100000 - 10240 - 55120 = 34640, so the tail read
                            // covers 89760 to 100000.
                            long extra = Math.max(0, size - 10240 - (readed + bufferedReader.skip(Math.max(0, (size / 2 - 5120) - readed)) + bufferedReader.read(buf, 10240, 10240)));
                            bufferedReader.skip(extra);
                            bufferedReader.read(buf, 20480, 10240);
                        }
                        if (buf != null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("localmatch:");
                            if (!TextUtils.isEmpty(domain)) {
                                sb.append(domain);
                            }
                            sb.append(buf);
                            // The key is the MD5 of "localmatch:", then the domain if present,
                            // then the sampled chars, so the same content under another domain
                            // gives another key.
                            key = Utils.md5(sb.toString());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // This is null if an IOException occurred while reading.
                    return key;
                }
            }
        }

        // A null file, an unreadable file or a zero-length file gives null.
        return null;
    }

    /**
     * reads the content stored under the given key
     * @param key
     * @return
     */
    public String getCache(String key) {
    	if(!TextUtils.isEmpty(key)) {
    		Cache cache = (Cache) Doraemon.getArtifact("CACHE");
    		CacheEntity cacheEntity = cache.read(key);
    		if(cacheEntity != null) {
    			InputStream inputStream = cacheEntity.getCacheData();
    			if (inputStream != null) {
    				try {
    					byte[] data = com.google.common.io.ByteStreams.toByteArray(inputStream);
    					// A stored empty value reads back as null, just like a missing entry, and
    					// a read error also ends in null.
    					if(data != null && data.length > 0) {
    						return new String(data);
    					} else {
    						return null;
    					}
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	}
    	return null;
    }

    /**
     * get upload progress breakpoint
     * @param key
     * @return
     */
    public String getBreakpoint(String key) {
        if(!TextUtils.isEmpty(key)) {
            Cache cache = (Cache) Doraemon.getArtifact("CACHE");
            CacheEntity cacheEntity = cache.read("breakpoint:" + key);
            if(cacheEntity != null) {
                InputStream inputStream = cacheEntity.getCacheData();
                if (inputStream != null) {
                    try {
                        byte[] data = com.google.common.io.ByteStreams.toByteArray(inputStream);

                        if(data != null && data.length > 0) {
                            return new String(data, "utf-8");
                        } else {
                            return null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * removes the upload progress breakpoint
     * @param key
     * @return
     */
    public boolean removeBreakpoint(String key) {
        if(TextUtils.isEmpty(key)) {
            return false;
        }
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        // An empty key returns false before the cache is touched. Otherwise the result is whatever
        // the cache reports for the removal.
        return cache.remove("breakpoint:" + key);
    }
}
