/*
 * Stores and reads single values in SharedPreferences, either in one app-wide file or in a
 * per-user file whose name ends with the current user's sid. Each method picks the typed put or
 * get by the runtime type of the passed object, which on reads is also the default value.
 */
package cn.taltatra.obdalin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.taltatra.obdalin.ZfwApplication;

/**
 * Description：SharedPreferences工具类<br>
 */
public class SharedPreferencesUtil {

    //保存数据到SharedPreferences
    public static void saveShareData(Context mContext, String tag, Object object) {
        // Only Integer, Boolean, String, Float and Long are written; any other type or null
        // matches no branch, and apply commits an empty edit.
        SharedPreferences sp = mContext.getSharedPreferences("zfw_SharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Integer) {
            editor.putInt(tag, ((Integer) object).intValue());
        } else if (object instanceof Boolean) {
            editor.putBoolean(tag, ((Boolean) object).booleanValue());
        } else if (object instanceof String) {
            editor.putString(tag, (String) object);
        } else if (object instanceof Float) {
            editor.putFloat(tag, ((Float) object).floatValue());
        } else if (object instanceof Long) {
            editor.putLong(tag, ((Long) object).longValue());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    //从SharedPreferences得到数据
    public static Object getShareData(Context mContext, String tag, Object object) {
        SharedPreferences sp = mContext.getSharedPreferences("zfw_SharedPreferences", Context.MODE_PRIVATE);
        // Stays null when the object has none of the five types, so the caller passes a typed
        // default and casts the result; an Integer 0 default yields an Integer.
        Object data = null;
        if (object instanceof Integer) {
            // If the key holds a value of another type, SharedPreferences throws
            // ClassCastException rather than returning the default.
            data = sp.getInt(tag, ((Integer) object).intValue());
        } else if (object instanceof Boolean) {
            data = sp.getBoolean(tag, ((Boolean) object).booleanValue());
        } else if (object instanceof String) {
            data = sp.getString(tag, (String) object);
        } else if (object instanceof Float) {
            data = sp.getFloat(tag, ((Float) object).floatValue());
        } else if (object instanceof Long) {
            data = sp.getLong(tag, ((Long) object).longValue());
        }
        return data;
    }


    //保存用户数据
    public static void saveUserShareData(Context mContext, String tag, Object object) {
        // With no logged-in user nothing is saved; for a sid of 42 the file is
        // user_SharedPreferences42, so each user's values stay separate.
        if (ZfwApplication.getInstance().getUserInfo() != null) {
            SharedPreferences sp = mContext.getSharedPreferences("user_SharedPreferences" +
                    ZfwApplication.getInstance().getUserInfo().getSid(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if (object instanceof Integer) {
                editor.putInt(tag, ((Integer) object).intValue());
            } else if (object instanceof Boolean) {
                editor.putBoolean(tag, ((Boolean) object).booleanValue());
            } else if (object instanceof String) {
                editor.putString(tag, (String) object);
            } else if (object instanceof Float) {
                editor.putFloat(tag, ((Float) object).floatValue());
            } else if (object instanceof Long) {
                editor.putLong(tag, ((Long) object).longValue());
            }
            editor.apply();
        }
    }

    //得到用户数据
    public static Object getUserShareData(Context mContext, String tag, Object object) {
        // Unlike getShareData, when there is no user this returns null, not the passed default.
        Object data = null;
        if (ZfwApplication.getInstance().getUserInfo() != null) {
            SharedPreferences sp = mContext.getSharedPreferences("user_SharedPreferences" +
                            ZfwApplication.getInstance().getUserInfo().getSid(),
                    Context.MODE_PRIVATE);

            if (object instanceof Integer) {
                data = sp.getInt(tag, ((Integer) object).intValue());
            } else if (object instanceof Boolean) {
                data = sp.getBoolean(tag, ((Boolean) object).booleanValue());
            } else if (object instanceof String) {
                data = sp.getString(tag, (String) object);
            } else if (object instanceof Float) {
                data = sp.getFloat(tag, ((Float) object).floatValue());
            } else if (object instanceof Long) {
                data = sp.getLong(tag, ((Long) object).longValue());
            }

        }
        return data;
    }


}
