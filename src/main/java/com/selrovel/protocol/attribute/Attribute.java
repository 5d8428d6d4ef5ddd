package com.selrovel.protocol.attribute;

/**
 * A value slot under an {@link AttributeKey}.
 */
public class Attribute<T> {

    /**
     * Volatile, so a value set on one thread is seen by others; a get followed by a set is not
     * atomic.
     */
    private volatile T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
