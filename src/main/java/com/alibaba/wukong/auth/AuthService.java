/*
 * Singleton facade over AuthProvider. init or initWithoutService must run first; it sets up prefs,
 * creates the provider, starts LWP and registers a kickout push handler. After that, calls are
 * delegated to the provider. The public login, logout, kickout and state calls go through
 * checkInitialize and throw IllegalStateException before init. The token, device id, auth info,
 * nickname, refresh and subscribe helpers return null or do nothing instead, and AuthExtension
 * calls several of them from protocol callbacks. Device info is held separately and set by
 * callers.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.utils.PrefsTools;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.ServerConfig;

public final class AuthService {

  private static final String TAG = "AuthService";

  public static final String VERSION = "2.2.3";
  public static final int VERSION_INT = 13;

  /**
   * Module key registered with WKManager together with VERSION_INT.
   */
  private static final String VERSION_MODULE = "au";

  private DeviceInfo mDeviceInfo;
  private AuthProvider authProvider;

  public Context mContext;

  public static AuthService getInstance() {
    return InstanceHolder.sInstance;
  }

  private AuthService() {
  }

  /**
   * A non-null authProvider is the only marker of completed initialization.
   */
  private void checkInitialize() {
    if (authProvider == null) {
      throw new IllegalStateException("init should be invoked first!");
    }
  }

  private void doInit(final Context context, boolean isUseService, ServerConfig config) {
    // The context is stored as given, while prefs, the provider and LWP receive the application
    // context.
    this.mContext = context;

    WKManager.setVersion(VERSION_MODULE, VERSION_INT);
    Context appContext = context.getApplicationContext();

    PrefsTools.getInstance().init(appContext);
    this.authProvider = new AuthProvider(appContext);

    // 初始化LWP
    if (isUseService) {
      // With the service, LWP is started from the context alone; otherwise the caller's
      // ServerConfig is passed in.
      LWP.init(appContext);
    } else {
      LWP.init(appContext, config);
    }

    // The kickout push handler shares the same provider instance.
    LWP.register("/push/kickout", new KickoutHandler(authProvider));

    // Only the construction matters here; the instance is not kept.
    new AuthInitializer();
  }

  public void autoLogin(long openId) {
    checkInitialize();
    authProvider.autoLogin(openId);
  }

  String getAccessToken() {
    return this.authProvider == null ? null : authProvider.getAccessToken();
  }

  public String getDeviceId() {
    return this.authProvider == null ? null : authProvider.getDeviceId();
  }

  DeviceInfo getDeviceInfo() {
    return mDeviceInfo;
  }

  /**
   * Both init methods are synchronized on the singleton and skip work once the provider exists, so
   * whichever runs first decides how LWP is started and later calls are ignored.
   */
  public synchronized void init(Context context) {
    if (this.authProvider == null) {
      this.doInit(context, true, null);
      Log.d(TAG, "init success.");
    }
  }

  public synchronized void initWithoutService(Context context, ServerConfig config) {
    if (this.authProvider == null) {
      this.doInit(context, false, config);
      Log.d(TAG, "init success without service.");
    }
  }

  public boolean isLogin() {
    checkInitialize();
    return authProvider.isLogin();
  }


  public void kickout(int flag, String msg, Callback<Void> listener) {
    checkInitialize();
    authProvider.kickout(flag, msg, listener);
  }

  public AuthInfo latestAuthInfo() {
    return authProvider == null ? null : authProvider.getLatestAuthInfo();
  }

  public void login(ALoginParam aLoginParam, Callback<AuthInfo> listener) {
    checkInitialize();
    authProvider.login(aLoginParam, listener);
  }

  @Deprecated
  public void login(AuthParam authParam, Callback<AuthInfo> listener) {
    checkInitialize();
    authProvider.loginOrRegister(authParam, false, listener);
  }

  @Deprecated
  public void login(LoginParam loginParam, Callback<AuthInfo> listener) {
    checkInitialize();
    authProvider.login(loginParam, listener);
  }

  public void login(TokenParam param, Callback<AuthInfo> listener) {
    checkInitialize();
    authProvider.login(param, listener);
  }

  @Deprecated
  public void loginBySms(SmsParam smsParam, Callback<AuthInfo> listener) {
    checkInitialize();
    authProvider.loginBySms(smsParam, listener);
  }

  public void logout() {
    checkInitialize();
    authProvider.logout();
    // The provider is logged out before LWP.
    LWP.logout();
  }

  void refreshToken() {
    if (authProvider != null) {
      authProvider.refreshToken(null);
    }
  }

  @Deprecated
  public void register(AuthParam authParam, Callback<AuthInfo> listener) {
    checkInitialize();
    authProvider.loginOrRegister(authParam, true, listener);
  }

  @Deprecated
  public void sendLoginSms(SmsParam smsParam, Callback<Void> listener) {
    checkInitialize();
    authProvider.sendLoginSms(smsParam, listener);
  }

  public void setDeviceInfo(DeviceInfo info) {
    this.mDeviceInfo = info;
  }

  public void setNickname(String nickname) {
    if (authProvider != null) {
      authProvider.setNickname(nickname);
    }
  }

  void subscribe(String accessToken) {
    if (authProvider != null) {
      authProvider.subscribe(accessToken);
    }
  }

  /**
   * Holder idiom: the JVM creates the instance when InstanceHolder is first loaded, which happens
   * on the first getInstance call, and class initialization is thread-safe.
   */
  static class InstanceHolder {
    public static AuthService sInstance = new AuthService();

    private InstanceHolder() {
    }
  }
}
