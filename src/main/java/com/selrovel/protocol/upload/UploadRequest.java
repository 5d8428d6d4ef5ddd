/*
 * Holds one upload job as plain mutable fields: where the file is, how it should be stored, and
 * progress fields (offset, parts, done) that let an interrupted job be continued. Nothing here is
 * checked or derived, so callers may set and read fields in any order.
 */
package com.selrovel.protocol.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * An upload job: the file, what it is, and how far it got (kept to resume it later).
 */
public class UploadRequest {

    private String id;
    private String tag;
    private String filePath;
    private String mediaId;
    private int parts;
    private int partSize;
    private long offset;
    private String mimeType;
    private boolean resumable;
    private boolean overwrite;
    private boolean image;
    private boolean done;
    private long fileSize;
    /**
     * Extra key/value pairs, created once; getParams returns this live map, so changes made
     * through it reach the job, and addParam with an existing key replaces the old value.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getMediaId() { return mediaId; }
    public void setMediaId(String mediaId) { this.mediaId = mediaId; }
    public int getParts() { return parts; }
    public void setParts(int parts) { this.parts = parts; }
    public int getPartSize() { return partSize; }
    public void setPartSize(int partSize) { this.partSize = partSize; }
    public long getOffset() { return offset; }
    public void setOffset(long offset) { this.offset = offset; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public boolean isResumable() { return resumable; }
    public void setResumable(boolean resumable) { this.resumable = resumable; }
    public boolean isOverwrite() { return overwrite; }
    public void setOverwrite(boolean overwrite) { this.overwrite = overwrite; }
    public boolean isImage() { return image; }
    public void setImage(boolean image) { this.image = image; }
    public boolean isDone() { return done; }
    /**
     * done starts false and changes only through setDone.
     */
    public void setDone(boolean done) { this.done = done; }
    public long getFileSize() { return fileSize; }
    /**
     * fileSize is never computed here and stays 0 until set.
     */
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public Map<String, String> getParams() { return params; }
    public void addParam(String key, String value) { params.put(key, value); }
}
