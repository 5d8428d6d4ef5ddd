package com.selrovel.protocol.connection;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.util.Map;

/**
 * The IO side of the LWP engine: makes connections and runs their reads and writes
 * ({@link ConnectionManager} with blocking sockets, {@link NioConnector} with a selector).
 */
public interface ConnectionManager2 {

    void start() throws IOException;

    Connection createConnection(Connection.ConnectionListener2 listener, Map<String, String> cacheHeaders,
                                ConnectionAuth auth);

    /**
     * Must be called before the channel connects, so the selector sees the connect.
     */
    void register(Connection connection) throws ClosedChannelException;

    /**
     * Called from Connection.close before closed is set.
     */
    void remove(Connection connection);

    /** Wakes the writers: a frame may wait to be sent. */
    void stop();

    /** Drops every connection's IO. */
    void clear();
}
