package com.selrovel.protocol.connection;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.util.Map;

public interface ConnectionManager<T extends Connection> {
    void start() throws IOException;

    /**
     * Called from Connection.close before closed is set.
     */
    void remove(T connection);

    T create(Connection.ConnectionListener listener, Map<String, String> cacheHeaders, SessionStore sessionStore);

    void stop();

    /**
     * Must be called before the channel connects, so the selector sees the connect.
     */
    void register(T connection) throws ClosedChannelException;

    void wakeUp();
}
