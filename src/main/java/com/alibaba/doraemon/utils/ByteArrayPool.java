package com.alibaba.doraemon.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps returned byte buffers for reuse; getBuf hands out the smallest kept buffer that is long
 * enough, else a new one.
 */
public class ByteArrayPool {

    private static final int MAX_POOLED = 16;
    private static final List<byte[]> sBufs = new ArrayList<byte[]>();

    public static synchronized byte[] getBuf(int len) {
        byte[] best = null;
        for (byte[] buf : sBufs) {
            // Best fit: a 100-byte request takes a kept 128-byte buffer over a 256-byte one, so
            // the buffer handed out can be longer than len.
            if (buf.length >= len && (best == null || buf.length < best.length)) {
                best = buf;
            }
        }
        if (best == null) {
            return new byte[len];
        }
        sBufs.remove(best);
        return best;
    }

    public static synchronized void returnBuf(byte[] buf) {
        // At most 16 are kept. contains compares arrays by identity, so the same buffer is never
        // pooled twice. A caller must stop using a buffer once it is returned.
        if (buf != null && sBufs.size() < MAX_POOLED && !sBufs.contains(buf)) {
            sBufs.add(buf);
        }
    }
}
