package com.selrovel.msgpack;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a message name for a type or method.
 */
@Target(value = {ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageName {
    // Name read back through reflection at runtime, since the retention is RUNTIME; only types and
    // methods may carry it.
    String value();
}
