package com.alibaba.wukong.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Reads facts about the host app and the device.
 */
public class AndroidTools {

    /** The manifest meta-data value under key, or null when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get(key);
                // Meta-data values can be numbers or booleans, and toString turns them into text:
                // an integer 5 reads as "5".
                return value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through
        }
        return null;
    }

    /** The app's versionName, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            // versionName is null when the manifest sets none; that case also reads as "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isCompatibleApiLevel(int apiLevel) {
        // Example: apiLevel 21 on an API 23 device gives true.
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
