/*
 * Saves the Weibo token string in private preferences and rebuilds an Oauth2AccessToken from it.
 * Only the token itself is stored, not its expiry or user id.
 */
package cn.taltatra.obdalin.utils;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in preferences between shares.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_TOKEN, token.getToken()).apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        Bundle values = new Bundle();
        // Falls back to an empty string when nothing has been written.
        values.putString(KEY_TOKEN, context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_TOKEN, ""));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}
