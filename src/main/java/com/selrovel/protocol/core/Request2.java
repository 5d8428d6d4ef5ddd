/*
 * A request frame whose start line is its path, carrying local bookkeeping beside it: the answer
 * timeout, a trace context, the handler for its response, and start, sent and finish times. create
 * gives it a fresh RequestId and the 20-second default timeout. Builder starts from create, lets
 * callers set headers, timeout and payload, and build hands back that same instance.
 */
package com.selrovel.protocol.core;

import com.selrovel.protocol.android.ResponseHandler;

import java.util.List;

/**
 * A request: its start line is the path ("/r/OAuthI/alogin", "/s/msg", "/!").
 */
public class Request2 extends Frame {

    /** Default answer timeout, milliseconds. */
    public static final int DEFAULT_TIMEOUT = 20 * 1000;

    private final String path;
    private long timeout;
    private RequestContext context;
    private ResponseHandler<Response2> callback;
    /**
     * These times are plain longs set by callers and stay 0 until set.
     */
    private long startTime;
    private long finishTime;
    private long sentTime;

    /** Progress of sending a large request. */
    public interface ProgressListener {
        void onProgress(int sent, int total);
    }

    /**
     * The id may be null, as FrameParser passes for incoming requests before it sets the id from
     * their "mid".
     */
    public Request2(String path, RequestId id, long timeout) {
        this.path = path;
        this.timeout = timeout;
        setId(id);
    }

    public static Request2 create(String path) {
        return new Request2(path, RequestId.generate(), DEFAULT_TIMEOUT);
    }

    public static Request2 create(String path, RequestId id, int timeout) {
        return new Request2(path, id, timeout);
    }

    public static Builder newBuilder(String path) {
        return new Builder(path);
    }

    @Override
    public String startLine() {
        return path;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public RequestContext getContext() {
        return context;
    }

    public void setContext(RequestContext context) {
        this.context = context;
    }

    public ResponseHandler<Response2> getHandler() {
        return callback;
    }

    public void setHandler(ResponseHandler<Response2> callback) {
        this.callback = callback;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Collects path, headers and payload of a request before it is built.
     */
    public static class Builder {
        private final Request2 request;

        Builder(String path) {
            request = create(path);
        }

        /** A "mid" header names the request's id (the serializer writes it). */
        public Builder header(String name, String value) {
            // A "mid" is parsed into the id instead of being kept as a header, e.g. "1a2b 3" gives
            // id "1a2b" with count 3.
            if ("mid".equals(name)) {
                request.setId(RequestId.parse(value));
                return this;
            }
            // setHeader drops earlier values under the name, so calling header twice with one name
            // keeps only the last value.
            request.setHeader(name, value);
            return this;
        }

        public List<String> getHeaders(String name) {
            return request.getHeaders(name);
        }

        public Builder timeout(long timeout) {
            request.setTimeout(timeout);
            return this;
        }

        public Builder payload(byte[] payload) {
            request.setBody(payload);
            return this;
        }

        /**
         * No copy is made: later calls on this builder still change the returned request.
         */
        public Request2 build() {
            return request;
        }
    }
}
