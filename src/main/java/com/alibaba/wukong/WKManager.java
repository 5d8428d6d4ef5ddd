/*
 * Holds process-wide static settings for the IM layer: environment, app key, custom user-agent
 * suffix, module versions, named data fetchers and a shared executor. getAppKey falls back to the
 * manifest meta-data "wk.appKey" when no key was set. getUserAgent combines device, locale, app
 * version and the custom suffix. Listener registration is forwarded either to the push registries
 * or, for connection events, to LWP.
 */
package com.alibaba.wukong;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wukong.auth.PushListenerRegistry;
import com.alibaba.wukong.auth.SyncPushListenerRegistry;
import com.alibaba.wukong.push.WKPushListener;
import com.alibaba.wukong.push.WKSyncPushListener;
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.android.LWP;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 悟空IM交互子系统管理类，提供全局配置和注册接口
 * 
 * <p>
 * 用{@link #setAppKey(String)} 设置应用appKey
 */
public class WKManager {

    /** Environment */
    protected static WKConstants.Environment mEnv = WKConstants.Environment.ONLINE;

    /**
     * Created lazily by getExecutor unless setExecutor supplied one first; a later setExecutor
     * replaces whatever was handed out before.
     */
    private static Executor mExecutor;

    /**
     * Data fetcher
     */
    public static interface DataFetcher {

        /**
         * Fetch data
         *
         * @return data
         */
        Object fetch();
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    /**
     * With 4 cores this gives a core size of 5 and a maximum of 9, though the unbounded queue in
     * getExecutor makes extra tasks wait rather than start threads beyond the core size.
     */
    private static final int MAXIMUM_POOL_SIZE = (CPU_COUNT * 2) + 1;

    /**
     * Maps module name to version, read by getWKVersion and guarded by the class lock in both
     * synchronized methods.
     */
    private static final Map<String, Integer> mWKModules = new HashMap<String, Integer>();

    /**
     * Keyed by non-empty names; adding the same key again replaces the earlier fetcher.
     */
    private static final Map<String, DataFetcher> mDataFetchers = new HashMap<String, DataFetcher>();

    private static String mCustomUA = null;

    private static String mAppKey = null;

    /**
     * Add {@link DataFetcher}
     * 
     * @param key
     *            data fetcher key
     * @param dataFetcher
     *            data fetcher
     */
    public static void addDataFetcher(String key, DataFetcher dataFetcher) {
        // An empty key or a null fetcher is silently ignored.
        if (!TextUtils.isEmpty(key) && null != dataFetcher) {
            mDataFetchers.put(key, dataFetcher);
        }
    }

    /**
     * 获取应用的AppKey
     *
     * @return 返回应用的AppKey，如果没有返回null
     */
    public static String getAppKey(Context context) {
        // The result is cached only when non-empty, so a missing meta-data entry is looked up
        // again on every call.
        if (TextUtils.isEmpty(mAppKey)) {
            mAppKey = AndroidTools.getMetaData(context, "wk.appKey");
        }
        return mAppKey;
    }

    /**
     * Get data
     *
     * @param key
     *            {@link DataFetcher} key
     * @return data
     */
    public static Object getDataValue(String key) {
        Object ret = null;

        if (!TextUtils.isEmpty(key)) {
            DataFetcher dataFetcher = mDataFetchers.get(key);
            if (null != dataFetcher) {
                // Each call runs the fetcher again; nothing is cached, and an unknown or empty key
                // yields null.
                ret = dataFetcher.fetch();
            }
        }

        return ret;
    }

    /**
     * Returns current {@link WKConstants.Environment}
     *
     * @return current {@link WKConstants.Environment}
     */
    public static WKConstants.Environment getEnvironment() {
        return mEnv;
    }

    /**
     * Returns current {@link Executor}
     *
     * @return current {@link Executor}
     */
    public static synchronized Executor getExecutor() {
        if (null == mExecutor) {
            mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 0L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return mExecutor;
    }

    /**
     * Returns user agent
     *
     * @return user agent
     */
    public static String getUserAgent(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("Android/");
        builder.append(Build.VERSION.RELEASE);
        builder.append(" (");
        builder.append(Utils.utf8Encode(Build.BRAND));
        builder.append(" ");
        builder.append(Utils.utf8Encode(Build.MODEL));
        builder.append(";");
        builder.append(Locale.getDefault().toString());
        builder.append(") App/");
        // The result has the form Android/release (brand model;locale) App/versionName, with brand
        // and model passed through utf8Encode.
        builder.append(AndroidTools.getVersionName(context));

        // A null or empty custom suffix adds nothing, not even the separating space.
        if (!TextUtils.isEmpty(mCustomUA)) {
            builder.append(" ").append(mCustomUA);
        }

        return builder.toString();
    }

    /**
     * Get WuKong version
     * 
     * @return WuKong version
     */
    public static synchronized String getWKVersion() {
        StringBuilder builder = new StringBuilder();

        boolean first = true;
        // HashMap order is unspecified, so modules im=2 and auth=1 may come out as "im:2,auth:1"
        // or "auth:1,im:2".
        for (Map.Entry<String, Integer> entry : mWKModules.entrySet()) {
            if (first) {
                first = false;
            } else {
                builder.append(",");
            }

            builder.append(entry.getKey()).append(":").append(entry.getValue());
        }

        return builder.toString();
    }

    /**
     * 注册{@link ConnectionListener}用以监听连接状态的变化
     *
     * <p>
     * 注册{@link ConnectionListener}的对象不应该是一个短生命周期的对象
     *
     * @param listener
     *            {@link ConnectionListener}
     */
    public static void registerConnectionListener(final ConnectionListener listener) {
        // Each call adds a new adapter; only connect and disconnect events reach the listener.
        LWP.addConnectionListener(new com.selrovel.protocol.android.ConnectionListener() {
            @Override
            public void onConnectFailed(Exception e) {

            }

            @Override
            public void onConnected() {
                listener.onConnected();
            }

            @Override
            public void onDisconnected(Exception e) {
                // The disconnect exception is dropped, and the listener always receives an empty
                // reason.
                listener.onDisconnected("");
            }

            @Override
            public void onNetworkUnavailable() {

            }

            @Override
            public void onRequest(long requestTime, long responseTime, String unit) {

            }
        });
    }

    /**
     * Register {@link WKListener}
     * 
     * @param listener
     *            {@link WKListener}
     */
    public static void registerListener(WKListener listener) {
        // A listener implementing both interfaces is added only to the push registry, because of
        // the else-if.
        if (listener instanceof WKPushListener) {
            PushListenerRegistry.addListener((WKPushListener) listener);
        } else if (listener instanceof WKSyncPushListener) {
            SyncPushListenerRegistry.addListener((WKSyncPushListener) listener);
        }
    }

    /**
     * 设置应用的AppKey
     *
     * @param appKey
     *          应用的AppKey
     */
    public static void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    /**
     * Set custom user agent
     * 
     * @param customUA
     *            custom user agent
     */
    public static void setCustomUserAgent(String customUA) {
        mCustomUA = customUA;
    }

    /**
     * Set {@link WKConstants.Environment}
     * 
     * @param env
     *            {@link WKConstants.Environment}
     */
    public static void setEnvironment(WKConstants.Environment env) {
        // Null is ignored, so the environment stays at its previous value, ONLINE by default.
        if (null != env) {
            mEnv = env;
        }
    }

    /**
     * Set {@link Executor}
     * 
     * @param executor
     *            {@link Executor}
     */
    public static void setExecutor(Executor executor) {
        if (null != executor) {
            mExecutor = executor;
        }
    }

    /**
     * Set WuKong version
     * 
     * @param module
     *            WuKong module
     * @param version
     *            WuKong version
     */
    public static synchronized void setVersion(final String module, final int version) {
        // A repeated module name overwrites its earlier version.
        if (!TextUtils.isEmpty(module)) {
            mWKModules.put(module, version);
        }
    }

    /**
     * 取消注册{@link WKListener}
     * 
     * @param listener
     *            {@link WKListener}
     */
    public static void unregisterListener(WKListener listener) {
        if (listener instanceof WKPushListener) {
            PushListenerRegistry.removeListener((WKPushListener) listener);
        } else if (listener instanceof WKSyncPushListener) {
            SyncPushListenerRegistry.removeListener((WKSyncPushListener) listener);
        }
    }
}
