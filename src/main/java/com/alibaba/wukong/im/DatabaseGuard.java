/*
 * Detects a broken SQLite database file and removes it so it can be recreated. checkDatabase
 * probes the file through DBManager.getPath. When the SQLiteException message contains error code
 * 26, it deletes the file along with its companion files and resets PeerIdUtils' loaded flags. Two
 * small helpers also expose the ImManager database name, one of which returns null when storage is
 * full.
 */
package com.alibaba.wukong.im;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.bee.DBManager;

import java.io.File;
import java.io.FileFilter;

public class DatabaseGuard {

    /**
     * An empty or null name returns at once. Any SQLiteException other than code 26 is swallowed
     * without action.
     */
    public static void checkDatabase(Context context, String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            return ;
        }
        try {
            DBManager.getInstance().getPath(dbName);
        } catch (SQLiteException e) {
            String message = e.getMessage();
            // SQLITE_NOTADB: the database file is broken
            if (message != null && message.contains("error code 26")) {
                Log.e("IMDatabase", "file is encrypted or is not a database");
                TraceUtils.logError("[TAG] Check DB", "[DB] err 26");

                File file = context.getDatabasePath(dbName);
                deleteDatabase(file);
                // Run after the files are removed, so PeerIdUtils reloads its data rather than
                // keeping flags set for the deleted database.
                resetDatabaseState();
            }
        }
    }

    protected static String getDbPath() {
        return ImManager.getInstance().getDbName();
    }

    /**
     * Returns null instead of the name while ImManager reports storage as full.
     */
    protected static String getDbPathOrNull() {
        if (ImManager.getInstance().checkStorageFull()) {
            return null;
        }
        return ImManager.getInstance().getDbName();
    }

    private static void resetDatabaseState() {
        PeerIdUtils.resetLoadedFlags();
    }

    // Deletes the database file together with its journal, WAL and master journal files
    private static boolean deleteDatabase(File file) {
        // True if at least one of the files was removed; a null file deletes nothing and returns
        // false.
        boolean deleted = false;
        if (file == null) {
            return deleted;
        }
        // Uses |= so that every delete is still attempted even after an earlier one succeeds or
        // fails.
        deleted |= file.delete();
        deleted |= new File(file.getPath() + "-journal").delete();
        deleted |= new File(file.getPath() + "-shm").delete();
        deleted |= new File(file.getPath() + "-wal").delete();
        deleted |= new File(file.getPath() + "-encrypt").delete();

        File dir = file.getParentFile();
        if (dir != null) {
            // For a database named x.db this matches every x.db-mj* file in the same directory.
            final String prefix = file.getName() + "-mj";
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File candidate) {
                    return candidate.getName().startsWith(prefix);
                }
            });
            for (File masterJournal : files) {
                deleted |= masterJournal.delete();
            }
        }
        return deleted;
    }

}
