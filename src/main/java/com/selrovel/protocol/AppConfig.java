package com.selrovel.protocol;

import com.selrovel.protocol.build.BuildInfo;
import com.selrovel.protocol.connection.Connection;
import com.selrovel.protocol.log.FileLogger;

public class AppConfig {
    /**
     * Taken once from the build info when this class is first loaded; every other field is a
     * mutable static that any component may overwrite at runtime.
     */
    public static final String VERSION = BuildInfo.getVersion();
    /**
     * Period of the repeating keep-alive alarm in LWPManager, 300000 ms (5 minutes); also the
     * delay before its first firing.
     */
    public static long keepAliveIntervalMs = 5 * 60 * 1000;
    public static long idleTimeoutMs = 2 * 60 * 1000;
    public static long heartbeatTimeoutMs = 10 * 1000;
    public static int connectTimeoutMs = 20 * 1000;
    public static long reconnectIntervalMs = 2 * 60 * 1000;
    public static long retryIntervalMs = 5 * 60 * 1000;
    public static long retryDelayMs = 10 * 1000;
    public static int maxIdleMs = 10 * 60 * 1000;
    public static int socketTimeoutMs = 10 * 1000;
    public static long shortDelayMs = 5 * 1000;
    public static int readTimeoutMs = 20 * 1000;
    /**
     * Blocking socket channel by default.
     */
    public static Connection.ChannelType channelType = Connection.ChannelType.BIO;
    public static boolean keepAliveEnabled = true;
    public static boolean loggingEnabled = true;
    public static FileLogger.Level logLevel = FileLogger.Level.INFO;
    public static boolean debugMode = false;
    public static boolean uploadEnabled = true;
    public static boolean sdkEnabled = true;
    /**
     * Host fields start empty; vhost is replaced from the ServerConfig during LWPManager.init.
     */
    public static String host = "";
    public static String backupHost = "";
    public static String vipHost = "";
    public static String vhost = "";
    public static int smallBufferSize = 40000;
    public static int largeBufferSize = 100000;
    public static boolean encodeEnabled = true;
    public static int uploadVersion = 2;
    /**
     * 5 * 1024 * 1024 = 5242880 bytes.
     */
    public static int maxUploadBytes = 5 * 1024 * 1024;
}
