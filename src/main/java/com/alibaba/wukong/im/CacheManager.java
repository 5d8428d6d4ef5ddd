/*
 * Keeps a single pair of cache clients over two named Doraemon caches: a default one for cacheable
 * requests and a temporary one for the rest. Both look entries up by the request's cache key and
 * wrap hits in CachedResponse. Both store each body with a header blob, which CachedResponse
 * parses back from JSON. The default client splits saves at 512000 bytes, the same limit
 * BasicNetwork uses to choose between in-memory and streamed reads.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.impl.request.OutInputStream;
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

public class CacheManager {

	private static CacheManager instance;

	private final CacheClient defaultClient;

	private final CacheClient ttmpClient;

	/**
	 * Directories are set once here. Each client fetches its cache artifact again on every call
	 * rather than keeping a reference.
	 */
	private CacheManager() {
		Cache cache = (Cache) Doraemon.getArtifact("REQDEFCACHE");
		cache.setCacheDir("REQDEFCACHE");
		cache = (Cache) Doraemon.getArtifact("REQTTMPCACHE");
		cache.setCacheDir("REQTTMPCACHE");

		this.defaultClient = new CacheClient() {

			@Override
			public Response onReadData(Request request) {
				String key = request.getCacheKey();

				Cache cache = (Cache) Doraemon.getArtifact("REQDEFCACHE");
				CacheEntity cacheEntity = cache.read(key);
				if (cacheEntity != null) {
					CachedResponse response = new CachedResponse(cacheEntity);
					return response;
				}
				return null;
			}

			@Override
			public boolean onRemoveData(Request request) {
				String key = request.getCacheKey();
				Cache cache = (Cache) Doraemon.getArtifact("REQDEFCACHE");
				return cache.remove(key);
			}

			@Override
			public boolean onSaveData(Request request, InputStream stream,
					long contentLength, byte[] headerBytes) {

				Cache cache = (Cache) Doraemon.getArtifact("REQDEFCACHE");

				// Larger bodies are streamed with appendHuge, which lets a resumed range download
				// extend a partly stored entry.
				if (contentLength > 512000) {
					String key = request.getCacheKey();
					if (stream != null) {
						return cache.appendHuge(key, stream, headerBytes);
					}
				} else {
					String key = request.getCacheKey();
					if (stream != null) {
						byte[] bytes = ByteArrayPool.getBuf((int) contentLength,
								false);
						try {
							int read = 0;
							int n;
							// Reads until contentLength bytes or end of stream, then writes only
							// what was read, so a short stream stores a shorter body. An
							// IOException falls through to return false.
							while (read < contentLength
									&& (n = stream.read(bytes, read, (int) contentLength - read)) != -1) {
								read += n;
							}
							return cache.write(key, Arrays.copyOf(bytes, read), headerBytes);
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							ByteArrayPool.returnBuf(bytes);
						}
					}
				}
				return false;
			}
		};

		// Every save in this client goes through appendHuge whatever the size.
		this.ttmpClient = new CacheClient() {

			@Override
			public Response onReadData(Request request) {
				String key = request.getCacheKey();

				Cache cache = (Cache) Doraemon.getArtifact("REQTTMPCACHE");
				CacheEntity cacheEntity = cache.read(key);
				if (cacheEntity != null) {
					CachedResponse response = new CachedResponse(cacheEntity) {
					};
					return response;
				}
				return null;
			}

			@Override
			public boolean onRemoveData(Request request) {
				String key = request.getCacheKey();
				Cache cache = (com.alibaba.doraemon.cache.Cache) Doraemon
						.getArtifact("REQTTMPCACHE");
				return cache.remove(key);
			}

			@Override
			public boolean onSaveData(Request request, InputStream stream,
					long contentLength, byte[] headerBytes) {

				Cache cache = (Cache) Doraemon.getArtifact("REQTTMPCACHE");

				String key = request.getCacheKey();
				if (stream != null) {
					return cache.appendHuge(key, stream, headerBytes);
				}
				return false;
			}
		};
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public CacheClient getDefaultClient() {
		return defaultClient;
	}

	public CacheClient getTtmpClient() {
		return this.ttmpClient;
	}

	/**
	 * Exposes a cache entry as a 200 response. dataLength comes from the stored content-length
	 * header, which for a range download is the full expected size. Without that header it is the
	 * entity length if the entity is marked integral, else -1. CacheDispatcher compares it with
	 * the body length to detect incomplete entries.
	 */
	class CachedResponse implements Response {

		private InputStream bodyStream;
		private Map<String, String> responseHeaders;
		private long contentLength = -1;
		private CacheEntity cacheEntity;

		public CachedResponse(CacheEntity cacheEntity) {
			byte[] headerBytes = cacheEntity.getCacheDescription();
			if (headerBytes != null && headerBytes.length > 0) {
				this.responseHeaders = CommonUtils.json2Map(new String(
						headerBytes));
			} else {
				this.responseHeaders = new HashMap<String, String>();
			}
			this.cacheEntity = cacheEntity;
			this.bodyStream = this.cacheEntity.getCacheData();
			String contentLength = (String) this.responseHeaders
					.get("content-length");
			if (contentLength != null) {
				this.contentLength = Long.parseLong(contentLength);
			} else if (cacheEntity.isIntegrity()) {
				this.contentLength = cacheEntity.length();
			}
		}

		@Override
		public long dataLength() {
			return contentLength;
		}

		@Override
		public String getErrorDescription() {
			return null;
		}

		@Override
		public RequestInputStream getResponseBody() {
			// The length handed with the body is the entity's stored length, not dataLength.
			return OutInputStream.fromInputStream(bodyStream,
					this.cacheEntity.length());
		}

		@Override
		public String getResponseHeader(String name) {
			return this.responseHeaders != null ? this.responseHeaders.get(name)
					: null;
		}

		@Override
		public Map<String, String> getResponseHeaders() {
			return this.responseHeaders;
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
}
