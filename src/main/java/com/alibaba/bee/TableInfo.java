/*
 * Builds and holds the table description for a TableEntry class. fromClass takes the table name
 * from the DBTable annotation and gets its columns from parseColumns. parseColumns walks the class
 * hierarchy and keeps each field that ColumnInfo.fromField turns into a column, then orders the
 * columns by their sort value. getColumnNames builds the name array on first use and caches it.
 * Both factory methods return null when the class has no DBTable annotation or no field yields a
 * column, so callers must check for null.
 */
package com.alibaba.bee;

import android.util.Log;

import com.alibaba.bee.impl.table.DBTable;
import com.alibaba.bee.impl.table.TableEntry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TableInfo<T extends TableEntry> {

    /**
     * Holds the cache for getColumnNames. It stays null until the first call and then holds the
     * names in the same order as columns.
     */
    private String[] columnNames;

    private String tableName;

    private ColumnInfo[] columns;

    private Class<T> entityClass;

    /**
     * The columns array is stored as given, and columnNames stays null until getColumnNames is
     * called.
     */
    public TableInfo(Class<T> entityClass, String tableName, ColumnInfo[] columns) {
        this.entityClass = entityClass;
        this.tableName = tableName;
        this.columns = columns;
    }

    public static <T extends TableEntry> TableInfo<T> fromClass(Class<T> c) {
        DBTable dbTable = c.getAnnotation(DBTable.class);
        // Without the annotation the class cannot be mapped, so only a warning is logged and null
        // is returned.
        if (dbTable == null) {
            Log.w("TableInfo", c.getName() + " has no Annotation DBTable");
            return null;
        } else {
            String tableName = dbTable.name();
            // An empty annotation name falls back to the lower-cased simple class name, so a class
            // UserInfo gets table "userinfo".
            if (tableName == null || tableName.length() == 0) {
                tableName = c.getSimpleName().toLowerCase();
            }

            ColumnInfo[] columns = parseColumns(c);
            if (columns == null) {
                return null;
            } else {
                TableInfo<T> tableInfo = new TableInfo<T>(c, tableName, columns);
                return tableInfo;
            }
        }
    }

    /**
     * Fields are gathered starting at c and moving up through its superclasses, so subclass fields
     * are seen first. A superclass field whose name already produced a column is skipped. A name
     * counts as taken only once fromField returned a column, so a subclass field that is not a
     * column does not hide a superclass column with the same name.
     */
    public static ColumnInfo[] parseColumns(Class<? extends TableEntry> c) {
        Set<String> fields = new HashSet<String>();
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        Class<?> cls = c;
        while (cls != null) {
            // Classes above the TableEntry hierarchy, such as Object, add no fields, but the loop
            // still climbs until getSuperclass returns null.
            if (TableEntry.class.isAssignableFrom(cls)) {
                Field[] allFields = cls.getDeclaredFields();
                for (Field f : allFields) {
                    String fieldName = f.getName();
                    if (!fields.contains(fieldName)) {
                        ColumnInfo column = ColumnInfo.fromField(f);
                        if (column != null) {
                            columns.add(column);
                            fields.add(fieldName);
                        }
                    }
                }
            }

            cls = cls.getSuperclass();
        }

        // When no field produces a column, an error is logged and null is returned, and fromClass
        // then returns null too.
        if (columns.isEmpty()) {
            Log.e("TableInfo", "No fields have a DBColumn annotation in " + c.getName());
            return null;
        } else {
            ColumnInfo[] columnInfos = new ColumnInfo[columns.size()];
            columns.toArray(columnInfos);
            // Columns are sorted in ascending order of sort, so a column with sort -1 precedes one
            // with sort 0. Arrays.sort on objects is stable, so equal sort values keep the order
            // in which they were gathered.
            Arrays.sort(columnInfos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return this.compareColumns((ColumnInfo) o1, (ColumnInfo) o2);
                }

                private int compareColumns(ColumnInfo c1, ColumnInfo c2) {
                    return c1.sort - c2.sort;
                }
            });
            return columnInfos;
        }
    }

    public String getTableName() {
        return this.tableName;
    }

    public ColumnInfo[] getColumns() {
        return this.columns;
    }

    /**
     * The lock makes the null check and the build of the cache happen together. Every later call
     * returns the same cached array.
     */
    public synchronized String[] getColumnNames() {
        if (this.columns == null) {
            return null;
        } else {
            if (this.columnNames == null) {
                int length = this.columns.length;
                this.columnNames = new String[length];

                for (int i = 0; i < length; ++i) {
                    this.columnNames[i] = this.columns[i].name;
                }
            }

            return this.columnNames;
        }
    }
}
