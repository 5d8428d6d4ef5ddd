/*
 * Wraps an app-supplied ServerConfig and forwards every getter and callback to it unchanged. This
 * includes the methods that have defaults in ServerConfig, such as fixedServerURI and the no-ack
 * maps, so the wrapped config's overrides are what the engine sees. It keeps no state beyond the
 * wrapped instance and adds no logic of its own.
 */
package com.selrovel.protocol.android;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * The engine's view of the app's {@link ServerConfig}: every call goes to it.
 */
public class ConfigWrapper extends ServerConfig {

    /**
     * Target of every forwarded call, set once in the constructor.
     */
    private final ServerConfig config;

    /**
     * A null config is not checked here; the first forwarded call would then throw
     * NullPointerException.
     */
    public ConfigWrapper(ServerConfig config) {
        this.config = config;
    }

    @Override
    public String appSecret() {
        return config.appSecret();
    }

    @Override
    public Map<String, String> authHeaders() {
        return config.authHeaders();
    }

    @Override
    public String authUri() {
        return config.authUri();
    }

    @Override
    public Map<String, String> cacheHeaders() {
        return config.cacheHeaders();
    }

    @Override
    public void deviceAuthResult(DeviceListener.DeviceAuthResult result) {
        config.deviceAuthResult(result);
    }

    @Override
    public Map<String, byte[]> pubkeys() {
        return config.pubkeys();
    }

    @Override
    public String vhost() {
        return config.vhost();
    }

    /**
     * Calling the protected method on another instance compiles because the wrapper sits in
     * ServerConfig's package.
     */
    @Override
    protected Map<String, String> vipParams() {
        return config.vipParams();
    }

    @Override
    public URI fixedServerURI() {
        return config.fixedServerURI();
    }

    @Override
    public URI vipServerUri() {
        return config.vipServerUri();
    }

    @Override
    public HttpDns getDNSForHttp() {
        return config.getDNSForHttp();
    }

    @Override
    public Map<Integer, String> noAckPushUri() {
        return config.noAckPushUri();
    }

    @Override
    public Map<String, Integer> noAckRpcUri() {
        return config.noAckRpcUri();
    }

    @Override
    public void tokenAuthResult(TokenListener.AuthResult result) {
        config.tokenAuthResult(result);
    }

    @Override
    public void tokenRequired() {
        config.tokenRequired();
    }

    @Override
    public void tokenInvalid() {
        config.tokenInvalid();
    }

    @Override
    public List<String> noAuthUris() {
        return config.noAuthUris();
    }
}
