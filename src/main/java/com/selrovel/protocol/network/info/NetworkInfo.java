package com.selrovel.protocol.network.info;

/**
 * The device's network as last seen, and how often connecting over it failed since.
 */
public class NetworkInfo {

    public final NetworkType type;
    /** The sub-type, e.g. "LTE"; may be null. */
    public final String extra;
    public final boolean available;
    /**
     * Changed only through the synchronized methods, so any thread may count failures.
     */
    private int failCount;

    public NetworkInfo(NetworkType type, String extra, boolean available) {
        this.type = type;
        this.extra = extra;
        this.available = available;
    }

    public synchronized int getFailCount() {
        return failCount;
    }

    public synchronized void fail() {
        failCount++;
    }

    public synchronized void reset() {
        failCount = 0;
    }

    @Override
    public String toString() {
        // E.g. "mobile/LTE", or "wifi (unavailable)".
        return type.name + (extra == null ? "" : "/" + extra) + (available ? "" : " (unavailable)");
    }
}
