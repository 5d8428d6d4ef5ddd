package com.selrovel.protocol.core;

import com.selrovel.protocol.attribute.AttributeMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One LWP message: a start line, "name:value" headers and a body of "len" bytes (see
 * {@link MessageSerializer}). Requests start with their path, responses with their status code;
 * the "mid" header ties a response to its request.
 */
public abstract class Frame extends AttributeMap {

    /**
     * LinkedHashMap keeps insertion order, so toString writes headers in the order they were first
     * added.
     */
    private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
    private byte[] body;
    private RequestId id;

    public abstract String startLine();

    /** The start line: a request's path, a response's status code. */
    public String path() {
        return startLine();
    }

    public RequestId requestId() {
        return id;
    }

    /** The request id without the send count; null before an id is set. */
    public String id() {
        return id == null ? null : id.id();
    }

    public void setId(RequestId id) {
        this.id = id;
    }

    /**
     * Returns the map itself, not a copy: changes made through it change the frame.
     */
    public synchronized Map<String, List<String>> headers() {
        return headers;
    }

    public synchronized String getHeader(String name) {
        List<String> values = headers.get(name);
        // A name whose list is empty reads as null, like a missing one.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public synchronized boolean hasHeader(String name) {
        // True even when the list under name is empty.
        return headers.containsKey(name);
    }

    public synchronized List<String> getHeaders(String name) {
        return headers.get(name);
    }

    /** Adds a value after those already under name. */
    public synchronized void addHeader(String name, String value) {
        List<String> values = headers.get(name);
        if (values == null) {
            values = new ArrayList<String>(1);
            headers.put(name, values);
        }
        values.add(value);
    }

    /** Replaces the values under name. */
    public synchronized void setHeader(String name, String value) {
        // e.g. addHeader("a", "1") and then setHeader("a", "2") leave a:[2].
        headers.remove(name);
        addHeader(name, value);
    }

    /** Adds all headers of the map, replacing those of the same names; null adds none. */
    public synchronized void setHeaders(Map<String, List<String>> values) {
        if (values != null) {
            for (Map.Entry<String, List<String>> entry : values.entrySet()) {
                // Each list is copied, so later changes to the given lists do not reach the frame;
                // a null list throws NullPointerException.
                headers.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
            }
        }
    }

    public synchronized void removeHeader(String name) {
        headers.remove(name);
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // The body is left out. Each value gives its own line: "/a" with x:[1, 2] gives
        // "/a\nx:1\nx:2".
        StringBuilder builder = new StringBuilder(startLine());
        for (Map.Entry<String, List<String>> entry : headers().entrySet()) {
            for (String value : entry.getValue()) {
                builder.append('\n').append(entry.getKey()).append(':').append(value);
            }
        }
        return builder.toString();
    }
}
