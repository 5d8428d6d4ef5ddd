/*
 * Runs one load request through a fixed series of stages, driven by the RequestScheduler taken
 * from Wukong.getInstance(null). start() hands the request to the scheduler, which calls
 * triggerOnThread; that thread asks the scheduler to call startOnThread, which picks an HTTP or
 * local-file requester by URL scheme. The RequestCore listeners set in the constructor wrap the
 * outcome in a Response and call completeRequest, which leads to completeOnThread handing the
 * result to the ResponseReceiver. Pause and cancel share the stored stage threads, and resume()
 * replays whichever stage a pause held back. The static statistics listener list is shared by
 * every instance.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.RequestStatisticsListener;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.request.RetryPolicy;
import com.alibaba.doraemon.request.UrlRewriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest2 implements Request {
    /**
     * Static, so it is shared by every request; register, unregister and the three dispatch
     * methods all synchronize on the list itself.
     */
    static List<RequestStatisticsListener> statisticsListeners = new ArrayList<RequestStatisticsListener>();

    /**
     * Stages in order: Composing until start(), Waiting until the scheduler triggers, Triggered
     * until the load thread is started, Started until the core reports, RequestFinsh until
     * delivery is posted, then Completed. resume() reads this value to choose which step to retry.
     */
    enum RequestState {
        Composing,
        Waiting,
        Triggered,
        Started,
        RequestFinsh,
        Completed,
    }

    /**
     * An empty list means the scheduler files the request under default_request_group. The last
     * entry is the one that cancelGroupRequest, pauseGroupRequset and resumeGroupRequest act on.
     */
    private List<String> groupNames = new ArrayList<String>();
    private final SparseArray<Object> tags = new SparseArray<Object>();
    private Priority priority;
    private RequestState state = RequestState.Composing;
    protected Response response = null;
    /**
     * Holds the URL, cache, body and retry settings, and reports results back through the
     * listeners set in the constructor.
     */
    private RequestCore requestCore = null;
    private ResponseReceiver responseReceiver = null;
    /**
     * The stage threads are kept so that cancel() can cancel every stage known so far and resume()
     * can rerun a held-back stage on the same thread.
     */
    private com.alibaba.doraemon.threadpool.Thread prepareThread;
    private com.alibaba.doraemon.threadpool.Thread triggerThread;
    private com.alibaba.doraemon.threadpool.Thread startThread;
    private com.alibaba.doraemon.threadpool.Thread finishThread;
    private boolean canceled;
    /**
     * paused blocks the trigger, start and delivery stages when they are next reached. forceResume
     * lets trigger and start go ahead despite paused, but delivery still waits for paused to
     * clear.
     */
    private boolean paused = false;
    /**
     * Groups that have paused this request; the request pauses itself only when this list is as
     * long as groupNames.
     */
    private List<String> pausedGroupNames;
    private boolean forceResume = false;
    private boolean hugeDownload = false;
    /**
     * Can change only while Composing, so the scheduler's per-URL sharing decisions always see one
     * fixed value.
     */
    private boolean readCacheOnly = false;

    /**
     * Wires both core outcomes into deliverResponse. This must happen before any stage runs,
     * because startOnThread passes this same core to the requesters.
     */
    public BaseRequest2() {
        requestCore = new RequestCore();
        requestCore.setRequest(this);
        requestCore.setErrorListener(new RequestCallback.ErrorListener() {
            @Override
            public void onError(RequestException error) {
                // A failure becomes a Response whose isSuccess is false, with no body, no headers
                // and zero length. Its status is the one in error.networkResponse, or 0 when the
                // error has none.
                Response response = new Response() {
                    @Override
                    public long dataLength() {
                        return 0;
                    }

                    @Override
                    public String getErrorDescription() {
                        return error.getLocalizedMessage();
                    }

                    @Override
                    public RequestInputStream getResponseBody() {
                        return null;
                    }

                    @Override
                    public String getResponseHeader(String key) {
                        return null;
                    }

                    @Override
                    public int getStatusCode() {
                        return error.networkResponse == null ? 0 : error.networkResponse.statusCode;
                    }

                    @Override
                    public boolean isSuccess() {
                        return false;
                    }

                    @Override
                    public Map<String, String> getResponseHeaders() {
                        return null;
                    }
                };
                deliverResponse(response);
            }
        });
        requestCore.setResponseListener(new RequestCallback.ResponseListener<RequestInputStream>() {

            @Override
            public void onResponse(final int statusCode, final RequestInputStream body, final long length,
                          final Map<String, String> headers) {
                // Wraps the values captured from the callback. isSuccess is true for any status
                // code reported through this listener, so receivers use getStatusCode to tell, for
                // example, 200 from 404.
                Response response = new Response() {

                    @Override
                    public String getErrorDescription() {
                        return null;
                    }

                    @Override
                    public int getStatusCode() {
                        return statusCode;
                    }

                    @Override
                    public String getResponseHeader(String key) {
                        // Returns null when the core supplied no header map or the key is absent.
                        return headers == null ? null : (headers
                                .containsKey(key) ? headers.get(key) : null);
                    }

                    @Override
                    public RequestInputStream getResponseBody() {
                        return body;
                    }

                    @Override
                    public long dataLength() {
                        return length;
                    }

                    @Override
                    public boolean isSuccess() {
                        return true;
                    }

                    @Override
                    public Map<String, String> getResponseHeaders() {
                        return headers;
                    }
                };
                deliverResponse(response);
            }

            @Override
            public void onProgress(long completedSize, long length) {
                // Progress goes straight to the receiver and leaves the stage and the stored
                // response untouched.
                if (responseReceiver != null) {
                    responseReceiver.onProgressChange(BaseRequest2.this, completedSize, length);
                }
            }
        });
    }

    /**
     * The response is stored and the stage set to RequestFinsh before the scheduler is asked to
     * complete. The scheduler's queued job reads this request's response field to share the result
     * with other requests for the same URL.
     */
    private void deliverResponse(Response response) {
        state = RequestState.RequestFinsh;
        this.response = response;
        Wukong wukong = Wukong.getInstance(null);
        RequestScheduler requestScheduler = wukong.getRequestScheduler();
        requestScheduler.completeRequest(BaseRequest2.this);
    }

    protected List<String> getGroupNames() {
        return groupNames;
    }

    /**
     * Synchronized like cancel(), so a cancel made after scheduling sees the prepare job.
     */
    protected synchronized void setPrepareThread(com.alibaba.doraemon.threadpool.Thread prepareThread) {
        this.prepareThread = prepareThread;
    }

    /**
     * Lets the scheduler give this request another request's result when its own core never ran.
     * If the request is paused at that moment, delivery is held back with state still Waiting and
     * finishThread set, which is the case resume() falls back on.
     */
    protected void finishOnThread(com.alibaba.doraemon.threadpool.Thread thread, Response response) {
        this.response = response;
        completeOnThread(thread);
    }

    /**
     * Setting it to true also calls resume() at once, so a paused request whose URL others are
     * waiting on moves to its next stage. Setting it to false only clears the flag.
     */
    protected void setForceResume(boolean foreResume) {
        this.forceResume = foreResume;
        if (this.forceResume) {
            resume();
        }
    }

    /**
     * Cancels only when the removed group was the last one. Example: with groups [a, b], removing
     * a leaves [b] and returns false; removing b then empties the list, cancels the request and
     * returns true.
     */
    protected boolean removeGroupAndCancel(String group, boolean mayInterruptIfRunning) {
        boolean ret = false;
        if (groupNames.remove(group) && groupNames.size() == 0) {
            ret = true;
            cancel(mayInterruptIfRunning);
        }

        return ret;
    }

    /**
     * Ignored after cancel or finish, and for a group already listed. While Composing, only the
     * local list changes, because scheduleRequest files the groups itself. After start(), the
     * scheduler is told as well.
     */
    @Override
    public void addReqest2Group(String groupName) {
        if (!canceled && state != RequestState.Completed && state != RequestState.RequestFinsh && !groupNames.contains(groupName)) {
            groupNames.add(groupName);
            if (state != RequestState.Composing) {
                Wukong wukong = Wukong.getInstance(null);
                RequestScheduler requestScheduler = wukong.getRequestScheduler();
                requestScheduler.addRequestToGroup(BaseRequest2.this, groupName);
            }
        }
    }

    /**
     * When canceled, or paused without forceResume, only the thread is stored and the stage stays
     * Triggered, so a later resume() can call this again with the same thread.
     */
    protected synchronized void startOnThread(com.alibaba.doraemon.threadpool.Thread thread) {
        startThread = thread;

        if (!canceled && (!paused || forceResume)) {
            startThread.start(new Runnable() {

                @Override
                public void run() {
                    Wukong wukong = Wukong.getInstance(null);
                    String url = requestCore.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        String urlLower = url.toLowerCase();
                        if (urlLower.startsWith("http://") || urlLower.startsWith("https://")) {
                            HttpRequester httpRequester = new HttpRequester(requestCore, BaseRequest2.this, wukong.getHttpStack(), wukong.getCacheStore(),
                                    wukong.getResponseDelivery());
                            httpRequester.run();
                        } else if (urlLower.startsWith("file://") || urlLower.startsWith("/")) {
                            LocalFileRequester localFileRequest = new LocalFileRequester(requestCore, wukong.getResponseDelivery());
                            localFileRequest.run();
                        } else {
                            wukong.getResponseDelivery().postError(requestCore, new RequestException("scheme is not support !"));
                        }
                    } else {
                        wukong.getResponseDelivery().postError(requestCore, new RequestException("request url is null !"));
                    }
                }
            });

            state = RequestState.Started;
        }
    }

    /**
     * The given thread carries the request's own priority, so queue order is decided here. Its
     * runnable only asks the scheduler to start the load on a fresh IMMEDIATE thread. The same
     * cancel and pause rule as startOnThread applies.
     */
    protected synchronized void triggerOnThread(com.alibaba.doraemon.threadpool.Thread thread) {
        triggerThread = thread;

        if (!canceled && (!paused || forceResume)) {
            triggerThread.start(new Runnable() {

                @Override
                public void run() {
                    Wukong wukong = Wukong.getInstance(null);
                    RequestScheduler requestScheduler = wukong.getRequestScheduler();
                    requestScheduler.startRequest(BaseRequest2.this);
                }
            });

            state = RequestState.Triggered;
        }
    }

    /**
     * Only the first call acts, yet every call returns true. It cancels each stage thread stored
     * so far and queues unscheduleRequest to free the URL and group entries. It calls
     * requestCore.cancel() only when mayInterruptIfRunning is true.
     */
    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        boolean ret = true;
        if (!canceled) {
            canceled = true;

            if (prepareThread != null) {
                prepareThread.cancel(mayInterruptIfRunning);
            }

            if (triggerThread != null) {
                triggerThread.cancel(mayInterruptIfRunning);
            }

            if (finishThread != null) {
                finishThread.cancel(mayInterruptIfRunning);
            }

            if (startThread != null) {
                startThread.cancel(mayInterruptIfRunning);
            }

            Wukong wukong = Wukong.getInstance(null);
            RequestScheduler requestScheduler = wukong.getRequestScheduler();
            requestScheduler.unscheduleRequest(BaseRequest2.this);

            if (mayInterruptIfRunning) {
                requestCore.cancel();
            }
        }

        return ret;
    }

    /**
     * Acts on the most recently added group only. With no groups, get(-1) throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void cancelGroupRequest(boolean mayInterruptIfRunning) {
        Wukong wukong = Wukong.getInstance(null);
        RequestScheduler requestScheduler = wukong.getRequestScheduler();
        requestScheduler.cancelGroup(groupNames.get(groupNames.size() - 1), mayInterruptIfRunning);
    }

    /**
     * When paused or canceled, nothing is started and the thread is only stored for resume();
     * forceResume does not override a pause at this stage. Otherwise the thread posts the receiver
     * callback and then queues removal of the request from its groups.
     */
    protected synchronized void completeOnThread(com.alibaba.doraemon.threadpool.Thread thread) {
        finishThread = thread;

        if (!paused && !canceled) {
            finishThread.start(new Runnable() {

                @Override
                public void run() {
                    Wukong wukong = Wukong.getInstance(null);
                    wukong.getResponseDelivery().postRunnable(requestCore, new Runnable() {
                        @Override
                        public void run() {

                            // The receiver is skipped if cancel() came after posting. The body
                            // stream is closed right after the callback in either case, so a
                            // receiver has to read it inside onRequestFinsh.
                            if (responseReceiver != null && !isCanceled()) {
                                responseReceiver.onRequestFinsh(BaseRequest2.this, response);
                            }

                            if (response != null) {
                                RequestInputStream inputStream = response.getResponseBody();
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });

                    // Group removal is queued right after posting, without waiting for the posted
                    // callback to run.
                    RequestScheduler requestScheduler = wukong.getRequestScheduler();
                    requestScheduler.releaseRequest(BaseRequest2.this);
                }
            });

            state = RequestState.Completed;
        }
    }

    @Override
    public String getCacheKey() {
        return requestCore.getCacheKey();
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public String getRequestUrl() {
        return requestCore.getUrl();
    }

    @Override
    public Object getTag(int key) {
        // Returns null for a key that was never set.
        return tags.get(key, null);
    }

    @Override
    public boolean isCacheable() {
        return requestCore.isCacheable();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean isHugeDownload() {
        return hugeDownload;
    }

    @Override
    public boolean isReadCacheOnly() {
        return readCacheOnly;
    }

    @Override
    public Request markHugeDownload() {
        hugeDownload = true;
        return this;
    }

    /**
     * A request pauses only when every group it belongs to has paused it. Example: with groups [a,
     * b], pausing a records one of two and the request keeps running; pausing b makes both sizes 2
     * and calls pauseRequset. A group the request is not in is ignored.
     */
    protected void pauseInGroup(String group) {
        if (groupNames.contains(group)) {
            if (pausedGroupNames == null) {
                pausedGroupNames = new ArrayList<String>();
            }

            if (!pausedGroupNames.contains(group)) {
                pausedGroupNames.add(group);

                if (groupNames.size() == pausedGroupNames.size()) {
                    pauseRequset();
                }
            }
        }
    }

    /**
     * Unlike pausing, one group resuming unpauses the whole request, even if its other groups
     * still hold it paused.
     */
    protected void resumeInGroup(String group) {
        if (groupNames.contains(group) && pausedGroupNames != null) {
            pausedGroupNames.remove(group);
            resumeRequest();
        }
    }

    /**
     * Uses the last group, like cancelGroupRequest, and throws the same way when there are no
     * groups.
     */
    @Override
    public void pauseGroupRequset() {
        Wukong wukong = Wukong.getInstance(null);
        RequestScheduler requestScheduler = wukong.getRequestScheduler();
        requestScheduler.pauseGroup(groupNames.get(groupNames.size() - 1));
    }

    /**
     * Only sets the flag. A stage already running carries on; the flag is checked when the
     * trigger, start or delivery stage is next reached.
     */
    @Override
    public synchronized void pauseRequset() {
        paused = true;
    }

    /**
     * A null listener is ignored. Duplicates are kept, so a listener added twice is called twice
     * per event.
     */
    @Override
    public void registerStatisticsListener(RequestStatisticsListener listener) {
        if (listener != null) {
            synchronized (statisticsListeners) {
                statisticsListeners.add(listener);
            }
        }
    }

    /**
     * Before start(), only the local list changes. The group is also dropped from
     * pausedGroupNames, keeping its count in step with groupNames. After start(), removing the
     * last group makes the scheduler refile the request under default_request_group.
     */
    @Override
    public void removeReqFromGroup(String groupName) {
        if (!canceled && state != RequestState.Completed && state != RequestState.RequestFinsh) {
            if (groupNames.remove(groupName) && state != RequestState.Composing) {
                Wukong wukong = Wukong.getInstance(null);
                RequestScheduler requestScheduler = wukong.getRequestScheduler();
                requestScheduler.removeRequestFromGroup(BaseRequest2.this, groupName);
            }

            if (pausedGroupNames != null) {
                pausedGroupNames.remove(groupName);
            }
        }
    }

    /**
     * Retries the stage a pause or cancel check held back: Waiting retries the trigger (or
     * delivery), Triggered retries the start, and RequestFinsh retries delivery. Composing,
     * Started and Completed need nothing. Each retried method checks paused and canceled again, so
     * calling this while still blocked does nothing.
     */
    public void resume() {
        switch (state) {
            case Composing:
                break;
            case Waiting:
                if (triggerThread != null) {
                    triggerOnThread(triggerThread);
                } else if (finishThread != null) {
                    // without a trigger thread, fall back to delivering an already finished result
                    completeOnThread(finishThread);
                }
                break;
            case Triggered:
                if (startThread != null) {
                    startOnThread(startThread);
                }
                break;
            case Started:
                break;
            case RequestFinsh:
                if (finishThread != null) {
                    completeOnThread(finishThread);
                }
                break;
            case Completed:
                break;
            default:
                break;
        }
    }

    /**
     * Uses the last group and throws on an empty group list, like pauseGroupRequset.
     */
    @Override
    public void resumeGroupRequest() {
        Wukong wukong = Wukong.getInstance(null);
        RequestScheduler requestScheduler = wukong.getRequestScheduler();
        requestScheduler.resumeGroup(groupNames.get(groupNames.size() - 1));
    }

    /**
     * Does nothing unless paused and not canceled; forceResume is left as it is.
     */
    @Override
    public synchronized void resumeRequest() {
        if (!canceled && paused) {
            paused = false;
            resume();
        }
    }

    @Override
    public Request setCacheClient(CacheClient cacheClient) {
        requestCore.setCacheClient(cacheClient);
        return this;
    }

    @Override
    public Request setCacheKey(String cacheKey) {
        requestCore.setCacheKey(cacheKey);
        return this;
    }

    @Override
    public Request setCacheable(boolean cacheable) {
        requestCore.setCacheable(cacheable);
        return this;
    }

    @Override
    public Request setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * A call after start() is silently ignored.
     */
    @Override
    public Request setReadCacheOnly(boolean readCacheOnly) {
        if (state == RequestState.Composing) {
            this.readCacheOnly = readCacheOnly;
        }

        return this;
    }

    @Override
    public Request setRequestBody(byte[] body) {
        requestCore.setRequestBody(body);
        return this;
    }

    @Override
    public Request setRequestParam(String key, String value) {
        requestCore.setRequestParam(key, value);
        return this;
    }

    @Override
    public Request setRequestParams(Map<String, String> params) {
        requestCore.setRequestParams(params);
        return this;
    }

    @Override
    public Request setRequestPolicy(RetryPolicy retryPolicy) {
        requestCore.setRetryPolicy(retryPolicy);
        return this;
    }

    @Override
    public Request setRequestUrl(String url) {
        requestCore.setUrl(url);
        return this;
    }

    @Override
    public Request setResponseReceiver(ResponseReceiver listener) {
        responseReceiver = listener;
        return this;
    }

    @Override
    public Request setTag(int key, Object value) {
        tags.put(key, value);
        return this;
    }

    @Override
    public void setUrlRewriter(UrlRewriter urlRewriter) {
        // Not stored on this request; it is passed to the instance from Wukong.getInstance(null).
        Wukong.getInstance(null).setUrlRewriter(urlRewriter);
    }

    @Override
    public synchronized void start() {
        // Acts only while Composing, so a second call is ignored. Scheduling is queued before the
        // URL check. With an empty URL, an error is posted and the stage stays Composing, and the
        // scheduler's job also returns early, so the request never enters the URL tables.
        if (state == RequestState.Composing) {
            Wukong wukong = Wukong.getInstance(null);
            RequestScheduler requestScheduler = wukong.getRequestScheduler();
            requestScheduler.scheduleRequest(BaseRequest2.this);

            if (TextUtils.isEmpty(requestCore.getUrl())) {
                wukong.getResponseDelivery().postError(requestCore, new RequestException("request url is null !"));
            } else {
                if (responseReceiver != null) {
                    responseReceiver.onRequestStarted(this);
                }

                state = RequestState.Waiting;
            }
        }
    }

    @Override
    public void unregisterStatisticsListener(RequestStatisticsListener listener) {
        synchronized (statisticsListeners) {
            statisticsListeners.remove(listener);
        }
    }

    /**
     * Each listener is called on the caller's thread while the list lock is held.
     */
    public static void dispatchFailure(final long length, final long timecost, final String url) {
        synchronized (statisticsListeners) {
            if (statisticsListeners.size() > 0) {
                for (RequestStatisticsListener l : statisticsListeners) {
                    l.onRequestFailed(length, timecost, url);
                }
            }
        }
    }

    public static void dispatchTraffic(final long length, final long timecost, final String url) {
        synchronized (statisticsListeners) {
            if (statisticsListeners.size() > 0) {
                for (RequestStatisticsListener l : statisticsListeners) {
                    l.onRequestTraffic(length, timecost, url);
                }
            }
        }
    }

    public static void dispatchSuccess(final long length, final long timecost, final String url) {
        synchronized (statisticsListeners) {
            if (statisticsListeners.size() > 0) {
                for (RequestStatisticsListener l : statisticsListeners) {
                    l.onRequestSuccess(length, timecost, url);
                }
            }
        }
    }
}
