/*
 * Classifies the active connection as one int and relays connectivity broadcasts to an abstract
 * receiver. getNetworkClass reads the ConnectivityManager's active network, returns NETWORK_NONE
 * when none is connected and NETWORK_WIFI for Wi-Fi, and otherwise maps the mobile subtype to a
 * generation number. A receiver subclass is registered for CONNECTIVITY_ACTION through
 * registerNetworkReceiver and removed through unregisterNetworkReceiver with the same Context. On
 * each broadcast it queries getNetworkClass again instead of reading the intent.
 */
package cn.taltatra.obdalin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The class of the active network: -1 none, 1 wifi, 2/3/4 for 2G/3G/4G, 0 another mobile network.
 */
public class NetworkUtil {

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_WIFI = 1;

    public static int getNetworkClass(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Only connected non-Wi-Fi networks get here; the subtype is a TelephonyManager network
        // type, and any type not listed, for example NETWORK_TYPE_HSPAP, falls through to 0.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 0;
        }
    }

    public static void registerNetworkReceiver(Context context, NetworkChangeReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterNetworkReceiver(Context context, NetworkChangeReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    /**
     * Hears connectivity changes; the sticky broadcast makes the first call come at once on
     * registering.
     */
    public abstract static class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getNetworkClass(context) == NETWORK_NONE) {
                onDisconnected();
            } else {
                // Every connected class, 0 included, reports true, so this receiver never calls
                // onConnectionChanged with false.
                onConnectionChanged(true);
            }
        }

        protected abstract void onDisconnected();

        protected abstract void onConnectionChanged(boolean isConnected);
    }
}
