/*
 * Wraps a DiskLruCache and hashes every key with Utils.md5 before it reaches the cache, so any
 * string can name an entry. Reads go through Snapshot and writes through Editor, whose
 * newOutputStream can first copy the committed value so a write appends to it. open builds the
 * only instance, and the other methods pass straight through to the wrapped cache.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.wukong.im.utils.Utils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The journaled disk LRU store of {@link DiskCache}'s streamed entries, on disklrucache's
 * DiskLruCache: any key (the entry is named by the key's md5) and editors that can append.
 */
public class Journal {

    /**
     * Kept as passed to open; DiskLruCache checks both against its journal when opening.
     */
    public final int appVersion;
    public final int valueCount;
    private final DiskLruCache cache;

    private Journal(DiskLruCache cache, int appVersion, int valueCount) {
        this.cache = cache;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
    }

    public static Journal open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new Journal(DiskLruCache.open(directory, appVersion, valueCount, maxSize), appVersion, valueCount);
    }

    /** Null while another edit of the key is open. */
    public Editor openEditor(String key) throws IOException {
        // Hashing the key keeps it within DiskLruCache's key rules, whatever characters the caller
        // uses.
        DiskLruCache.Editor editor = cache.edit(Utils.md5(key));
        return editor == null ? null : new Editor(editor);
    }

    /** Null when the key has no entry. */
    public Snapshot openSnapshot(String key) throws IOException {
        // DiskLruCache returns null when the entry is absent or not yet readable.
        DiskLruCache.Snapshot snapshot = cache.get(Utils.md5(key));
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    public boolean remove(String key) throws IOException {
        // True only when an entry for the hashed key existed and was removed.
        return cache.remove(Utils.md5(key));
    }

    public void delete() throws IOException {
        cache.delete();
    }

    public File getDirectory() {
        return cache.getDirectory();
    }

    public long getMaxSize() {
        return cache.getMaxSize();
    }

    public long size() {
        return cache.size();
    }

    public void close() throws IOException {
        cache.close();
    }

    public static class Editor {
        private final DiskLruCache.Editor editor;

        Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        /** The stream of value index; with append it first carries the value's committed bytes. */
        public OutputStream newOutputStream(int index, boolean append) throws IOException {
            // The write stream is opened first and the committed value then copied into it; with
            // "ab" committed and append true, writing "c" and committing stores "abc".
            OutputStream out = editor.newOutputStream(index);
            // DiskLruCache gives a null input stream for an entry never committed, so appending to
            // a new entry starts empty.
            InputStream old = append ? editor.newInputStream(index) : null;
            if (old != null) {
                try {
                    IOUtils.copy(old, out);
                } finally {
                    // The old stream is closed even if the copy fails; out stays open for the
                    // caller to write and close.
                    IOUtils.close(old);
                }
            }
            return out;
        }

        public void commit() throws IOException {
            // Publishes the written values; readers see the old value until this runs.
            editor.commit();
        }
    }

    public static class Snapshot {
        private final DiskLruCache.Snapshot snapshot;

        Snapshot(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        /**
         * index must be below the valueCount given to open.
         */
        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }
    }
}
