package com.selrovel.protocol.core;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The queue of frames waiting for a connection. It starts paused and is resumed when its
 * connection is ready; {@link #poll} waits for a frame and answers {@link #EMPTY} when none
 * came in time.
 */
public class FrameState {

    /** "Nothing to send now." */
    public static final Frame EMPTY = new Frame() {
        @Override
        public String startLine() {
            return "";
        }
    };

    public static final Frame NONE = EMPTY;

    /** How long a poll without a timeout waits, milliseconds. */
    private static final long WAIT = 1000;

    private final LinkedList<Frame> frames = new LinkedList<Frame>();
    private boolean paused = true;
    private List<String> noAuthUris = Collections.emptyList();
    private String vhost;

    public synchronized void add(Frame frame) {
        frames.add(frame);
        notifyAll();
    }

    public synchronized boolean remove(Frame frame) {
        return frames.remove(frame);
    }

    public synchronized void clear() {
        frames.clear();
    }

    public synchronized boolean isEmpty() {
        return frames.isEmpty();
    }

    /** Wakes a waiting {@link #poll}: a frame may be there. */
    public synchronized void flush() {
        notifyAll();
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    /** The next frame, waiting up to timeout ms (a negative timeout waits a second). */
    public synchronized Frame poll(long timeout) {
        long wait = timeout < 0 ? WAIT : timeout;
        long end = System.currentTimeMillis() + wait;
        while (paused || frames.isEmpty()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return EMPTY;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return EMPTY;
            }
        }
        return frames.poll();
    }

    /** Whether the frame may only go out on an authenticated connection. */
    public boolean needsAuth(Frame frame) {
        if (!(frame instanceof Request2)) {
            return false;
        }
        String path = frame.path();
        return !"/!".equals(path) && !path.startsWith("/reg") && !noAuthUris.contains(path);
    }

    public synchronized void setNoAuthUris(List<String> uris) {
        noAuthUris = uris == null ? Collections.<String>emptyList() : uris;
    }

    public synchronized void setVhost(String vhost) {
        this.vhost = vhost;
    }
}
