/*
 * Supplies the server settings and auth hooks that the protocol layer's ServerConfig asks for,
 * reading most values at call time from the AuthService singleton, SyncService and WKManager. Auth
 * headers carry the current sync position, and cache headers carry the token, user agent, device
 * id, app key, trace token and version values. Token callbacks route back into AuthService: an
 * invalid token triggers a refresh and a required token triggers a resubscribe, each only when an
 * access token is already stored. The trace token is read once in the constructor, and the library
 * version is fetched lazily once and then cached.
 */
package com.alibaba.wukong.auth;

import android.content.Context;

import com.alibaba.wukong.WKConstants;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.settings.CloudSettingPref;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.AppConfig;
import com.selrovel.protocol.android.DeviceListener;
import com.selrovel.protocol.android.ServerConfig;
import com.selrovel.protocol.android.TokenListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthExtension extends ServerConfig {

  private static final String TAG = AuthExtension.class.getSimpleName();

  /**
   * Cached by getVersion under its lock; stays null until the first call.
   */
  private String mVersion;
  /**
   * Read once from the app metadata key "wk.traceToken"; stays null if that read throws.
   */
  private String traceToken;
  protected Context mContext;

  public AuthExtension(Context context) {
    this.mContext = context;
    initData();
  }

  /**
   * Subclassing WKManager lets this class reach getWKVersion through getWKVer, which calls it
   * unqualified.
   */
  static class InnerWKManager extends WKManager {
    protected static String getWKVer() {
      return getWKVersion();
    }
  }

  /**
   * Synchronized so that concurrent first calls fetch and store the version once; if getWKVer
   * returns null, it is fetched again on the next call.
   */
  private synchronized String getVersion() {
    if (mVersion == null) {
      mVersion = InnerWKManager.getWKVer();
    }
    return mVersion;
  }

  private void initData() {
    try {
      traceToken = AndroidTools.getMetaData(mContext, "wk.traceToken");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final String appSecret() {
    DeviceInfo deviceInfo = AuthService.getInstance().getDeviceInfo();
    // Null until a DeviceInfo has been handed to AuthService.setDeviceInfo.
    return deviceInfo == null ? null : deviceInfo.getAppSecret();
  }

  @Override
  public final Map<String, String> authHeaders() {
    Map<String, String> authHeaders = new HashMap<String, String>();
    SyncInfo syncInfo = SyncService.getInstance().getSyncInfo();
    if (syncInfo != null) {
      // Joined as "pts;seq;time", e.g. pts 5, seq 2, time 1000 gives "5;2;1000"; with no sync
      // info, the map is returned empty.
      authHeaders.put("sync", syncInfo.pts + ";"
                              + syncInfo.seq + ";"
                              + syncInfo.time);
    }

    return authHeaders;
  }

  @Override
  public final String authUri() {
    return "/reg";
  }

  @Override
  public final Map<String, String> cacheHeaders() {
    Map<String, String> cacheHeaders = new HashMap<String, String>();

    cacheHeaders.put("token", AuthService.getInstance().getAccessToken());
    cacheHeaders.put("ua", WKManager.getUserAgent(mContext));
    cacheHeaders.put("did", AuthService.getInstance().getDeviceId());
    cacheHeaders.put("app-key", getAppKey());
    // The trace token is passed through Utils.utf8Encode before it goes into the header.
    cacheHeaders.put("trace", Utils.utf8Encode(getTraceToken()));
    cacheHeaders.put("wv", getVersion());
    // Appending "" turns the settings version into its string form.
    cacheHeaders.put("set-ver", CloudSettingPref.getInstance().getVersion() + "");

    return cacheHeaders;
  }

  @Override
  public final void deviceAuthResult(DeviceListener.DeviceAuthResult result) {
  }

  protected String getAppKey() {
    return WKManager.getAppKey(mContext);
  }

  protected String getTraceToken() {
    return traceToken;
  }

  @Override
  public final List<String> noAuthUris() {
    // The four login and token endpoints; Arrays.asList gives a fixed-size list, so callers cannot
    // add to or remove from it.
    return Arrays.asList(
        "/r/OAuthI/refreshToken", "/r/OAuthI/login",
        "/r/OAuthI/sendLoginSms", "/r/OAuthI/alogin"
    );
  }

  @Override
  public final Map<String, byte[]> pubkeys() {
    return PubkeyStore.getPubkeys();
  }

  @Override
  public final void tokenAuthResult(TokenListener.AuthResult result) {
  }

  @Override
  public final void tokenInvalid() {
    // refreshToken if token has ever existed
    if (AuthService.getInstance().getAccessToken() != null) {
      AuthService.getInstance().refreshToken();
    }
  }

  @Override
  public final void tokenRequired() {
    // subscribe again if token has ever existed
    String accessToken = AuthService.getInstance().getAccessToken();
    if (accessToken != null) {
      AuthService.getInstance().subscribe(accessToken);
    }
  }

  @Override
  public final String vhost() {
    return "WK";
  }

  @Override
  protected final Map<String, String> vipParams() {
    Map<String, String> vipParams = new HashMap<String, String>();

    vipParams.put("ver", getVersion());
    vipParams.put("appkey", getAppKey());

    WKConstants.Environment env = WKManager.getEnvironment();
    // The env parameter is sent only for non-ONLINE environments.
    if (env != WKConstants.Environment.ONLINE) {
      vipParams.put("env", env.getValue());
    }

    AuthInfo au = AuthService.getInstance().latestAuthInfo();
    // With no auth info, openId is treated as 0 and AppConfig.userId is left unchanged; otherwise
    // it is set as a side effect, e.g. openId 42 and domain "d" give "42@d".
    long openId = au == null ? 0 : au.getOpenId();
    if (openId != 0) {
      AppConfig.userId = openId + "@" + au.getDomain();
    }

    return vipParams;
  }
}
