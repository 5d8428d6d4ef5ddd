package com.selrovel.rpc.common;

/**
 * RPC topics are "/r/&lt;interface name cut at its last "Service"&gt;/&lt;method&gt;".
 */
public class TopicUtils {

    public static final String PREFIX = "/r/";

    public static final String SEPARATOR = "/";

    /**
     * Cuts at the last "Service": "OAuthService" gives "OAuth", and a name without "Service" comes
     * back whole.
     */
    public static String toTopicName(String interfaceName) {
        int end = interfaceName.lastIndexOf("Service");
        return end == -1 ? interfaceName : interfaceName.substring(0, end);
    }
}
