/*
 * Builds column metadata from a field that carries the DBColumn annotation, and reads that field's
 * value from entity objects by reflection. fromField returns null for fields without the
 * annotation. fromColumn resolves the column name, picks a type handler from a fixed table keyed
 * by the field's declared type, copies the annotation flags, and splits the index name lists into
 * arrays.
 */
package com.alibaba.bee;

import com.alibaba.bee.impl.table.DBColumn;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ColumnInfo {
    /**
     * Keyed by the exact declared field type, so boxed types such as Integer, or any type not put
     * here, have no handler and make fromColumn throw IllegalArgumentException.
     */
    private static final Map<Class<?>, TypeHandler> typeHandlers = new HashMap<Class<?>, TypeHandler>(
            8);
    static {
        typeHandlers.put(String.class, new StringConverter());
        typeHandlers.put(boolean.class, new BooleanConverter());
        typeHandlers.put(short.class, new ShortConverter());
        typeHandlers.put(int.class, new IntConverter());
        typeHandlers.put(long.class, new LongConverter());
        typeHandlers.put(float.class, new FloatConverter());
        typeHandlers.put(double.class, new DoubleConverter());
        typeHandlers.put(byte[].class, new BlobConverter());
    }

    public String name;
    public Field field;
    public TypeHandler typeHandler;
    public String defaultValue;
    public boolean nullable = true;
    public boolean primaryKey;// config true if the field is primary key
    public int sort;// sort in create table.
    public String[] indexNames;// index names, comma-separated in the annotation
    public String[] uniqueIndexNames;

    public static ColumnInfo fromField(Field field) {
        DBColumn colAnno = field.getAnnotation(DBColumn.class);
        if (colAnno != null) {
            return fromColumn(field, colAnno);
        }

        return null;
    }

    public static ColumnInfo fromColumn(Field field, DBColumn colAnno) {
        ColumnInfo info = new ColumnInfo();
        info.field = field;
        // The column name falls back to the Java field name when the annotation's name is blank.
        info.name = DatabaseUtils.defaultIfBlank(colAnno.name(),
                field.getName());
        TypeHandler handler = typeHandlers.get(field.getType());
        if (handler == null) {
            throw new IllegalArgumentException("Unsupported field type for "
                    + field.getName());
        } else {
            info.typeHandler = handler;
            String defaultValue = colAnno.defaultValue();
            // The annotation's marker value means no default was given, so defaultValue stays
            // null.
            if (!"_ali_sqlite_val_".equals(defaultValue)) {
                info.defaultValue = defaultValue;
            }
        }

        info.nullable = colAnno.nullable();
        info.primaryKey = colAnno.id();

        info.sort = colAnno.sort();
        info.indexNames = splitIndexNames(colAnno.indexName());
        info.uniqueIndexNames = splitIndexNames(colAnno.uniqueIndexName());

        return info;
    }

    /**
     * Splits on commas without trimming: "a,b" gives ["a","b"] and "a, b" gives ["a"," b"].
     * String.split drops trailing empty parts, so "a," gives ["a"]. Null or empty input gives an
     * empty array.
     */
    private static String[] splitIndexNames(String indexNameStr) {
        if (indexNameStr == null || indexNameStr.length() == 0) {
            return new String[0];
        } else {
            if (indexNameStr.contains(",")) {
                String[] spl = indexNameStr.split(",");
                return spl;
            } else {
                String[] spl = new String[1];
                spl[0] = indexNameStr;
                return spl;
            }
        }
    }

    /**
     * Returns null both when the field holds null and when reflection fails, so callers cannot
     * tell the two apart.
     */
    public Object getFieldValue(Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
