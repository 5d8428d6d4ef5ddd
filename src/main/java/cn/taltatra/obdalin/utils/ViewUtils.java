/*
 * Groups small device helpers: hiding the soft keyboard, and reading identifiers from the platform
 * and from the push SDK. Each identifier getter turns a null result into an empty string. The IMEI
 * and IMSI getters also return an empty string when the phone permission is missing, so callers
 * get a string instead of null or an exception.
 */
package cn.taltatra.obdalin.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.taltatra.obdalin.ZfwApplication;

import com.igexin.sdk.PushManager;

/**
 * Soft keyboard helpers and the device values every request and analytics event carries.
 */
public class ViewUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isKeyboardOpen(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The answer comes from the input method manager's active state, not from any measurement
        // of the keyboard on screen.
        return manager.isActive();
    }

    /**
     * The ANDROID_ID of the device.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(ZfwApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The push client id of the device, "" before the push service has one.
     */
    public static String getDeviceToken() {
        String clientId = PushManager.getInstance().getClientid(ZfwApplication.getInstance());
        return clientId == null ? "" : clientId;
    }

    public static String getImei() {
        try {
            String imei = getTelephony().getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi() {
        try {
            String imsi = getTelephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The name of the mobile operator.
     */
    public static String getTelecom() {
        String name = getTelephony().getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * The service is looked up from the application instance on every call, so none of these
     * getters needs a Context argument.
     */
    private static TelephonyManager getTelephony() {
        return (TelephonyManager) ZfwApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
