/*
 * Keeps one account, mAuthInfo, and its login state for AuthService. Each login path fills a model
 * with the app key and the kept device id, calls the OAuthIService client, and hands the answer to
 * loginCallback. That callback stores the account, sets mLogin, authenticates the connection with
 * the new access token and broadcasts LOGIN. Logout and kickout clear just the two tokens, so the
 * account itself stays readable. A stored account is loaded in the constructor but counts as
 * signed in only after autoLogin or a login.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.idl.auth.client.OAuthIService;
import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.LoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.auth.models.RefreshTokenModel;
import com.alibaba.wukong.idl.auth.models.SmsRequestModel;
import com.alibaba.wukong.idl.auth.models.TokenLoginModel;
import com.alibaba.wukong.im.RpcRequest;
import com.selrovel.protocol.LWPManager;
import com.selrovel.rpc.proxy.RpcClientFactory;

import java.util.UUID;

/**
 * Does the work of {@link AuthService}: the login calls ("/r/OAuthI/..."), the signed-in account
 * kept in the "wk_auth" preferences, the connection's token, and the LOGIN / LOGOUT / KICKOUT
 * local broadcasts.
 */
public class AuthProvider {

    /**
     * Local broadcast actions. Each intent carries an int "flag" and a String "message" extra,
     * which only kickout fills from its arguments; the others send 0 and null.
     */
    static final String ACTION_LOGIN = "com.alibaba.wukong.auth.LOGIN";
    static final String ACTION_LOGOUT = "com.alibaba.wukong.auth.LOGOUT";
    static final String ACTION_KICKOUT = "com.alibaba.wukong.auth.KICKOUT";

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private AuthInfo mAuthInfo;
    /**
     * Set by a login or autoLogin and cleared with the tokens. isLogin also needs the token, so
     * this flag alone does not mean signed in.
     */
    private boolean mLogin;

    public AuthProvider(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences("wk_auth", Context.MODE_PRIVATE);
        // An openId of 0 means no stored account, so mAuthInfo stays null until a login answers.
        if (mPrefs.getLong("openId", 0) != 0) {
            AuthInfo info = new AuthInfo();
            info.openId = mPrefs.getLong("openId", 0);
            info.domain = mPrefs.getString("domain", null);
            info.nickname = mPrefs.getString("nickname", null);
            info.accessToken = mPrefs.getString("accessToken", null);
            info.refreshToken = mPrefs.getString("refreshToken", null);
            info.version = mPrefs.getInt("version", 0);
            mAuthInfo = info;
        }
    }

    private synchronized void save(AuthInfo info) {
        mAuthInfo = info;
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a later read in this process already sees these values.
        mPrefs.edit()
                .putLong("openId", info.openId)
                .putString("domain", info.domain)
                .putString("nickname", info.nickname)
                .putString("accessToken", info.accessToken)
                .putString("refreshToken", info.refreshToken)
                .putInt("version", info.version)
                .apply();
    }

