package com.alibaba.wukong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own SharedPreferences file; {@link #init} must run before use.
 */
public class PrefsTools {

    private static final String PREFS_NAME = "wukong_prefs";

    private static final PrefsTools sInstance = new PrefsTools();

    private SharedPreferences mPreferences;

    public static PrefsTools getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        // Only the first call opens the file. Later calls keep it, even when given another
        // Context.
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public SharedPreferences getDefaultPreferences() {
        return mPreferences;
    }

    public void apply(SharedPreferences.Editor editor) {
        // apply() writes in the background and reports no failure.
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Before init, mPreferences is null, so this call and setBoolean throw
        // NullPointerException.
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        apply(mPreferences.edit().putBoolean(key, value));
    }
}
