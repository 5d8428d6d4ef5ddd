/*
 * Tries to answer a request from the default cache before it goes to the network, posting the
 * result through the delivery when it can.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.request.Response;

public class CacheDispatcher {

	/**
	 * Returns true when no network call is needed (canceled, or fresh and parsed successfully) and
	 * false otherwise. An entry is used only if its stored content-length equals its body length,
	 * so a partly downloaded file is never served.
	 */
	public static boolean tryServeFromCache(BaseRequest<?> request,
			CacheStorable storable, ResponseDelivery delivery) {
		request.addTimedMarker("cache-queue-take");

		if (request.isCanceled()) {
			request.addMarker("cache-discard-canceled");
			return true;
		}

		Response cacheResponse = CacheManager.getInstance().getDefaultClient()
				.onReadData(request.getRequest());
		if (cacheResponse == null) {
			return false;
		}

		long cacheLength = cacheResponse.getResponseBody().length();

		if (cacheResponse.dataLength() == -1
				|| cacheResponse.dataLength() != cacheLength) {
			return false;
		}

		CacheStorable.CacheHeader entry = CacheHeaderParser.parseCacheHeaders(cacheResponse
				.getResponseHeaders());

		if (entry == null) {
			request.addTimedMarker("cache-miss");
			return false;
		}

		if (entry.isExpired()) {
			request.addTimedMarker("cache-hit-expired");
			CacheManager.getInstance().getDefaultClient()
					.onRemoveData(request.getRequest());
			return false;
		}

		request.addTimedMarker("cache-hit");
		NetworkResponse2<?> response = request
				.parseNetworkResponse(new NetworkResponse(
						200, true, null, 0, null));
		request.addTimedMarker("cache-hit-parsed");

		if (!entry.needsRefresh()) {
			if (response != null && response.isSuccess()) {
				delivery.postResponse(request, response);
				return true;
			}
		}

		// A stale but unexpired entry is still posted, marked fromCache, and the false return
		// tells the caller to fetch a refresh.
		request.addTimedMarker("cache-hit-refresh-needed");
		if (response != null) {
			response.fromCache = true;
		}
		delivery.postResponse(request, response);
		return false;
	}

}
