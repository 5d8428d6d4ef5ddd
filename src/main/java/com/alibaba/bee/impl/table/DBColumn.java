package com.alibaba.bee.impl.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a column. An empty name means the field name; "_ali_sqlite_val_" means no
 * default value; index names are comma-separated "name:order" entries.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn {
    String name() default "";

    boolean id() default false;

    boolean nullable() default true;

    int sort() default 0;

    /**
     * This marker is used instead of "" so that an empty string can still be given as a real
     * default.
     */
    String defaultValue() default "_ali_sqlite_val_";

    /**
     * Several indexes can be listed, and the order decides each column's place within an index.
     */
    String indexName() default "";

    String uniqueIndexName() default "";
}
