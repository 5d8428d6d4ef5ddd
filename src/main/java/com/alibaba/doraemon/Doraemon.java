/*
 * Holds the application context, a registry of named ArtifactFetcher components and a global
 * running mode. init must run before getArtifact. It reads the app's manifest meta-data and keeps
 * keys of the form name:fetcherClass whose class part contains the package prefix. It registers
 * each such component after first registering the names listed as its dependencies. Once the
 * context is set, later init calls do nothing. Every method that reads or changes the registry or
 * the mode is synchronized on the class; getContext is not.
 */
package com.alibaba.doraemon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * 微核的实现基础类
 *
 */
public class Doraemon {

    /**
     * 运行模式
     */
    public static int MODE_DEBUG = 1;
    /**
     * The modes are the distinct values 1, 2 and 4, but validateMode accepts exactly one of them,
     * so combined values are rejected.
     */
    public static int MODE_GRAY = 2;
    public static int MODE_RELEASE = 4;

    /**
     * Set once by init to the application context. While it is null, getArtifact throws.
     */
    public static Context      sContext;

    /**
     * Maps artifact names to their fetchers and is accessed only inside synchronized methods.
     * Registering a name again replaces the earlier fetcher.
     */
    private static final Map<String, ArtifactFetcher> sArtifacts = new HashMap<String, ArtifactFetcher>();

    /**
     * Stays at release until setRunningMode or setDebugMode changes it.
     */
    private static int sMode = MODE_RELEASE;

    /**
     * 根据artifact的名称获取特定的组件实现，通过
     * {@link #registerArtifactFetcher(String, ArtifactFetcher) }进行注册绑定
     *
     * @param name artifact 的名字，由组件提供方定义，可以通过registration获取
     */
    public synchronized static Object getArtifact(String name) {
        // The call throws before init even when a fetcher was registered by hand through
        // registerArtifactFetcher.
        if (sContext == null) {
            throw new RuntimeException("please call Doraemon init method first");
        }
        ArtifactFetcher artifact = sArtifacts.get(name);
        // An unknown name yields null. Each call asks the fetcher anew through getArtifact.
        return artifact == null ? null : artifact.getArtifact();
    }

    /**
     * 获取全局的context实例
     * @return {@link Context}
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * 获取是否调试模式
     * @return 是否调试模式
     * @deprecated 请使用 {@link #getRunningMode()}
     */
    @Deprecated
    public synchronized static boolean getDebugMode() {
        // Only exactly MODE_DEBUG counts, so gray mode reports false.
        return sMode == MODE_DEBUG;
    }

    /**
     * 获取当前Doraemon的运行模式
     * @return 当前运行模式
     */
    public synchronized static int getRunningMode() {
        return sMode;
    }

