/*
 * Field annotation kept at runtime, so reflection can read its integer index value.
 */
package com.selrovel.msgpack;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Property annotation.</p>
 */
@Target(value = ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldIndex {
    int index();
}
