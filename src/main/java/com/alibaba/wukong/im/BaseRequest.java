package com.alibaba.wukong.im;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.RetryPolicy;
import com.alibaba.wukong.im.NetLog.MarkerLog;
import com.alibaba.wukong.im.NetworkResponse2.ErrorListener;
import com.alibaba.wukong.im.NetworkResponse2.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求基类
 * * @param <T> 解析结果类型
 */
@SuppressWarnings("rawtypes")
//请求
public abstract class BaseRequest<T> implements Comparable {

    /** 方法. */
    private int method;
    /** URL. */
    private String url;
    /** 重定向URL. */
    private String cacheUrl;

    /** 错误监听器. */
    private ErrorListener errorListener;

    /** 是否缓存. */
    private boolean shouldCache = true;

    /** 是否已取消. */
    private boolean canceled = false;

    /** 是否被解析. */
    private boolean delivered = false;
    /** 请求. */
    private Request request;
    /** 唯一的identifier. */
    private int identifier;

    /**
     * 序号
     */
    private static final AtomicInteger SEQUENCE_GENERATOR = new AtomicInteger();
    private Integer sequence = SEQUENCE_GENERATOR.incrementAndGet();


    /**
     * Protected so subclasses can hand parsed results to it from deliverResponse.
     */
    protected ResponseListener responseListener;


    /** 缓存的重试政策. */
    private RetryPolicy retryPolicy;
    /**
     * 为了得到请求的时间
     */
    private long mStartTime;

    private long firstMarkTime = 0L;

    private String cacheKey = null;

    private CacheClient cacheClient = null;


    private boolean followRedirects = true;

    /** 缓存记录. */
    private CacheStorable.CacheHeader cacheEntry = null;

    /**
     * The log for adding markers, or null if marker logging is disabled.
     */
    private final MarkerLog eventLog =
            MarkerLog.ENABLED ? new MarkerLog() : null;


    /**
     * Encode a set of parameters to String
     *
     * @param params a set of parameters with Key-value pairs
     * @param paramsEncoding encoding used
     * @return encoded parameter String
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        // Output is key=value pairs, each followed by '&', including the last. Example: {"k": "a
        // b"} in UTF-8 gives "k=a+b&". A null key or value makes URLEncoder throw. An unsupported
        // encoding is rethrown unchecked.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }


    protected Map<String, String> getParams() {
        return null;
    }

    /**
     * Reads the legacy params and encoding, which default to getParams and getParamsEncoding. So
     * this matches getBodyBytes unless a subclass overrides the legacy hooks. Returns null for
     * null or empty params.
     */
    public byte[] getBody() {
        Map<String, String> params = getLegacyParams();
        if (params != null && params.size() > 0) {
            return encodeParams(params, getLegacyParamsEncoding());
        }
        return null;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    public Request getRequest() {
        return request;
    }

    public int getIdentifier() {
        return identifier;
    }

    public CacheStorable.CacheHeader getCacheEntry() {
        return cacheEntry;
    }

    /**
     * Returns this so setters can be chained.
     */
    public BaseRequest<T> setCacheClient(CacheClient client) {
        cacheClient = client;
        return this;
    }

    public BaseRequest<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }


    /**
     * 解析网络返回值.
     *
     * @param response 需要解析的数据
     * @return 解析返回值
     */
    protected abstract NetworkResponse2<T> parseNetworkResponse(NetworkResponse response);

    /**
     * 递交解析返回值.
     *
     * @param statusCode 状态码
     * @param result 解析后的数据
     * @param length 数据长度
     * @param headers 响应头
     */
    protected abstract void deliverResponse(int statusCode, T result, long length,
            Map<String, String> headers);

    /**
     * 设置requst
     *
     * @param request
     */
    public void setRequest(Request request) {
        this.request = request;
    }


    /**
     * 设置错误监听器
     */
    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * 请求监听器
     *
     * @param listener
     */
    public void setResponseListener(final ResponseListener<RequestInputStream> listener) {
        responseListener = listener;
    }

    /**
     * Returns a list of extra HTTP parameters to be used when executing this request.
     */
    @Deprecated
    protected Map<String, String> getLegacyParams() {
        return getParams();
    }

    /**
     * Returns which encoding should be used when converting POST or PUT parameters returned by
     * {@link #getParams()} into a raw POST or PUT body.
     *
     * <p>This controls both encodings:
     * <ol>
     *     <li>The string encoding used when converting parameter names and values into bytes prior
     *         to URL encoding them.</li>
     *     <li>The string encoding used when converting the URL encoded parameters into a raw
     *         byte array.</li>
     * </ol>
     */
    @Deprecated
    protected String getLegacyParamsEncoding() {
        return getParamsEncoding();
    }

    /**
     * Returns the content type of the body sent in the POST or PUT request.
     */
    @Deprecated
    public String getLegacyBodyContentType() {
        return getBodyContentType();
    }

