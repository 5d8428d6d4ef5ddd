/*
 * Typed key naming one attribute, with T fixing the value type stored under it; keys are built
 * through create, and the constructor refuses any name already in the shared registry.
 */
package com.selrovel.protocol.attribute;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AttributeKey<T> {

    private static final ConcurrentMap<String, Boolean> registry = new ConcurrentHashMap<>();

    private String name;

    @Deprecated
    public AttributeKey(String name) {
        if (registry.containsKey(name)) {
            throw new IllegalArgumentException(String.format("'%s' is already in use", name));
        }
        this.name = name;
    }

    public static <T> AttributeKey<T> create(String name) {
        return new AttributeKey<>(name);
    }

}
