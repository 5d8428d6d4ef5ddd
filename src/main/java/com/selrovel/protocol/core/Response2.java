/*
 * A response frame whose start line is the numeric code of its Status; a code Status does not list
 * becomes UNKNOWN, so the start line then reads "-1" rather than the code received. builder
 * answers a given request by copying its id and its "dt" header, and Builder adds headers and
 * payload to that same instance.
 */
package com.selrovel.protocol.core;

import com.selrovel.protocol.android.ResponseHandler;

/**
 * A response: its start line is the status code, its "mid" the id of the request it answers.
 */
public class Response2 extends Frame {

    private final Constants.Status status;
    private ResponseHandler<Response2> callback;

    public Response2(int code) {
        // e.g. 404 is not a listed Status, so it becomes UNKNOWN and is written back as -1.
        this(Constants.Status.valueOf(code));
    }

    public Response2(Constants.Status status) {
        this.status = status;
    }

    public Response2(int code, RequestId id) {
        this(code);
        setId(id);
    }

    /** A response to request, with its id and payload codec. */
    public static Builder builder(Frame request, Constants.Status status) {
        Response2 response = new Response2(status);
        response.setId(request.requestId());
        // Only "dt" is carried over from the request; a request without it gives a response
        // without one.
        String dt = request.getHeader("dt");
        if (dt != null) {
            response.setHeader("dt", dt);
        }
        return new Builder(response);
    }

    @Override
    public String startLine() {
        return String.valueOf(status.code);
    }

    public Constants.Status status() {
        return status;
    }

    public ResponseHandler<Response2> getCallback() {
        return callback;
    }

    public void setCallback(ResponseHandler<Response2> callback) {
        this.callback = callback;
    }

    public static class Builder {
        private final Response2 response;

        Builder(Response2 response) {
            this.response = response;
        }

        public Builder header(String name, String value) {
            response.setHeader(name, value);
            return this;
        }

        public Builder payload(byte[] payload) {
            response.setBody(payload);
            return this;
        }

        public Response2 build() {
            return response;
        }
    }
}
