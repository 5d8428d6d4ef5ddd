/*
 * Records one bean field for packing: its id and, read once from the Field, its raw class and its
 * generic type, which keeps type arguments such as those of a List.
 */
package com.alibaba.wukong.auth;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * One {@code @FieldIndex} field of a packed bean.
 */
public class FieldSchema {

    public final int fieldId;
    public final Field field;
    public final Class<?> type;
    public final Type genericType;

    public FieldSchema(int fieldId, Field field) {
        this.fieldId = fieldId;
        this.field = field;
        this.type = field.getType();
        this.genericType = field.getGenericType();
    }
}
