/*
 * Builds a request whose result is a RequestInputStream, carrying an optional raw body and a
 * parameter map that callers fill through setBody, addParam and addParams before sending. A
 * default retry policy is installed at construction. When the network layer returns a response
 * flagged notModified, the stream comes from the response bytes if present, or else from a chain
 * of cache clients. Any other response, or a missing one, becomes a ServerError failure.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.impl.request.OutInputStream;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose response body is delivered as a {@link RequestInputStream}.
 */
public class BodyRequest extends BaseRequest<RequestInputStream> {
    private byte[] body = null;
    private Map<String, String> params = new HashMap<String, String>();

    public BodyRequest() {
        setRetryPolicy(new DefaultRetryPolicy());
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public byte[] getBody() {
        // An empty array counts as no body, so setBody(new byte[0]) still falls back to the base
        // implementation, the same as a null body.
        if (body != null && body.length > 0) {
            return body;
        }
        return super.getBody();
    }

    @Override
    protected NetworkResponse2<RequestInputStream> parseNetworkResponse(NetworkResponse response) {
        NetworkResponse2<RequestInputStream> result = null;
        // Only a notModified response can succeed here; any other non-null response fails with a
        // ServerError built from that response.
        if (response != null && response.notModified) {
            if (response.data != null && response.data.length > 0) {// 先判断是否有data字段
                OutInputStream in = OutInputStream.fromBytes(response.data);
                result = NetworkResponse2.success(
                        response.statusCode,
                        in,
                        response.data.length,
                        response.headers);
            } else {
                // With no bytes in the response, the lookup order is the request's own cache
                // client, then the default client only when caching is enabled, then the temporary
                // client. The first non-null Response wins, and its body, length and headers form
                // the result.
                Response data = null;
                CacheClient cache = getCacheClient();
                if (cache != null) {
                    data = cache.onReadData(getRequest());
                }
                if (data == null) {
                    if (getShouldCache()) {
                        data = CacheManager.getInstance().getDefaultClient().onReadData(getRequest());
                    }
                    if (data == null) {
                        data = CacheManager.getInstance().getTtmpClient().onReadData(getRequest());
                    }
                }
                if (data != null) {
                    result = NetworkResponse2.success(
                            response.statusCode,
                            data.getResponseBody(),
                            data.dataLength(),
                            data.getResponseHeaders());
                } else {
                    // Every cache missed, so the request fails with an empty ServerError.
                    result = NetworkResponse2.failure(new com.alibaba.wukong.im.ServerError());
                }
            }
        } else if (response != null) {
            result = NetworkResponse2.failure(new com.alibaba.wukong.im.ServerError(response));
        } else {
            result = NetworkResponse2.failure(new com.alibaba.wukong.im.ServerError());
        }
        return result;
    }

    @Override
    protected void onProgress(int transferedBytes, RequestInputStream totalSize, long progressRate,
                              Map<String, String> requestParam) {
        if (responseListener != null) {
            responseListener.onProgress(transferedBytes, totalSize, progressRate, requestParam);
        }
    }

    public void addParams(Map<String, String> params) {
        // Entries replace earlier ones with the same key, and a null map makes HashMap.putAll
        // throw.
        this.params.putAll(params);
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void addParam(String key, String value) {
        this.params.put(key, value);
    }
}
