/*
 * Runs a non-blocking socket loop for a set of NioConnection objects. start opens a Selector and
 * posts a worker task that first asks the dispatcher for one queued frame per connection and sends
 * it, then waits for ready keys and passes write, read and connect events to the NioConnection
 * attached to each key. A connection is registered for OP_CONNECT with itself as the key
 * attachment, and it switches to read and write interest once its connect completes. A failure on
 * a key cancels that key and posts a task that closes its connection with the cause.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.core.Frame;
import com.selrovel.protocol.core.FrameState;
import com.selrovel.protocol.task.TaskExecutor;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NioConnector implements ConnectionManager2 {

    Selector selector;
    /**
     * Milliseconds the worker's blocking select waits for a ready key.
     */
    long selectTimeout = 1000;
    /**
     * One 4096-byte buffer used for every channel read; compact after each pass keeps unconsumed
     * bytes at the front for the next read.
     */
    ByteBuffer readBuffer;
    TaskExecutor executor;
    Connection.ConnectionCallback dispatcher;
    final List<Connection> connections;
    private Map<Integer, String> codeNames;
    private Map<String, Integer> nameCodes;

    public NioConnector(TaskExecutor executor, Connection.ConnectionCallback dispatcher, Map<Integer, String> codeNames, Map<String, Integer> nameCodes) {
        readBuffer = ByteBuffer.allocate(4096);
        this.dispatcher = dispatcher;
        this.executor = executor;
        connections = new ArrayList<>();
        this.codeNames = codeNames;
        this.nameCodes = nameCodes;
    }

    @Override
    public NioConnection createConnection(Connection.ConnectionListener2 delegate, Map<String, String> exchange, ConnectionAuth auth) {
        return new NioConnection(delegate, this, exchange, auth, codeNames, nameCodes);
    }

    /**
     * For each connection, asks the dispatcher for one pending frame, waiting up to wait. null or
     * FrameState.NONE means nothing to send. A sent frame is reported through onSend, and an
     * IOException is reported through onRequestSent.
     */
    private void flushConnections(final long wait) {
        for (Connection connection : connections) {
            Frame request = dispatcher.pollRequest(connection, wait);
            if (request == null || request == FrameState.NONE) {
                continue;
            }

            try {
                connection.send(request);
                dispatcher.onSend(request, connection);
            } catch (IOException e) {
                dispatcher.onRequestSent(connection, request);
            }
        }
    }

    /**
     * Reads until read returns 0, meaning no more bytes are ready right now. A return of -1 means
     * the peer closed the stream. It is raised as EOFException so that selectLoop cancels the key
     * and closes the connection.
     */
    private void readChannel(SelectionKey key) throws IOException {
        SocketChannel channel = (SocketChannel) key.channel();
        int r;
        while ((r = channel.read(readBuffer)) != 0) {
            if (r == -1) {
                throw new EOFException();
            }

            // flip exposes the bytes just read to the handler. compact then moves whatever it left
            // unread to the front and reopens the rest for writing.
            readBuffer.flip();
            attachedHandler(key).processIncoming(readBuffer);
            readBuffer.compact();
        }
    }

    private NioConnection attachedHandler(SelectionKey key) {
        return (NioConnection) key.attachment();
    }

    private void selectLoop(long timeout) throws IOException {
        // selectNow first picks up keys that are already ready without blocking. Only when there
        // are none does select block for up to timeout, and a pass with still no keys ends early.
        if (selector.selectNow() == 0 && selector.select(timeout) == 0) {
            return;
        }

        Set<SelectionKey> keys = selector.selectedKeys();
        Iterator<SelectionKey> keyIte = keys.iterator();
        while (keyIte.hasNext()) {
            final Connection connection;
            SelectionKey key = null;
            try {
                key = keyIte.next();
                // The selector never clears its selected-key set by itself, so without this
                // removal the same key would be handled again on the next pass.
                keyIte.remove();

                if (!key.isValid()) {
                    continue;
                }

                NioConnection handler = attachedHandler(key);

                // Writability is checked first and ends the pass for this key. A key that is both
                // writable and readable is only flushed now, and its read waits for a later
                // select.
                if (key.isWritable()) {
                    handler.flushRequest();
                    continue;
                }
                if (key.isReadable()) {
                    readChannel(key);
                    continue;
                }
                if (!key.isConnectable()) {
                    continue;
                }

                SocketChannel channel = (SocketChannel) key.channel();
                channel.configureBlocking(false);
                handler.setSelectionKey(key);

                // finishConnect returning false means the connect is still pending, and the key
                // keeps OP_CONNECT. On success the interest set goes, for example, from OP_CONNECT
                // (8) to (8 & ~8) | 1 | 4 = 5, which is read plus write, and the handshake starts.
                if (channel.finishConnect()) {
                    key.interestOps((key.interestOps() & ~SelectionKey.OP_CONNECT) | SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                    handler.performHandshake();
                }
            } catch (final Exception e) {
                if (key != null) {
                    try {
                        key.cancel();
                        connection = (Connection) key.attachment();
                        final Exception cause = e;
                        executor.post(new TaskExecutor.Task("close-connection") {
                            @Override
                            public void run() {
                                connection.close(cause);
                            }
                        });
                    } catch (Exception e1) {
                    }
                }
            }

        }
    }


    @Override
    public void start() throws IOException {
        selector = Selector.open();
        // Each run of the task does one flush pass with zero wait, then one select pass. An
        // IOException cancels the task.
        executor.execute(new TaskExecutor.Task("nio-worker") {
            @Override
            public void run() {
                try {
                    flushConnections(0);
                    selectLoop(selectTimeout);
                } catch (IOException e) {
                    cancel();
                }
            }
        });
    }

    @Override
    public void stop() {
        // The wakeup makes a select that is blocked in the worker return at once.
        dispatcher.onIdle();
        selector.wakeup();
    }

    @Override
    public void clear() {
        try {
            selector.close();
        } catch (IOException e) {
        }
    }

    public void removeConnection(NioConnection connection) {
        synchronized (connections) {
            connections.remove(connection);
        }
    }

    public void addConnection(NioConnection connection) throws ClosedChannelException {
        connections.add(connection);
        // The connection is attached to the key because attachedHandler and the error path read it
        // back from there. Registration throws ClosedChannelException if the selector or channel
        // is already closed.
        connection.channel.register(selector, SelectionKey.OP_CONNECT, connection);
    }

    @Override
    public void register(Connection connection) throws ClosedChannelException {
        // Only NioConnection instances are accepted here; any other Connection type fails the
        // cast.
        addConnection((NioConnection) connection);
    }

    @Override
    public void remove(Connection connection) {
        removeConnection((NioConnection) connection);
    }
}