    /**
     * Returns which encoding should be used when converting POST or PUT parameters returned by
     * {@link #getParams()} into a raw POST or PUT body.
     *
     * <p>This controls both encodings:
     * <ol>
     *     <li>The string encoding used when converting parameter names and values into bytes prior
     *         to URL encoding them.</li>
     *     <li>The string encoding used when converting the URL encoded parameters into a raw
     *         byte array.</li>
     * </ol>
     */
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        // Example: "application/x-www-form-urlencoded; charset=UTF-8". The charset follows
        // getParamsEncoding, so the header always names the encoding actually used for the body.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * 获取编码后的POST or PUT 请求参数
     *
     * @return 编码后的请求体, 没有参数时为null
     */
    public byte[] getBodyBytes() {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    public final boolean getShouldCache() {
        return shouldCache;
    }

    /**
     * Requires a retry policy to have been set; otherwise this dereferences null.
     */
    public final int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * Mark this request as having a response delivered on it.
     */
    public void markDelivered() {
        delivered = true;
    }

    public CacheClient getCacheClient() {
        return this.cacheClient;
    }


    /**
     * Hook for subclasses to refine a network error; by default it is returned unchanged.
     */
    protected RequestException parseNetworkError(RequestException volleyError) {
        return volleyError;
    }

    /**
     * Progress is dropped when no response listener is set.
     */
    protected void onProgress(final long transferredBytes, final long totalBytes) {
        if (responseListener != null) {
            responseListener.onProgress(transferredBytes, totalBytes);
        }
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }


    public final BaseRequest<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    /**
     * Errors are dropped when no error listener is set.
     */
    protected void deliverError(RequestException error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException if the argument is not a BaseRequest.
        return compareByPriority((BaseRequest<T>) another);
    }

    /**
     * compare by priority
     *
     * @param another
     * @return
     */
    public int compareByPriority(BaseRequest<T> another) {

        // A larger Priority ordinal sorts earlier. If this has ordinal 1 and another has 2, the
        // result is 1, so this goes after. Equal priorities subtract sequence numbers, so both
        // sequences must be set.
        Priority left = getPriority();
        Priority right = another.getPriority();
        // High-priority requests are "lesser" so they are sorted to the
        // front. Equal priorities are sorted by sequence number to provide
        // FIFO ordering.
        return left == right ? this.sequence - another.sequence : right.ordinal()
                - left.ordinal();
    }

    /**
     * A null or empty cacheKey falls back to getUrl, which prefers cacheUrl over url.
     */
    public String getCacheKey() {
        if (cacheKey != null && cacheKey.length() > 0) {
            return cacheKey;
        }
        return getUrl();
    }

    /**
     * 请求头
     */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public int getMethod() {
        return method;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Returns the URL of this request.
     */
    public String getUrl() {
        // When set, cacheUrl replaces url here and therefore also in toString and the default
        // cache key.
        return (cacheUrl != null) ? cacheUrl : url;
    }


    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Add a marker for this request.
     */
    public void addMarker(final String name) {
        // With marker logging on, eventLog writes are posted to the main thread so they all happen
        // on one thread; the id recorded is still the caller's thread. Each call also finishes the
        // log. With logging off, only slow requests are logged: 3000 ms or more since the first
        // timed marker.
        if (MarkerLog.ENABLED) {
            final long id = Thread.currentThread().getId();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        eventLog.add(name, id);
                        eventLog.finish(BaseRequest.this.toString());
                    }
                });
            } else {
                eventLog.add(name, id);
                eventLog.finish(toString());
            }
        } else {
            long thisTime = SystemClock.elapsedRealtime() - firstMarkTime;
            if (thisTime >= 3000) {
                NetLog.log("%d ms: %s", thisTime, toString());
            }
        }
    }

    /**
     * ms
     * @param mStartTime
     */
    public void setStartTime(long mStartTime){
        this.mStartTime=mStartTime;
    }
    /**
     * 设置URL

     * @param url
     */
    public void setUrl(String url){
        this.url=url;
    }

    /**
     * addTimedMarker
     * @param eventName
     */
    public void addTimedMarker(final String eventName) {
        // Only the first call sets firstMarkTime; later calls do not move it.
        if (MarkerLog.ENABLED) {
            this.eventLog.add(eventName, Thread.currentThread().getId());
        } else if (this.firstMarkTime == 0L) {
            this.firstMarkTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public String toString() {
        // Example: identifier 255 prints as "0xff"; a canceled request is prefixed "[X] ".
        String trafficStatsTag = "0x" + Integer.toHexString(getIdentifier());
        return (canceled ? "[X] " : "[ ] ") + getUrl() + " " + trafficStatsTag + " "
                + getPriority() + " " + sequence;
    }

    public void setCacheUrl(String cacheUrl){
        this.cacheUrl=cacheUrl;
    }

    public void setCacheKey(String cacheKey){
        this.cacheKey=cacheKey;
    }
}
