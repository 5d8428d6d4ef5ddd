// Stand-in for LitePal's DataSupport: stores each subclass in its own SQLite table (one column per field) through android.database.sqlite.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static SQLiteDatabase database;
    private static Context databaseContext;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    /** The row id; 0 while the object is not saved. */
    long baseObjId;

    // ---- queries ----

    public static ClusterQuery select(String... columns) {
        ClusterQuery query = new ClusterQuery();
        query.columns = columns;
        return query;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static int count(Class<?> modelClass) {
        return new ClusterQuery().count(modelClass);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return first(query(modelClass, null, new String[]{"id = ?", String.valueOf(id)}, null, null));
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return first(query(modelClass, null, null, "id", "1"));
    }

    public static <T> T findLast(Class<T> modelClass) {
        return first(query(modelClass, null, null, "id desc", "1"));
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return query(modelClass, null, null, null, null);
        }
        String[] conditions = new String[ids.length + 1];
        StringBuilder where = new StringBuilder("id in (");
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(')').toString();
        return query(modelClass, null, conditions, null, null);
    }

    /** sql[0] is the statement, the rest its arguments. */
    public static Cursor findBySQL(String... sql) {
        return getDatabase().rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
    }

    // ---- changes by class ----

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return updateAll(modelClass, values, "id = ?", String.valueOf(id));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return getDatabase(modelClass).update(tableName(modelClass), values, whereClause(conditions), whereArgs(conditions));
    }

    public static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return getDatabase(modelClass).delete(tableName(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    // ---- changes by object ----

    public boolean save() {
        if (isSaved()) {
            update(baseObjId);
            return true;
        }
        baseObjId = getDatabase(getClass()).insert(tableName(getClass()), null, toValues());
        if (baseObjId < 0) {
            baseObjId = 0;
        }
        return isSaved();
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Every stored field is written, nulls and defaults included; LitePal's update by object
     * writes only fields holding non-default values unless setToDefault names them.
     */
    public int update(long id) {
        return update(getClass(), toValues(), id);
    }

    public int updateAll(String... conditions) {
        return updateAll(getClass(), toValues(), conditions);
    }

    /**
     * Only this row is removed; LitePal's delete on an object also removes rows tied to it through
     * associations.
     */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    // ---- mapping ----

    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        for (Field field : fields(getClass())) {
            try {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    static <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions, String orderBy, String limit) {
        List<T> models = new ArrayList<>();
        Cursor cursor = getDatabase(modelClass).query(tableName(modelClass), columns, whereClause(conditions),
                whereArgs(conditions), null, null, orderBy, limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                int idIndex = cursor.getColumnIndex("id");
                if (idIndex >= 0) {
                    ((DataSupport) model).baseObjId = cursor.getLong(idIndex);
                }
                for (Field field : fields(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else {
            return cursor.getDouble(index);
        }
    }

    private static <T> T first(List<T> models) {
        return models.isEmpty() ? null : models.get(0);
    }

    /** The stored fields: those of the model classes below DataSupport with a column type. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && columnType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Only strings, whole numbers, booleans and floating numbers get a column; LitePal also stores
     * Date and char fields and associations, which are left out here.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == long.class || type == short.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The current application's database: a new application opens its own, as LitePal does through its context. */
    private static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (database == null || databaseContext != context) {
            database = context.openOrCreateDatabase("litepal.db", 0, null);
            databaseContext = context;
            createdTables.clear();
        }
        return database;
    }

    /** The database, with the model's table created on first use. */
    static synchronized SQLiteDatabase getDatabase(Class<?> modelClass) {
        SQLiteDatabase db = getDatabase();
        if (createdTables.add(modelClass)) {
            // An existing table is kept as it is, with no column added or dropped; LitePal instead
            // creates and changes tables from the mapping and version in litepal.xml.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }
}
