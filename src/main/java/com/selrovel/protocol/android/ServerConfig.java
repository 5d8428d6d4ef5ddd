package com.selrovel.protocol.android;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What the LWP connection needs from the app: auth headers and callbacks, and where the server
 * is. The server is named by the system property "lwp.server" (default this machine,
 * tcp://127.0.0.1:7001).
 */
public abstract class ServerConfig implements TokenListener, DeviceListener {

    /** The DNS used for the HTTP server-list lookup. */
    public interface HttpDns {
        String resolve(String host);

        void invalidate(String host, String address);
    }

    public abstract String appSecret();

    public abstract Map<String, String> authHeaders();

    public abstract String authUri();

    public abstract Map<String, String> cacheHeaders();

    public abstract void deviceAuthResult(DeviceListener.DeviceAuthResult result);

    public abstract Map<String, byte[]> pubkeys();

    public abstract String vhost();

    protected abstract Map<String, String> vipParams();

    /** The server to connect to; when null, the server list from {@link #vipServerUri} is used. */
    public URI fixedServerURI() {
        // Read on every call, so a later System.setProperty takes effect; a malformed value makes
        // URI.create throw IllegalArgumentException.
        return URI.create(System.getProperty("lwp.server", "tcp://127.0.0.1:7001"));
    }

    /** Where the server list is fetched; null for none. */
    public URI vipServerUri() {
        return null;
    }

    public HttpDns getDNSForHttp() {
        return null;
    }

    /** Pushes that come as WTLS control packets ("lws://" only), by code; none by default. */
    public Map<Integer, String> noAckPushUri() {
        // Immutable empty map: callers must not add to it.
        return Collections.emptyMap();
    }

    /** Requests that go as WTLS control packets ("lws://" only): their codes by path; none by default. */
    public Map<String, Integer> noAckRpcUri() {
        return Collections.emptyMap();
    }
}
