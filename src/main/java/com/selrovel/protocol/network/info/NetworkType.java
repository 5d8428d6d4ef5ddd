package com.selrovel.protocol.network.info;

/**
 * Kind of network the device is on; name is the "net-type" header value.
 */
public enum NetworkType {
    NONE("none"),
    WIFI("wifi"),
    MOBILE("mobile"),
    OTHER("other");

    /**
     * Lower-case; NetworkInfo.toString prints it too.
     */
    public final String name;

    NetworkType(String name) {
        this.name = name;
    }
}
