package com.selrovel.protocol.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * An upload job (the callers keep it as a "\u0001"-joined text to resume later). Fields in that
 * order: upload id, tag, file path, media id, part count, part size, offset, mime type, four
 * flags (resumed, with tag, image, done), file size; then the extra params.
 */
public class j {

    private String id;
    private String tag;
    private String path;
    private String mediaId;
    private int parts;
    private int partSize;
    private long offset;
    private String mime;
    private boolean resumed;
    private boolean tagged;
    private boolean image;
    private boolean done;
    private long size;
    private final Map<String, String> params = new HashMap<String, String>();

    public String a() { return id; }
    public void a(String id) { this.id = id; }
    public String b() { return tag; }
    public void b(String tag) { this.tag = tag; }
    public String c() { return path; }
    public void c(String path) { this.path = path; }
    public String d() { return mediaId; }
    public void d(String mediaId) { this.mediaId = mediaId; }
    public int e() { return parts; }
    public void a(int parts) { this.parts = parts; }
    public int f() { return partSize; }
    public void b(int partSize) { this.partSize = partSize; }
    public long g() { return offset; }
    public void a(long offset) { this.offset = offset; }
    public String h() { return mime; }
    public void e(String mime) { this.mime = mime; }
    public boolean i() { return resumed; }
    public void a(boolean resumed) { this.resumed = resumed; }
    public boolean k() { return tagged; }
    public void b(boolean tagged) { this.tagged = tagged; }
    public boolean l() { return image; }
    public void c(boolean image) { this.image = image; }
    public boolean m() { return done; }
    public void d(boolean done) { this.done = done; }
    public long o() { return size; }
    public void b(long size) { this.size = size; }
    public Map<String, String> n() { return params; }
    public void a(String key, String value) { params.put(key, value); }
}
