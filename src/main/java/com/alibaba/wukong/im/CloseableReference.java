package com.alibaba.wukong.im;

import com.alibaba.doraemon.utils.Preconditions;

import java.io.Closeable;
import java.io.IOException;

/**
 * A closeable reference-counted pointer.
 *
 * <p>Every <code>CloseableReference</code> object should be closed. Finalization of an unclosed
 * <code>CloseableReference</code> is only a fallback; it logs and then closes the reference.</p>
 *
 * @param <T> the type of the underlying reference
 */
public final class CloseableReference<T> implements Closeable, Cloneable {
    private static Class<CloseableReference> TAG = CloseableReference.class;
    /**
     * Default releaser; it closes the value and ignores any IOException.
     */
    private static final ResourceReleaser<Closeable> releaser = new ResourceReleaser() {
        public void releaseCloseable(Closeable value) {
            try {
                Closeables.close(value, true);
            } catch (IOException ioe) {
                // Nothing sensible to do at this point.
            }
        }

        @Override
        public void release(Object obj) {
            releaseCloseable((Closeable) obj);
        }
    };

    private final SharedReference<T> reference;
    private boolean closed = false;

    /**
     * Creates a new closeable reference which points to a given shared reference.
     * <p/>
     * This does not allocate a new reference object; the shared reference gets one more reference.
     *
     * @param sharedReference the shared reference
     */
    private CloseableReference(SharedReference<T> sharedReference) {
        // Sharing constructor: it increments the shared count, so every copy must be closed
        // separately.
        this.reference = Preconditions.checkNotNull(sharedReference);
        sharedReference.addReference();
    }

    /**
     * Creates a new closeable reference which points to a given object.
     * <p/>
     * A new shared reference object will be created to hold this object.
     *
     * @param t the object
     */
    private CloseableReference(T t, ResourceReleaser<T> releaser) {
        // The new SharedReference starts with its own count; no addReference call here.
        this.reference = new SharedReference<T>(t, releaser);
    }

    /**
     * Creates a new closeable reference which points to a given object with a custom releaser
     * <p/>
     * <p>A new shared reference object will be created to hold this object.</p>
     *
     * @param t        the object
     * @param releaser a resource releaser
     * @param <T>      the value type
     * @return a new close reference or null if the provided value is null
     */
    public static <T> CloseableReference<T> create(T t, ResourceReleaser<T> releaser) {
        // Returns null for a null value instead of throwing.
        return t == null ? null : new CloseableReference<>(t, releaser);
    }

    /**
     * Checks if a closeable reference is valid, i.e. is not null and the reference is not closed.
     * @param ref the closeable reference
     * @return true if reference is not null and reference is not closed
     */
    public static boolean isReferenceValid(CloseableReference<?> ref) {
        return ref != null && ref.isValid();
    }

    /**
     * Closes a closeable reference, unless it is null
     */
    public static void closeSafely(CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void close() {
        // The flag is checked and set under the lock, so the count is decremented at most once per
        // reference; the release itself runs outside the lock.
        synchronized (this) {
            if (this.closed) {
                return;
            }
            this.closed = true;
        }
        // The underlying object is released when the last holder closes.
        reference.deleteReference();
    }

    /**
     * Ensures that reference is closed before de-allocating this object.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            synchronized (this) {
                if (this.closed) {
                    return;
                }
            }
            // Logs a leak warning before the fallback close.
            IMLog.logWarning(TAG, "Finalized without closing: %x %x (type = %s)",
                    System.identityHashCode(this), System.identityHashCode(reference),
                    reference.get().getClass().getSimpleName());
            close();
        } finally {
            super.finalize();
        }
    }

    /**
     * @return the underlying referenced object
     */
    public synchronized T get() {
        // Calling get after close throws an IllegalStateException.
        Preconditions.checkState(!this.closed);
        return reference.get();
    }

    /**
     * @return true if this reference hasn't been closed yet
     */
    public synchronized boolean isValid() {
        return !this.closed;
    }

    /**
     * Return a new closeable reference to the same shared reference.
     * <p/>
     * Unlike {@link #clone()}, this has static return type; it is not declared to throw and no cast is required.
     *
     * @return a new closeable reference to the same shared reference
     */
    public synchronized CloseableReference<T> copy() {
        // A closed reference cannot be copied, because its count may already have reached zero.
        Preconditions.checkState(isValid());
        return new CloseableReference<>(this.reference);
    }

}
