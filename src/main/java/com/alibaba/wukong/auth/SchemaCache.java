/*
 * Builds, once per bean class, the list of that class's index-annotated fields, sorted ascending
 * by index. It caches the list so later calls with the same class reuse it.
 */
package com.alibaba.wukong.auth;

import com.selrovel.msgpack.FieldIndex;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The {@code @FieldIndex} fields of each bean class, ordered by index, read once per class.
 */
public class SchemaCache {

    public static class Schema {
        public final List<FieldSchema> fields;

        Schema(List<FieldSchema> fields) {
            this.fields = fields;
        }
    }

    private static final Map<Class<?>, Schema> sSchemas = new ConcurrentHashMap<Class<?>, Schema>();

    public static Schema getSchema(Class<?> type) {
        Schema schema = sSchemas.get(type);
        if (schema == null) {
            List<FieldSchema> fields = new ArrayList<FieldSchema>();
            // Walks from the class up through its superclasses and stops before Object, so
            // inherited annotated fields are included; subclass fields are collected first.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    FieldIndex index = field.getAnnotation(FieldIndex.class);
                    if (index != null) {
                        // Opened so private fields can later be read and set through the schema.
                        field.setAccessible(true);
                        fields.add(new FieldSchema(index.index(), field));
                    }
                }
            }
            // Ascending by index, e.g. indexes 3, 1, 2 become 1, 2, 3; the sort is stable, so
            // equal indexes keep subclass-before-superclass order.
            Collections.sort(fields, new Comparator<FieldSchema>() {
                @Override
                public int compare(FieldSchema a, FieldSchema b) {
                    return a.fieldId - b.fieldId;
                }
            });
            schema = new Schema(fields);
            // Concurrent first calls for one class may each build a list; the map keeps the last
            // one put, and every list has the same content.
            sSchemas.put(type, schema);
        }
        return schema;
    }
}
