/*
 * Holds static values shared across the app: numeric bounds, a default page size, the server host
 * and port, a typeface slot and storage paths. Host and port are read from JVM system properties
 * with fixed fallbacks. The paths are joined from the external storage root or from StorageDir
 * with File.separator, so most directory strings end in a separator and a file name can be
 * appended directly.
 */
package cn.taltatra.obdalin;

import android.graphics.Typeface;
import android.os.Environment;

import cn.taltatra.obdalin.utils.StorageDir;

import java.io.File;

/**
 * 应用常量
 */
public class AppConstants {

    public static int upperBound = Integer.MAX_VALUE - 10;
    public static int upperBoundAlt = Integer.MAX_VALUE - 9;
    public static String defaultText = "";

    public static class Limits {
        public static int defaultPageSize = 200;
    }

    public static class ServerConfig {
        /**
         * 服务器主机地址
         *
         * @return the server's base host address
         */
        public static String getHost() {
            // The system property is read on every call, so a value set at runtime is seen by the
            // next call, and the loopback default applies only while the property is unset.
            return System.getProperty("obdalin.server.host", "127.0.0.1");
        }

        /**
         * 服务器端口
         *
         * @return the server port
         */
        public static int getPort() {
            // Integer.getInteger returns 9090 both when the property is absent and when its text
            // is not a valid decimal integer.
            return Integer.getInteger("obdalin.server.port", 9090);
        }
    }


    /**
     * Not assigned in this class, so it stays null until some code sets it.
     */
    public static Typeface typeface;


    /**
     * 文件路径
     */
    public static class FilePaths {

        /**
         * These are static final initializers, so Environment and StorageDir are read once, when
         * FilePaths is first loaded, and later storage changes are not reflected.
         */
        public final static String avatarDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "" + File.separator + "avater" + File.separator;//头像文件存储路径
        public final static String emotionDbPath = StorageDir.rootPath + File.separator + "database"
                + File.separator + "emotions" + ".db";//表情文件路径
        public final static String databaseDir = StorageDir.rootPath + File.separator + "database"
                + File.separator ;//数据库路径

        public final static String downloadDir = StorageDir.rootPath + File.separator + "download"
                + File.separator;//下载文件存放路径
        public final static String externalRootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "" + File.separator + "" + File.separator;
        public final static String crashLogDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "" + File.separator + "crashLog" + File.separator;
        public final static String appRootDir = StorageDir.rootPath + File.separator;
        public final static String IMAGE_DIR = StorageDir.rootPath + File.separator + "image" + File.separator;//图片存放路径
        public final static String apkDir = StorageDir.rootPath + File.separator + "APK" + File.separator + "";


        /**
         * Built from StorageDir.getRootDir() rather than the rootPath field that apkDir uses, and
         * names a specific file rather than a directory.
         */
        public final static String sellerApkPath = StorageDir.getRootDir() + File.separator + "APK" + File.separator + "zanfuwuseller.apk";
    }
}
