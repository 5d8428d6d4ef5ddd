/*
 * Keeps the application context and its private "lwp" SharedPreferences, set once by init, and
 * answers device facts from them. Every value is stored as a string: getLong and getInt parse it
 * back and fall back to 0 or the given default when it is missing or not a number, and before init
 * reads give null and writes do nothing. getUid prefers the registered uid in AppConfig, deviceId
 * makes and stores a random UUID on first use, and networkInfo maps the active Android network
 * onto NetworkType.
 */
package com.selrovel.protocol.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;

import com.selrovel.protocol.AppConfig;
import com.selrovel.protocol.network.info.NetworkInfo;
import com.selrovel.protocol.network.info.NetworkType;

import java.util.UUID;

/**
 * Facts about this device for the LWP engine, and its small store ("lwp" preferences).
 */
public class DeviceInfo {

    private static Context sContext;
    private static SharedPreferences sPrefs;

    public static synchronized void init(Context context) {
        if (sContext == null) {
            // The application context is kept rather than the caller's, so the static field does
            // not hold on to an Activity; later init calls are ignored.
            sContext = context.getApplicationContext();
            sPrefs = sContext.getSharedPreferences("lwp", Context.MODE_PRIVATE);
        }
    }

    public static String getString(String key) {
        return sPrefs == null ? null : sPrefs.getString(key, null);
    }

    public static long getLong(String key) {
        String value = getString(key);
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getInt(String key, int defValue) {
        String value = getString(key);
        try {
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void putString(String key, String value) {
        if (sPrefs != null) {
            // apply() writes to disk in the background but updates the in-memory values at once,
            // so an immediate getString already sees the new value.
            sPrefs.edit().putString(key, value).apply();
        }
    }

    public static void put(String key, Object value) {
        // null is stored as null, anything else as its toString(), e.g. 42L becomes "42", which
        // getLong reads back as 42.
        putString(key, value == null ? null : value.toString());
    }

    /** The user of the connection: the registered uid, else the last one kept ("l_u"). */
    public static String getUid() {
        String uid = AppConfig.regUid;
        return StringUtil.isNotEmpty(uid) ? uid : getString("l_u");
    }

    public static String userAgent() {
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ") lwp/" + AppConfig.version;
    }

    /** A random id made on first use and kept. */
    public static synchronized String deviceId() {
        // The class lock keeps two first callers from each making and storing a different UUID.
        String id = getString("did");
        if (id == null) {
            id = UUID.randomUUID().toString();
            putString("did", id);
        }
        return id;
    }

    /** The current network; a null context uses the one given to {@link #init}. */
    @SuppressWarnings("deprecation")
    public static NetworkInfo networkInfo(Context context) {
        Context ctx = context != null ? context : sContext;
        android.net.NetworkInfo active = null;
        if (ctx != null) {
            ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            active = manager == null ? null : manager.getActiveNetworkInfo();
        }
        if (active == null) {
            // No context, no connectivity service or no active network all read as NONE and
            // unavailable.
            return new NetworkInfo(NetworkType.NONE, null, false);
        }
        // Wi-Fi and mobile get their own types; any other kind of network becomes OTHER.
        NetworkType type = active.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI
                : active.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE : NetworkType.OTHER;
        return new NetworkInfo(type, active.getSubtypeName(), active.isConnected());
    }

    public static NetworkInfo getNetworkType(Context context) {
        return networkInfo(context);
    }
}
