/*
 * Runs one blocking read task and one write task per BioConnection on a shared TaskExecutor. The
 * read task reads up to 4096 bytes and hands them to processIncoming. The write task polls frames
 * from the callback and sends them. Both store their handles as connection attributes so cancelIo
 * can stop them. Any failure cancels the failing task and closes the connection in a separate
 * executor task.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.attribute.AttributeKeys;
import com.selrovel.protocol.core.Frame;
import com.selrovel.protocol.core.FrameState;
import com.selrovel.protocol.task.TaskExecutor;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.LoggerRegistry;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* ConnectionManager - runs a blocking read loop and write loop for each registered connection.
*
*/
public class ConnectionManager implements ConnectionManager2 {

    Logger            log = LoggerRegistry.getSdkLogger();
    TaskExecutor      taskQueue;
    Connection.ConnectionCallback callback;

    /**
     * Registered connections; registerConnection adds to it, and unregisterConnection and clear
     * remove from it.
     */
    List<Connection> connections;
    private Map<Integer, String> headerNames;

    private Map<String, Integer> headerIndexes;

    public ConnectionManager(TaskExecutor taskQueue, Connection.ConnectionCallback callback, Map<Integer, String> headerNames, Map<String, Integer> headerIndexes) {
        this.taskQueue = taskQueue;
        this.callback = callback;
        this.connections = new ArrayList<Connection>();
        this.headerNames = headerNames;
        this.headerIndexes = headerIndexes;
    }

    /**
     * Cancels whichever of the two stored loop tasks exist; a connection never registered has
     * neither, so nothing happens.
     */
    private void cancelIo(Connection connection) {
        TaskExecutor.Task connRead = connection.attr(AttributeKeys.connRead).get();
        if (connRead != null) {
            connRead.cancel();
        }
        TaskExecutor.Task connWrite = connection.attr(AttributeKeys.connWrite).get();
        if (connWrite != null) {
            connWrite.cancel();
        }
    }

    public BioConnection newConnection(Connection.ConnectionListener2 connectionListener, Map<String, String> connectOption, ConnectionAuth auth) {
        return new BioConnection(connectionListener, this, connectOption, auth, headerNames, headerIndexes);

    }

    @Override
    public void start() {
    }

    public void registerConnection(final BioConnection connection) {

        log.debug("[io] register connection " + connection);
        // Read loop
        TaskExecutor.Task connRead = new TaskExecutor.Task("bio-read", 0, true) {

            @Override
            public void run() {
                try {
                    // A fresh buffer on each run. Only the cnt bytes actually read are wrapped and
                    // passed on, so a 100-byte read hands over 100 bytes.
                    byte[] buffer = new byte[4096];
                    log.debug("[io] loop write read " + connection);
                    int cnt = connection.input.read(buffer);
                    // -1 means the peer ended the stream. Turning it into EOFException sends it
                    // down the same cancel-and-close path as a read error.
                    if (cnt == -1) {
                        throw new EOFException();
                    }
                    connection.processIncoming(ByteBuffer.wrap(buffer, 0, cnt));
                } catch (final Exception e) {
                    // The task cancels itself first so it is not run again. The close goes to the
                    // executor as its own task and does not run inside this loop.
                    cancel();
                    taskQueue.submit(new TaskExecutor.Task("close-connection") {
                        @Override
                        public void run() {
                            connection.close(e);
                        }
                    });
                }
            }

        };

        // Write loop
        TaskExecutor.Task connWrite = new TaskExecutor.Task("bio-write", 0, true) {

            @Override
            public void run() {
                try {
                    log.debug("[io] loop write run " + connection);
                    // A pending frame for this connection, or null or FrameState.EMPTY when there
                    // is nothing to send.
                    Frame frame = callback.pollRequest(connection, -1);
                    // On a closed connection the loop stops, and any frame already polled goes
                    // back through onRequestSent instead of being sent.
                    if (connection.closed) {
                        log.debug("[io] connection close " + connection);
                        cancel();
                        if (frame != null) {
                            callback.onRequestSent(connection, frame);
                        }
                    } else {
                        if (frame != null && frame != FrameState.EMPTY) {
                            log.debug("[io] connection for loop " + connection);
                            // Retries the same frame until send succeeds. NotYetConnectedException
                            // returns the frame through onRequestSent, sets a 1000 ms delay and
                            // ends this run. Any other IOException is logged, flushRequest is
                            // called, and the send is tried again.
                            while (true) {
                                try {
                                    connection.send(frame);
                                    callback.onSend(frame, connection);
                                    delay = 0;
                                    break;
                                } catch (IOException e) {
                                    if (e instanceof Connection.NotYetConnectedException) {
                                        callback.onRequestSent(connection, frame);
                                        delay = 1000L;
                                        return;
                                    } else {
                                        log.error("[IO] write data error", e);
                                        connection.flushRequest();
                                    }
                                }
                            }
                        }
                        // Runs after every pass on an open connection, whether or not a frame was
                        // sent.
                        connection.flushRequest();
                    }
                } catch (final Exception e) {
                    cancel();
                    taskQueue.submit(new TaskExecutor.Task("close-connection") {
                        @Override
                        public void run() {
                            connection.close(e);
                        }
                    });
                }
            }

        };

        // 注册读写线程
        connection.attr(AttributeKeys.connRead).set(connRead);
        connection.attr(AttributeKeys.connWrite).set(connWrite);
        // Both loops are posted before the connection joins the list, so a registered connection
        // always has its I/O handles set.
        taskQueue.post(connRead);
        taskQueue.post(connWrite);

        connections.add(connection);
    }

    @Override
    public void remove(Connection connection) {
        // Only BioConnection is accepted; another Connection type fails the cast with
        // ClassCastException.
        unregisterConnection((BioConnection) connection);
    }

    @Override
    public Connection createConnection(Connection.ConnectionListener2 connectionListener, Map connectOption, ConnectionAuth auth) {
        return newConnection(connectionListener, connectOption, auth);
    }

    @Override
    public void stop() {
        // Only notifies the callback; it does not cancel any loop or clear the list.
        callback.onIdle();
    }

    public void unregisterConnection(BioConnection connection) {
        // remove returns false for a connection not in the list, so its tasks are cancelled once
        // at most.
        if (connections.remove(connection)) {
            cancelIo(connection);
        }
    }

    @Override
    public void register(Connection connection) {
        registerConnection((BioConnection) connection);
    }

    @Override
    public void clear() {
        // Cancels every connection's loops, then empties the list in one step after the loop, so
        // no element is removed while iterating.
        for (Connection connection : connections) {
            cancelIo(connection);
        }
        connections.clear();
    }

}
