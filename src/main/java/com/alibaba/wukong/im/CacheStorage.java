/*
 * Wraps the Doraemon artifact named CACHE and only lets callers change its directory.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;

public class CacheStorage implements CacheStorable {

	com.alibaba.doraemon.cache.Cache cache = null;

	public CacheStorage() {
		cache = (Cache) Doraemon.getArtifact("CACHE");
	}

	public void setCacheDir(String cacheDir) {
		this.cache.setCacheDir(cacheDir);
	}
}
