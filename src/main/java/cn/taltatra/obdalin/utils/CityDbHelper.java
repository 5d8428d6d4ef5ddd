/*
 * Reads city rows from a SQLite table and copies a bundled asset database into the app's database
 * directory. copyAssetFile is meant to run before a database opened from that directory is
 * queried. Both query methods take an already open SQLiteDatabase and a table name, keep only rows
 * whose type is "city", and map them to SearchCity objects in id order.
 */
package cn.taltatra.obdalin.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.taltatra.obdalin.AppConstants;
import cn.taltatra.obdalin.bean.SearchCity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDbHelper {

    /**
     * Returns the row with the lowest id among rows whose type is "city" and whose name equals
     * cityName exactly. It returns null when none match or the cursor is null. The name is copied
     * from the argument, not read back from the row.
     */
    public static SearchCity queryCity(SQLiteDatabase db, String table, String cityName) {
        Cursor cursor = db.query(table, new String[]{"id"}, "type=? AND name=?", new String[]{"city", cityName}, null, null,
                "id ASC");
        SearchCity city = null;
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                city = new SearchCity();
                city.setId(cursor.getInt(0));
                city.setName(cityName);
            }
            cursor.close();
        }
        return city;
    }

    /**
     * Copies the asset only when the target file is absent, so an existing file is never
     * overwritten. The path is built by plain string joining, so databaseDir must end with a
     * separator.
     */
    public static void copyAssetFile(Context context, String dbName) throws IOException {
        String databaseDir = AppConstants.FilePaths.databaseDir;
        File file = new File(databaseDir + dbName);
        if (!file.exists()) {
            // 当程序中的database文件夹不存在时，在程序目录中创建database文件夹
            File folder = new File(databaseDir);
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
            // 实例化输出流
            FileOutputStream fileOutputStream = new FileOutputStream(databaseDir + dbName);
            // Stays false until both streams are closed after a full copy, and the finally block
            // uses it to remove a partial file when reading or writing throws.
            boolean copied = false;
            try {
                // 实例化输入流，读取assets目录下的文件
                InputStream inputStream = context.getResources().getAssets().open(dbName);

                // 创建byte数组，作为数据的载体
                byte[] buffer = new byte[5 * 1024];
                int count = 0;
                while ((count = inputStream.read(buffer)) > 0) {
                    // 开始复制db文件
                    fileOutputStream.write(buffer, 0, count);
                }
                // The input stream is closed only when the copy succeeds; on an exception the
                // partial output file is closed and removed.
                fileOutputStream.close();
                inputStream.close();
                copied = true;
            } finally {
                if (!copied) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                    file.delete();
                }
            }
        }
    }

    public static SearchCity[] queryAllCities(SQLiteDatabase db, String table) {
        Cursor cursor = db.query(table, new String[]{"id", "name"}, "type=?", new String[]{"city"}, null, null,
                "id ASC");
        // Stays null, not an empty array, when no row has type "city".
        SearchCity[] cites = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cites = new SearchCity[cursor.getCount()];
                do {
                    SearchCity key = new SearchCity();
                    key.setId(cursor.getInt(0));
                    key.setName(cursor.getString(1));
                    // The cursor position runs from 0 to getCount() minus 1 in id order, so it
                    // indexes the array directly.
                    int position = cursor.getPosition();
                    cites[position] = key;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return cites;
    }
}
