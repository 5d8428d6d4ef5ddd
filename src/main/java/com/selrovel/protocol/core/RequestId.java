package com.selrovel.protocol.core;

/**
 * Id of a frame: the request id and how often it was sent again. On the wire it is the "mid"
 * header, "&lt;id&gt; &lt;count&gt;"; a response carries the id of its request.
 */
public class RequestId {

    private final String id;
    private final int count;

    public RequestId(String id, int count) {
        this.id = id;
        this.count = count;
    }

    public static RequestId generate() {
        return new RequestId(MidGenerator.nextMid(), 0);
    }

    /** Parses a "mid" header value; null for null. */
    public static RequestId parse(String mid) {
        if (mid == null) {
            return null;
        }
        // Splits on single spaces: "abc 2" gives count 2, "abc" gives count 0, and "abc  2" (two
        // spaces) also gives 0, because the second part is empty.
        String[] parts = mid.trim().split(" ");
        int count = 0;
        if (parts.length > 1) {
            try {
                count = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        return new RequestId(parts[0], count);
    }

    public String id() {
        return id;
    }

    public int count() {
        return count;
    }

    /** The same id, sent once more. */
    public RequestId next() {
        return new RequestId(id, count + 1);
    }

    @Override
    public String toString() {
        // Always writes the count, so parse(toString()) gives back the same id and count.
        return id + " " + count;
    }
}
