package com.selrovel.protocol.android;

import java.util.List;

/**
 * Callbacks for token-based authorization of the connection.
 */
public interface TokenListener {
    /**
     * Receives the result of the token authorization.
     * @param result the authorization result.
     */
    public void tokenAuthResult(AuthResult result);

    /**
     * Called when a token is required.
     */
    public void tokenRequired();

    /**
     * Called when the token is invalid.
     */
    public void tokenInvalid();

    /**
     * @return the URIs that don't need a token to authorize.
     */
    public List<String> noAuthUris();

    /**
     * Outcome passed to tokenAuthResult.
     */
    public static enum AuthResult {
        OK,
        SERVER_ERROR
    }
}