    private void broadcast(String action, int flag, String message) {
        Intent intent = new Intent(action);
        intent.putExtra("flag", flag);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private String appKey() {
        return WKManager.getAppKey(mContext);
    }

    /** Answers a login call: keeps the account and its tokens, hands the token to the connection. */
    private RpcRequest<OAuthModel, AuthInfo> loginCallback(final String domain, final long openId,
                                                                 final Callback<AuthInfo> callback) {
        return new RpcRequest<OAuthModel, AuthInfo>(callback) {
            @Override
            public AuthInfo convertDo(OAuthModel result) {
                AuthInfo info = new AuthInfo();
                // Token and SMS logins pass openId 0, so the server's openId is used whenever it
                // is given; the argument is only a fallback for a null answer.
                info.openId = result.openId != null ? result.openId : openId;
                info.domain = domain;
                // The nickname survives only for the same account: with openId 42 stored, a new
                // login as 42 keeps it, while a login as 77 gets null.
                info.nickname = mAuthInfo != null && mAuthInfo.openId == info.openId ? mAuthInfo.nickname : null;
                info.accessToken = result.accessToken;
                info.refreshToken = result.refreshToken;
                info.version = AuthInfo.VERSION;
                // Saving and setting mLogin come before subscribe and the broadcast, so LOGIN
                // receivers already find isLogin true and the new token.
                save(info);
                mLogin = true;
                subscribe(info.accessToken);
                broadcast(ACTION_LOGIN, 0, null);
                return info;
            }
        };
    }

    /** Signs in again as openId with the kept token, if that account was the last signed in. */
    public synchronized void autoLogin(long openId) {
        // No server call is made here. This only reuses the stored token, so it needs the same
        // openId and a token not cleared by logout or kickout.
        if (mAuthInfo != null && mAuthInfo.openId == openId && mAuthInfo.accessToken != null) {
            mLogin = true;
            subscribe(mAuthInfo.accessToken);
            broadcast(ACTION_LOGIN, 0, null);
        }
    }

    public synchronized String getAccessToken() {
        return mAuthInfo == null ? null : mAuthInfo.accessToken;
    }

    /** A random id made on first use and kept. */
    public synchronized String getDeviceId() {
        // Kept in the same preferences but outside AuthInfo, so the id outlives logout and stays
        // the same for every later login model.
        String deviceId = mPrefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            mPrefs.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    /** The last signed-in account, also after logout; null if none ever signed in. */
    public synchronized AuthInfo getLatestAuthInfo() {
        return mAuthInfo;
    }

    public synchronized boolean isLogin() {
        // Right after construction this is false even with a stored token, because mLogin starts
        // false.
        return mLogin && mAuthInfo != null && mAuthInfo.accessToken != null;
    }

    /** Signs out locally because the server signed this device out. */
    public void kickout(int flag, String message, Callback<Void> callback) {
        // The tokens go first, so receivers of KICKOUT already see isLogin false. KickoutHandler
        // passes a null callback.
        clearToken();
        broadcast(ACTION_KICKOUT, flag, message);
        CallbackUtils.onSuccess(callback, null);
    }

    public void login(ALoginParam param, Callback<AuthInfo> callback) {
        AdvancedLoginModel model = new AdvancedLoginModel();
        model.domain = param.domain;
        model.appKey = appKey();
        model.openId = param.openId;
        model.nonce = param.nonce;
        model.timestamp = param.timestamp;
        model.signature = param.signature;
        model.deviceId = getDeviceId();
        // param.openId and param.domain become the fallback id and the stored domain of the new
        // account.
        RpcClientFactory.getClient(OAuthIService.class).alogin(model, loginCallback(param.domain, param.openId, callback));
    }

    public void login(LoginParam param, Callback<AuthInfo> callback) {
        loginOrRegister(param, false, callback);
    }

    public void login(TokenParam param, Callback<AuthInfo> callback) {
        TokenLoginModel model = new TokenLoginModel();
        model.domain = param.domain;
        model.appKey = appKey();
        model.deviceId = getDeviceId();
        model.secretToken = param.secretToken;
        RpcClientFactory.getClient(OAuthIService.class).loginWithToken(model, loginCallback(param.domain, 0, callback));
    }

    public void loginOrRegister(LoginParam param, boolean register, Callback<AuthInfo> callback) {
        LoginModel model = new LoginModel();
        model.org = param.org;
        model.domain = param.domain;
        model.appKey = appKey();
        model.appSecret = param.appSecret;
        model.openId = param.openId;
        model.openSecret = param.openSecret;
        model.deviceId = getDeviceId();
        // login passes false here; register callers pass true.
        model.withRegister = register;
        RpcClientFactory.getClient(OAuthIService.class).login(model, loginCallback(param.domain, param.openId, callback));
    }

    /**
     * One model builder serves both sendLoginSms and loginBySms, so both carry the same app and
     * device fields.
     */
    private SmsRequestModel toSmsModel(SmsParam param) {
        SmsRequestModel model = new SmsRequestModel();
        model.org = param.org;
        model.domain = param.domain;
        model.appKey = appKey();
        model.appSecret = param.appSecret;
        model.mobile = param.mobile;
        model.code = param.code;
        model.deviceId = getDeviceId();
        return model;
    }

    public void loginBySms(SmsParam param, Callback<AuthInfo> callback) {
        RpcClientFactory.getClient(OAuthIService.class).loginBySms(toSmsModel(param), loginCallback(param.domain, 0, callback));
    }

    public void sendLoginSms(SmsParam param, Callback<Void> callback) {
        RpcClientFactory.getClient(OAuthIService.class).sendLoginSms(toSmsModel(param),
                new RpcRequest<Void, Void>(callback) {
                    @Override
                    public Void convertDo(Void result) {
                        return null;
                    }
                });
    }

    private synchronized void clearToken() {
        mLogin = false;
        if (mAuthInfo != null) {
            // Only the tokens go; openId, domain and nickname stay. That way getLatestAuthInfo
            // still names the last account, and its nickname is reused at the next login as that
            // account.
            mAuthInfo.accessToken = null;
            mAuthInfo.refreshToken = null;
            save(mAuthInfo);
        }
    }

    public void logout() {
        clearToken();
        broadcast(ACTION_LOGOUT, 0, null);
    }

    /** Gets a new access token with the refresh token; nothing happens without one. */
    public void refreshToken(Callback<AuthInfo> callback) {
        AuthInfo info = getLatestAuthInfo();
        if (info == null || info.refreshToken == null) {
            // Without a stored refresh token the method returns at once, and the callback is not
            // called.
            return;
        }
        RefreshTokenModel model = new RefreshTokenModel();
        model.refreshToken = info.refreshToken;
        model.appKey = appKey();
        model.deviceId = getDeviceId();
        // Answered by loginCallback like a login, so success stores the new tokens,
        // re-authenticates the connection and broadcasts LOGIN.
        RpcClientFactory.getClient(OAuthIService.class).refreshToken(model, loginCallback(info.domain, info.openId, callback));
    }

    public synchronized void setNickname(String nickname) {
        // With no account yet, the nickname is dropped rather than stored.
        if (mAuthInfo != null) {
            mAuthInfo.nickname = nickname;
            save(mAuthInfo);
        }
    }

    /** Authenticates the connection with the token ("/reg"). */
    public void subscribe(String accessToken) {
        // Called by every successful login and by autoLogin, each time with the token just stored.
        LWPManager.getInstance().getConnection().authenticate(accessToken, null);
    }
}
