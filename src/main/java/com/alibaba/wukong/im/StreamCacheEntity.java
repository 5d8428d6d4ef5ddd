/*
 * Carries a cache entry as a stream plus description bytes, a length and an integrity flag; each
 * getter returns its field unchanged.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.cache.CacheEntity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 缓存负责存取, 但不负责关闭、清除输入流
 */
public class StreamCacheEntity implements CacheEntity {
	private InputStream stream;
	private byte[] description;
	private long length;
	private boolean integrity;

	public StreamCacheEntity(InputStream stream, byte[] description,
			long length, boolean integrity) {
		this.stream = stream;
		this.description = description;
		this.length = length;
		this.integrity = integrity;
	}

	/**
	 * Wraps an in-memory buffer, marks it complete and takes its length from the buffer.
	 * markSupported reports false and mark does nothing, so readers that check markSupported treat
	 * the stream as not markable.
	 */
	public StreamCacheEntity(byte[] buffer, byte[] description) {
		stream = new ByteArrayInputStream(buffer) {
			public boolean markSupported() {
				return false;
			}
			
			public synchronized void mark(int readlimit) {}
		};
		this.description = description;
		this.integrity = true;
		this.length = buffer.length;
	}

	@Override
	public InputStream getCacheData() {
		return stream;
	}

	@Override
	public byte[] getCacheDescription() {
		return description;
	}

	@Override
	public boolean isIntegrity() {
		return integrity;
	}
	
	@Override
	public long length() {
		return length;
	}
}
