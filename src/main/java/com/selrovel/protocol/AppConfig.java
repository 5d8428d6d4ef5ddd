/*
 * Central, mutable static settings that the rest of the SDK reads directly: timeouts, intervals
 * and sizes in milliseconds or bytes, feature switches, host names and the current session
 * identity. Some values are overwritten at run time: LWPManager.init copies vhost from the server
 * config, and ConfigLoader replaces sdkEnabled and uploadVersion from stored or pushed commands.
 */
package com.selrovel.protocol;

import com.selrovel.protocol.build.BuildInfo;
import com.selrovel.protocol.connection.Connection;
import com.selrovel.protocol.log.FileLogger;

public class AppConfig {
    /**
     * Read once, when this class is first loaded.
     */
    public static final String version = BuildInfo.getVersion();
    /**
     * 5 * 60 * 1000 = 300000 ms; LWPManager.startKeepAlive uses it both as the delay before the
     * first alarm and as the repeat period.
     */
    public static long keepAliveIntervalMs = 5 * 60 * 1000;
    public static long slaverIdleDelay = 2 * 60 * 1000;
    public static long pingTimeout = 10 * 1000;
    public static int CONNECT_TIMEOUT = 20 * 1000;
    public static long reconnectIntervalMs = 2 * 60 * 1000;
    public static long retryIntervalMs = 5 * 60 * 1000;
    public static long retryDelayMs = 10 * 1000;
    public static int maxIdleMs = 10 * 60 * 1000;
    public static int socketTimeout = 10 * 1000;
    public static long shortDelayMs = 5 * 1000;
    public static int defaultTimeout = 20 * 1000;
    public static Connection.ChannelType defaultChannel = Connection.ChannelType.BIO;
    public static boolean keepAliveEnabled = true;
    public static boolean loggingEnabled = true;
    public static FileLogger.Level logLevel = FileLogger.Level.INFO;
    public static boolean debugMode = false;
    public static boolean uploadLogEnabled = true;
    /**
     * ConfigLoader only ever assigns false here, when bit 0 of the switch value is set.
     */
    public static boolean sdkEnabled = true;
    public static String host = "";
    public static String backupHost = "";
    public static String vipHost = "";
    public static String vhost = "";
    public static int smallBufferSize = 40000;
    public static int largeBufferSize = 100000;
    public static boolean encodeEnabled = true;
    /**
     * ConfigLoader replaces this only with positive values, whether read from storage or received
     * as a command.
     */
    public static int uploadVersion = 2;
    /**
     * 5 * 1024 * 1024 = 5242880 bytes.
     */
    public static int maxUploadBytes = 5 * 1024 * 1024;
    public static boolean alwaysReconnect = true;
    public static boolean backupEnabled = false;
    public static int backupDelay = 5 * 1000;
    public static long slaverPingDelay = 10 * 1000;
    public static int httpTimeout = 10 * 1000;
    public static int channelTimeout = 10 * 1000;
    public static boolean errorStackEnabled = false;
    /**
     * 1024 * 1024 = 1048576 bytes.
     */
    public static long maxLogFileSize = 1024 * 1024;
    public static String logEventName = "lwp";
    /**
     * Set from the "/reg" answer ("reg-uid") and by AuthExtension ("openId@domain").
     */
    public static String regUid;
    public static String uid;
    public static String userId;
    public static String sessionId;
}
