/*
 * Builds SQL text from a table class's metadata, which comes from TableInfoCache through
 * getTableInfo. The statements built this way are CREATE TABLE, ALTER TABLE ADD, INSERT, REPLACE,
 * UPDATE and CREATE INDEX. Each builder walks the table's ColumnInfo list in order and turns each
 * column into a clause, and an empty table argument makes it fall back to the class's own table
 * name. Index statements take two passes: addIndexInfo groups the columns by index name, then
 * addCreateIndexStatements writes one statement per group. getTableName goes the other way,
 * pulling a table name out of raw INSERT, REPLACE, SELECT or DROP TABLE text.
 */
package com.alibaba.bee;

import android.text.TextUtils;

import com.alibaba.bee.impl.table.TableEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseUtils {
    /**
     * These values match Android SQLiteDatabase's CONFLICT_* constants and are used as indexes
     * into CONFLICT_VALUES. Any value outside 0 to 5 throws ArrayIndexOutOfBoundsException when an
     * insert statement is built.
     */
    public static final int CONFLICT_NONE = 0;
    public static final int CONFLICT_ROLLBACK = 1;
    public static final int CONFLICT_ABORT = 2;
    public static final int CONFLICT_FAIL = 3;
    public static final int CONFLICT_IGNORE = 4;
    public static final int CONFLICT_REPLACE = 5;

    /**
     * Entry 0 is empty, so CONFLICT_NONE produces a plain "INSERT INTO".
     */
    private static final String[] CONFLICT_VALUES = new String[]{"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ",
            " OR IGNORE ", " OR REPLACE "};

    // --- for Index ---
    static class IndexInfo {
        /**
         * Position of this column inside a composite index. Lower values come first in the column
         * list.
         */
        int seq;

        String columnName;

        public IndexInfo(String columnName, int seq) {
            this.columnName = columnName;
            this.seq = seq;
        }
    }

    /**
     * Writes one statement per map entry, reusing one builder that setLength(0) clears after each.
     * The index name is appended as is, while the table name is escaped. Because the map is a
     * HashMap, the statements come out in no fixed order.
     */
    private static void addCreateIndexStatements(String table, List<String> statements,
                                                 Map<String, List<IndexInfo>> indexSet, boolean isUnique) {
        // index create sql, maybe: CREATE INDEX IF NOT EXISTS tableName_idxName ON tableName(a,b)
        StringBuilder sb = new StringBuilder(128);
        Comparator<IndexInfo> sortFunc = new Comparator<IndexInfo>() {
            @Override
            public int compare(IndexInfo lhs, IndexInfo rhs) {
                return lhs.seq - rhs.seq;
            }
        };

        for (Map.Entry<String, List<IndexInfo>> indexEntry : indexSet.entrySet()) {
            sb.append("CREATE ");
            if (isUnique) {
                sb.append("UNIQUE ");
            }
            sb.append("INDEX IF NOT EXISTS ");

            sb.append(indexEntry.getKey());
            sb.append(" ON ");
            appendEscapedString(sb, table);
            sb.append('(');

            List<IndexInfo> indexs = indexEntry.getValue();
            // Sorts the list stored in the map in place. Collections.sort is stable, so columns
            // with equal seq keep the order in which the columns were visited.
            Collections.sort(indexs, sortFunc);
            boolean first = true;
            for (IndexInfo index : indexs) {
                if (first) {
                    first = false;
                } else {
                    sb.append(",");
                }
                sb.append(index.columnName);
            }
            sb.append(')');
            statements.add(sb.toString());
            sb.setLength(0);
        }
    }

    /**
     * Each entry has the form "name" or "name:seq". For example, with table "user", an entry
     * "idx_ab:2" on column b becomes key "user_idx_ab" with seq 2, while "idx_ab" alone gets seq
     * 0. Empty entries and entries that start with ":" are skipped. Columns that share a key form
     * one composite index.
     */
    private static void addIndexInfo(String table, ColumnInfo cinfo, Map<String, List<IndexInfo>> indexSet,
                                     boolean isUnique) {
        String[] indexNames;
        if (isUnique) {
            indexNames = cinfo.uniqueIndexNames;
        } else {
            indexNames = cinfo.indexNames;
        }
        if (indexNames != null) {
            for (String name : indexNames) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                int pos = name.indexOf(":");
                if (pos == 0) {
                    continue;
                }
                String indexName = name;
                int seq = 0;
                if (pos != -1) {
                    indexName = name.substring(0, pos);
                    // A seq that is not a number, including one with spaces such as "2 ", parses
                    // to 0 through toInt.
                    seq = toInt(name.substring(pos + 1));
                }
                indexName = indexName.trim();
                // With a null table the key is the bare index name and has no prefix.
                if (table != null) {
                    indexName = table + "_" + indexName;
                }
                List<IndexInfo> indexs = indexSet.get(indexName);
                if (indexs == null) {
                    indexs = new ArrayList<IndexInfo>();
                    indexSet.put(indexName, indexs);
                }
                IndexInfo indexInfo = new IndexInfo(cinfo.name, seq);
                indexs.add(indexInfo);
            }
        }
    }

    /**
     * A primary key column always becomes "INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT", and its
     * type, default and nullable settings are ignored. For other columns a TEXT default is quoted,
     * so a'b becomes 'a''b'. Any other default is appended through its toString.
     */
    private static void appendColumnArg(ColumnInfo col, StringBuilder sb) {
        ColumnType coltype = col.typeHandler.getType();
        sb.append(col.name);
        if (col.primaryKey) {
            sb.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT");
        } else {
            sb.append(" ");
            sb.append(coltype.getValue());

            Object defValue = col.defaultValue;
            if (defValue != null) {
                sb.append(" DEFAULT ");
                if (coltype == ColumnType.TEXT) {
                    appendEscapedString(sb, defValue.toString());
                } else {
                    sb.append(defValue);
                }
            }

            if (!col.nullable) {
                sb.append(" NOT NULL");
            }
        }
    }

    public static void appendEscapedString(StringBuilder sb, String str) {
        android.database.DatabaseUtils.appendEscapedSQLString(sb, str);
    }

    /**
     * Only null or a zero-length string counts as blank, so a string of spaces is returned
     * unchanged.
     */
    public static String defaultIfBlank(String str, String defStr) {
        return (str == null || str.length() == 0) ? defStr : str;
    }

    // --- public ---
    public static String getAddColumnStatement(String tableName, ColumnInfo cinfo) {
        if (cinfo == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(128);
        sb.append("ALTER TABLE ");
        appendEscapedString(sb, tableName);
        sb.append(" ADD ");
        appendColumnArg(cinfo, sb);

        return sb.toString();
    }

    public static String getClearTableStatement(String table) {
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM ");
        DatabaseUtils.appendEscapedString(sb, table);
        return sb.toString();
    }

    /**
     * Throws IllegalArgumentException, through getTableInfo, when the class has no cached
     * TableInfo.
     */
    public static String[] getColumnNames(Class<? extends TableEntry> tableClass) {
        TableInfo<?> tableInfo = getTableInfo(tableClass);

        return tableInfo.getColumnNames();
    }

    /*
     * 创建索引的ddl(可能创建多个索引)
     * @param table 不为空时，指定表名；否则，使用tableInfo.getTableName()
     * 样例
     * CREATE INDEX IF NOT EXISTS tableName_idx_a ON tableName(a)
     * CREATE INDEX IF NOT EXISTS tableName_idx_ab ON tableName(a,b)
     * CREATE INDEX IF NOT EXISTS tableName_idx_b ON tableName(b)
     * CREATE INDEX IF NOT EXISTS tableName_idx_bc ON tableName(b,c)
     */
    public static List<String> getCreateIndexStatements(Class<? extends TableEntry> tableClass, String table) {
        // The statement list holds all plain-index statements first, then all unique-index
        // statements.
        List<String> statements = new ArrayList<String>();
        TableInfo<?> tableInfo = getTableInfo(tableClass);

        Map<String, List<IndexInfo>> indexSet = new HashMap<String, List<IndexInfo>>();
        Map<String, List<IndexInfo>> uniqueIndexSet = new HashMap<String, List<IndexInfo>>();
        // The fallback comes first, so with an empty table argument the index names take the
        // class's table name as their prefix, as ON does.
        if (TextUtils.isEmpty(table)) {
            table = tableInfo.getTableName();
        }
        // Each column is checked against both its indexNames and its uniqueIndexNames, so one
        // column can belong to several indexes.
        for (ColumnInfo col : tableInfo.getColumns()) {
            addIndexInfo(table, col, indexSet, false);
            addIndexInfo(table, col, uniqueIndexSet, true);
        }

        addCreateIndexStatements(table, statements, indexSet, false);
        addCreateIndexStatements(table, statements, uniqueIndexSet, true);
        return statements;
    }

    /*
     * 创建表的ddl
     * @param table 不为空时，指定表名；否则，使用tableInfo.getTableName()
     */
    public static String getCreateTableStatement(Class<? extends TableEntry> tableClass, String table) {
        TableInfo<?> tableInfo = getTableInfo(tableClass);
        if (TextUtils.isEmpty(table)) {
            table = tableInfo.getTableName();
        }

        StringBuilder sb = new StringBuilder(256);
        sb.append("CREATE TABLE IF NOT EXISTS ");
        appendEscapedString(sb, table);
        sb.append('(');

        boolean first = true;
        // Columns appear in the order getColumns returns them, separated by commas.
        for (ColumnInfo col : tableInfo.getColumns()) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            appendColumnArg(col, sb);
        }
        sb.append(')');

        return sb.toString();
    }

    /**
     * The name is not escaped and there is no IF EXISTS, so SQLite reports an error if the index
     * does not exist.
     */
    public static String getDropIndexStatement(String indexName) {
        return "DROP INDEX " + indexName;
    }

    public static String getDropTableStatement(String table) {
        StringBuilder sb = new StringBuilder(32);
        sb.append("DROP TABLE IF EXISTS ");
        appendEscapedString(sb, table);

        return sb.toString();
    }

    public static String getInsertStatement(Class<? extends TableEntry> tableClass, String table) {
        return getInsertWithOnConflict(tableClass, table, CONFLICT_NONE);
    }

    /**
     * Skips the primary key unless withId is true, and writes one "?" for each column listed. For
     * example, columns id (the key), name and age with CONFLICT_REPLACE give "INSERT OR REPLACE
     * INTO 'user'(name,age) VALUES (?,?)".
     */
    private static String getInsertWithOnConflict(TableInfo<?> tableInfo, String table, int conflictAlgorithm,
                                                  boolean withId) {
        if (TextUtils.isEmpty(table)) {
            table = tableInfo.getTableName();
        }

        StringBuilder sb = new StringBuilder(128);
        sb.append("INSERT");
        sb.append(CONFLICT_VALUES[conflictAlgorithm]);
        sb.append(" INTO ");
        appendEscapedString(sb, table);
        sb.append('(');

        boolean first = true;
        StringBuilder valuesSB = new StringBuilder(32); // for values
        for (ColumnInfo col : tableInfo.getColumns()) {
            // 除非withId, 跳过primary key
            if (col.primaryKey && !withId) {
                continue;
            }

            if (first) {
                valuesSB.append("?");
                first = false;
            } else {
                sb.append(",");
                valuesSB.append(",?");
            }
            sb.append(col.name);
        }
        sb.append(") VALUES (").append(valuesSB).append(')');

        return sb.toString();
    }

    public static String getInsertWithOnConflict(Class<? extends TableEntry> tableClass, String table,
            int conflictAlgorithm) {
        return getInsertWithOnConflict(getTableInfo(tableClass), table, conflictAlgorithm, false);
    }

    public static String getReplaceStatement(Class<? extends TableEntry> tableClass, String table) {
        return getInsertWithOnConflict(tableClass, table, CONFLICT_REPLACE);
    }

    // 插入时，不忽略id(主键)字段
    public static String getReplaceStatementWithId(Class<? extends TableEntry> tableClass, String table) {
        return getInsertWithOnConflict(getTableInfo(tableClass), table, CONFLICT_REPLACE, true);
    }

    /**
     * Looks the class up in TableInfoCache and turns a miss into IllegalArgumentException with the
     * class's simple name.
     */
    public static TableInfo<?> getTableInfo(Class<? extends TableEntry> tableClass) {
        TableInfo<?> tableInfo = TableInfoCache.getInstance().getTableInfo(tableClass);
        if (tableInfo == null) {
            throw new IllegalArgumentException("Class " + tableClass.getSimpleName() + " is not a valid TableEntry");
        }
        return tableInfo;
    }

    // rawSql可能的形式为: INSERT|REPLACE INTO tableName (...) VALUES ... | SELECT ... FROM tableName ... | DROP TABLE tableName | DROP TABLE IF EXISTS tableName
    public static String getTableName(String rawSql) {
        String tableName = null;
        String sql = rawSql.trim();
        int len = sql.length();
        if (len < 12) {
            return tableName;
        }
        String cmdKey = sql.substring(0, 3).toUpperCase();
        if (cmdKey.equals("INS") || cmdKey.equals("REP")) {
            int end = sql.indexOf("(", 14);
            if (end != -1) {
                int beg = sql.substring(6, end).toUpperCase().indexOf(" INTO ");
                if (beg != -1) {
                    tableName = sql.substring(beg + 12, end).trim();
                    if (tableName != null) {
                        tableName = trimQuotes(tableName);
                    }
                }
            }
        } else if (cmdKey.equals("SEL")) {
            String searchsql = sql.toUpperCase();
            // The search runs on uppercased text, but the name is cut from the original sql so its
            // case is kept. indx counts the spaces after FROM that trim removed. For example,
            // "SELECT * FROM  user WHERE a=1" finds " FROM " at 8 with indx 1, and cuts 14 to 19
            // to get " user", then trims it.
            int beg = searchsql.indexOf(" FROM ", 8);
            if(beg == -1) {
                return tableName;
            }
            String remainstr = searchsql.substring(beg + 6).trim();
            int indx = len - (beg + 6) - remainstr.length();
            int end= remainstr.indexOf(" ");
            tableName = sql.substring(beg + 6, ((end == -1)
                    ? remainstr.length()
                    : end) + beg + 6 + indx).trim();
            if(tableName != null && tableName.endsWith(";")) {
                tableName = tableName.substring(0, tableName.length() - 1);
            }
            tableName = trimQuotes(tableName);
        }else if (cmdKey.equals("DRO")) {
            // Takes the text after the last space, then drops one trailing ";" and the quotes. For
            // example, "DROP TABLE IF EXISTS 'user';" yields "user".
            if(sql.substring(5).toUpperCase().startsWith("TABLE")) {
                int beg = sql.lastIndexOf(" ");
                if(beg == -1) {
                    return tableName;
                }
                tableName = sql.substring(beg + 1);
                if(tableName != null && tableName.endsWith(";")) {
                    tableName = tableName.substring(0, tableName.length() - 1);
                }
                tableName = trimQuotes(tableName);
            }
        }
        return tableName;
    }

    /**
     * Builds only the SET list, with every non-key column set to "?" and no WHERE. For example,
     * the result is "UPDATE 'user' SET name=?,age=?".
     */
    private static String getUpdateStatement(TableInfo<? extends TableEntry> tableInfo, String table) {
        if (TextUtils.isEmpty(table)) {
            table = tableInfo.getTableName();
        }

        StringBuilder sb = new StringBuilder(128);
        sb.append("UPDATE ");
        appendEscapedString(sb, table);
        sb.append(" SET ");

        boolean first = true;
        for (ColumnInfo col : tableInfo.getColumns()) {
            // 跳过primary key
            if (col.primaryKey) {
                continue;
            }

            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            sb.append(col.name);
            sb.append("=?");
        }

        return sb.toString();
    }

    public static String getUpdateStatement(Class<? extends TableEntry> tableClass, String table) {
        return getUpdateStatement(getTableInfo(tableClass), table);
    }

    /**
     * Null, empty or non-numeric input gives 0 rather than throwing.
     */
    public static int toInt(String value) {
        int ret = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                ret = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // ignore it;
            }
        }
        return ret;
    }

    /**
     * Removes a pair of single quotes only when both ends have one. A string of a single
     * character, or one in double quotes, comes back unchanged.
     */
    private static String trimQuotes(String str) {
        int strLen = str.length();
        if (strLen > 1 && str.charAt(0) == '\'' && str.charAt(strLen - 1) == '\'') {
            str = str.substring(1, strLen - 1);
        }
        return str;
    }
}