    /**
     * 初始化Doraemon
     * @param context 上下文参数
     */
    public synchronized static void init(Context context) {
        if (context == null) {
            throw new NullPointerException("use null to init doraemon");
        }
        // The application context is kept, not the one passed in. A second init with another
        // context changes nothing.
        if (sContext == null) {
            sContext = context.getApplicationContext();
            try {
                // GET_META_DATA is needed for appInfo.metaData to be filled. With no meta-data at
                // all, an empty key set is used.
                ApplicationInfo appInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA|PackageManager.GET_SHARED_LIBRARY_FILES);
                Set<String> keys = appInfo.metaData != null ? appInfo.metaData.keySet() : Collections.<String>emptySet();
                Map<String, MetaData> tmp = new HashMap<String, MetaData>(30);
                for (String k : keys) {//拼装注册元数据,便于解决依赖关系
                    // A key such as "net:com.alibaba.doraemon.NetFetcher" splits into the name
                    // "net" and the fetcher class. Keys with any other number of colons, an empty
                    // name, or a class part lacking the package prefix are skipped.
                    String[] arrTmp = k.split(":");
                    if (arrTmp.length != 2 || arrTmp[0].length() <= 0 || !arrTmp[1].contains("com.alibaba.doraemon")) {
                        continue;
                    }
                    // For a duplicated name the first key met wins. Bundle key order is not
                    // defined, so which key that is is not fixed.
                    MetaData metaData = tmp.get(arrTmp[0]);
                    if (metaData != null) {
                        continue;
                    }
                    metaData = new MetaData();
                    metaData.mName = arrTmp[0];
                    metaData.mFetcher = arrTmp[1];
                    // The value lists dependency names separated by ';', so "log;net" becomes
                    // ["log", "net"]. A missing or empty value means no dependencies.
                    String dependencyStr = appInfo.metaData.getString(k);
                    if (!TextUtils.isEmpty(dependencyStr)) {
                        metaData.mDependencys = dependencyStr.split(";");
                    }
                    tmp.put(metaData.mName, metaData);
                }
                // initComponent returns early for components already registered through an earlier
                // dependency chain, so none is created twice.
                for (MetaData metaData : tmp.values()) {
                    initComponent(metaData, tmp);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers dependencies depth-first before the component itself. mIsReg is set only after
     * success, so dependencies must not form a cycle: a depends on b and b on a would recurse
     * until the stack overflows.
     */
    private static void initComponent(MetaData metaData, Map<String, MetaData> collection) {
        if (metaData.mIsReg) {
            return;
        }
        try {
            if (metaData.mDependencys != null && metaData.mDependencys.length != 0) { //检查依赖
                for (String dependency : metaData.mDependencys) {
                    MetaData dependencyMeta = collection.get(dependency);
                    if (dependencyMeta == null) {
                        // This RuntimeException is not caught here or in init, so it leaves init
                        // with sContext set and the remaining components unregistered.
                        throw new RuntimeException("can't found " + metaData.mName + "'s dependency: " + dependency);
                    }
                    if (!dependencyMeta.mIsReg) {//如果依赖的组件没有注册则初始化该依赖组件
                        initComponent(dependencyMeta, collection);
                    }
                }
            }
            // The fetcher class must have an accessible no-arg constructor. Reflection failures
            // are printed and leave mIsReg false. A dependent component still registers, because
            // the dependency loop does not check the result.
            Class<?> componentFetcher = Class.forName(metaData.mFetcher);
            ArtifactFetcher fetcher = (ArtifactFetcher)componentFetcher.newInstance();
            // The fetcher is initialised with the stored context before it is registered, so
            // getArtifact never reaches one that has not been initialised.
            fetcher.init(sContext);
            registerArtifactFetcher(metaData.mName, fetcher);
            metaData.mIsReg = true;
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定artifact的Fetcher实现
     * @param artifactName 组件名字
     * @param fetcher 组件实现
     */
    public synchronized static void registerArtifactFetcher(String artifactName, ArtifactFetcher fetcher) {
        // A null fetcher is ignored, and an existing entry with the same name is replaced.
        if (fetcher != null) {
            sArtifacts.put(artifactName, fetcher);
        }
    }

    /**
     * 设置调试模式
     * @param b 是否设置调试模式
     * @deprecated 请使用{@link #setRunningMode(int)}
     */
    @Deprecated
    public synchronized static void setDebugMode(boolean b) {
        if (b) {
            sMode = MODE_DEBUG;
        }
        else {
            // false selects release, not gray.
            sMode = MODE_RELEASE;
        }
    }

    /**
     * 设置运行模式
     * @param mode 运行模式, 可选值
     *             DEBUG 调试模式，能输出更多的debug信息
     *             RELEASE　发布模式，不输出调试信息
     */
    public synchronized static void setRunningMode(int mode) {
        // Invalid values are ignored without notice, so 3 (1 | 2) leaves the mode unchanged.
        if (validateMode(mode)) {
            sMode = mode;
        }
    }

    private static boolean validateMode(int mode) {
        return (mode == Doraemon.MODE_DEBUG || mode == MODE_GRAY || mode == MODE_RELEASE);
    }

    // 内部组件信息
    static class MetaData {
        public String mName;
        public String mFetcher;
        public String[] mDependencys;
        /**
         * Marks a component as fetched, initialised and registered. initComponent uses it to skip
         * repeats.
         */
        public boolean mIsReg = false;
    }

    // 微核的实现版本号
    public static final int version = 1;

    // 微核的编译构建版本号， 如1.0.1
    public static final String build_version = "1.9.3";

}
