package com.alibaba.bee.impl.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a TableEntry class as a table; an empty name means the lower-cased simple class name.
 * Inherited, so subclasses of BaseTableEntry are tables too.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DBTable {
    /**
     * A subclass without its own annotation sees its parent's, including any name given there.
     */
    String name() default "";
}
