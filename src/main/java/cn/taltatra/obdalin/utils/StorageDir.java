package cn.taltatra.obdalin.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's root folder on external storage, under which AppConstants.FilePaths lie.
 */
public class StorageDir {

    /**
     * Read once when the class loads. It is public and not final, so an assignment anywhere
     * changes every later path.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "cn.taltatra.obdalin";

    /**
     * The root folder, created if it is missing.
     */
    public static String getRootDir() {
        // The result of mkdirs is not checked, so the path is returned even when the folder could
        // not be made.
        new File(rootPath).mkdirs();
        return rootPath;
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
