/*
 * Reads the type argument from the generic superclass of the anonymous subclass, so it must be
 * subclassed with a concrete argument.
 */
package com.selrovel.util.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: {@code new TypeToken<List<Long>>() {}.getType()}.
 */
public abstract class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
