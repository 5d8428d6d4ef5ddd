/*
 * Runs one request to completion on the calling thread. It first tries the request's own cache
 * client and then the shared cache. If the request may only read from cache, it stops with an
 * error. Otherwise it performs the network call, parses the result and hands the response or error
 * to the delivery, recording timed markers for queue take, HTTP completion and parse completion in
 * that order.
 */
package com.alibaba.wukong.im;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;

import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Response;

import java.io.IOException;

public class NetworkDispatcher implements Runnable {

    private final BaseRequest<?> request;
    private final BaseRequest2 cacheKey;
    private final Network network;
    private final CacheStorable cache;
    private final ResponseDelivery delivery;

    public NetworkDispatcher(BaseRequest<?> request,
                             BaseRequest2 cacheKey, Network network,
                             CacheStorable cache,
                             ResponseDelivery delivery) {

        this.request = request;
        this.cacheKey = cacheKey;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    /**
     * A cached entry counts only when its recorded length is known and equals the body length; for
     * example, 600 of 1000 bytes from an interrupted download is skipped. A matching entry is
     * re-parsed through a synthetic 200 notModified response with no data, which for BodyRequest
     * sends parsing back to its cache clients.
     */
    private boolean tryReadFromCache() {

        boolean hitCache = false;
        CacheClient client = request.getCacheClient();
        if (client != null) {
            Response res = client.onReadData(cacheKey);
            if (res != null) {
                long length = res.getResponseBody().length();
                long lengths = res.dataLength();
                if (lengths != -1 && length == lengths) {
                    NetworkResponse response = new NetworkResponse(200, true, null, 0, null);
                    NetworkResponse2 response2 = request.parseNetworkResponse(response);
                    if (response2 != null) {
                        if (response2.isSuccess()) {
                            hitCache = true;
                            delivery.postResponse(request, response2);
                        } else {
                            // A rejected cache hit still holds an open body stream, so it is
                            // closed here.
                            if (res.getResponseBody() != null) {
                                try {
                                    res.getResponseBody().close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!hitCache) {
            // The shared cache is tried only when the request's own client produced nothing
            // usable.
            hitCache = CacheDispatcher.tryServeFromCache(request, cache, delivery);
        }

        return hitCache;
    }

    private void postError(BaseRequest<?> request, RequestException error) {
        RequestException exception = request.parseNetworkError(error);
        delivery.postError(request, exception);
    }

    @TargetApi(14)
    private void tagTraffic(BaseRequest<?> request) {
        // setThreadStatsTag exists from API 14; it tags this thread's socket traffic with the
        // request identifier.
        if (Build.VERSION.SDK_INT >= 14)
            TrafficStats.setThreadStatsTag(request.getIdentifier());
    }

    @Override
    public void run() {
        if (tryReadFromCache()) {
            return;
        }

        // Cache-only requests fail here instead of reaching the network.
        if (request.getRequest().isReadCacheOnly()) {
            delivery.postError(request, new RequestException(new Exception("no hit cache!")));
            return;
        }

        BaseRequest<?> request = this.request;

        try {
            request.addTimedMarker("network-queue-take");

            // If the request was cancelled already, do not perform the
            // network request.
            if (request.isCanceled()) {
                request.addMarker("network-discard-cancelled");
                return;
            }

            tagTraffic(request);
            NetworkResponse networkResponse = network.performRequest(request);
            request.addTimedMarker("network-http-complete");
            NetworkResponse2<?> response = request.parseNetworkResponse(networkResponse);
            request.addTimedMarker("network-parse-complete");

            request.markDelivered();
            delivery.postResponse(request, response);
        }
        catch (RequestException error) {
            postError(request, error);
        }
        catch (Exception e) {
            NetLog.logError(e, "Unhandled exception %s", e.toString());
            delivery.postError(request, new RequestException(e));
        }
    }
}
