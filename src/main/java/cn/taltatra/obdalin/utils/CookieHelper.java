/*
 * Clears or writes WebView cookies through CookieManager and picks the API by SDK level. Below 21
 * it first sets up CookieSyncManager and syncs it after changes, and from 21 on it flushes the
 * CookieManager instead. The stored context is used only to get the application context for
 * CookieSyncManager. Both methods catch and print every exception, so callers never see a failure.
 */
package cn.taltatra.obdalin.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

public class CookieHelper {

    private Context context;

    public CookieHelper(Context context) {
        this.context = context;
    }

    /**
     * Clear all cookies.
     */
    @SuppressWarnings("deprecation")
    public void clearCookies() {
        try {
            // CookieSyncManager has to be created before use on older versions
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context.getApplicationContext());
            }
            final CookieManager cookieManager = CookieManager.getInstance();
            // Returns early when no cookies exist, so on 21 and above the removal callback and the
            // flush are skipped entirely.
            if (!cookieManager.hasCookies()) {
                return;
            }

            if (Build.VERSION.SDK_INT < 21) {
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            } else {
                // Removal is asynchronous here. The flush runs in the callback only when the
                // callback reports that cookies were removed, which may happen after clearCookies
                // has returned.
                cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        if (value && Build.VERSION.SDK_INT >= 21) {
                            cookieManager.flush();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public void syncCookies(String[] cookies) {
        try {
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context.getApplicationContext());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // The first element sets the suffix test. It always ends with itself, so it is stored
            // as obdalin_member_sid. Each later value is also named sid if it ends with that text,
            // and obdalin_member_token otherwise. An empty array throws here, and the catch
            // swallows it, so nothing is written.
            String sidPrefix = cookies[0];
            for (String cookieValue : cookies) {
                String cookieName = cookieValue.endsWith(sidPrefix) ? "obdalin_member_sid" : "obdalin_member_token";
                // For a value abc the stored text is
                // obdalin_member_sid=abc;domain=.webapp.example;path=/, set against the same fixed
                // domain.
                String cookieData = String.format("%s=%s", cookieName, cookieValue);
                cookieData += String.format(";domain=%s", ".webapp.example");
                cookieData += ";path=/";
                cookieManager.setCookie(".webapp.example", cookieData);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
