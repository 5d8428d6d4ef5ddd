/*
 * Static getters and setters over two private preference files, named by SP_NAME and USER_SP_NAME.
 * The Zfw methods use the first file and the User methods the second, so a key written with
 * putUserInt is never seen by getZfwInt. Every call opens the file by name. Getters return
 * defaultValue when the key is absent. Setters write with apply(), which updates memory at once
 * and saves to disk in the background.
 */
package cn.taltatra.obdalin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences
 */
public class SharedPrefUtils {
    /**
     * Renaming either constant points reads at a different file, so values stored under the old
     * name are no longer found.
     */
    private static final String SP_NAME = "zfw_SharedPreferences";
    private static final String USER_SP_NAME = "user_SharedPreferences";

    public static int getZfwInt(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static long getUserLong(Context context, String key, long defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_SP_NAME,
                Context.MODE_PRIVATE);
        // Ints and longs are stored as different types, so a value saved by putUserInt cannot be
        // read back with getUserLong.
        return sharedPreferences.getLong(key, defaultValue);
    }


    public static String getZfwString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static boolean getZfwBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }


    public static void putZfwInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putUserLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }


    /**
     * A null value removes the key, and a later getZfwString then returns its default.
     */
    public static void putZfwString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Each put opens its own editor and applies it at once, so several related values are saved as
     * separate writes, not as one unit.
     */
    public static void putZfwBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int getUserInt(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_SP_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static String getUserString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_SP_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static void putUserInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }


    /**
     * Like putZfwString, but it writes to the user file, so getZfwString with the same key does
     * not see the value.
     */
    public static void putUserString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

}
