/*
 * Non-blocking transport for Connection built on a SocketChannel, which is registered with the
 * manager before it connects. send sets OP_WRITE interest on the selection key and each write
 * clears it again. The key arrives through setSelectionKey and must be set before send or write,
 * because updateInterest calls methods on it.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.AppConfig;
import com.selrovel.protocol.core.Frame;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.Map;

public class NioConnection extends Connection {
    SocketChannel channel;
    SelectionKey key;

    public NioConnection(Connection.ConnectionListener2 listener, ConnectionManager2 manager,
            Map<String, String> cacheHeaders, ConnectionAuth auth, Map<Integer, String> controlUris,
            Map<String, Integer> controlCodes) {
        super(ChannelType.NIO, listener, manager, cacheHeaders, auth, controlUris, controlCodes);
    }

    @Override
    public void openChannel() throws IOException {
        channel = SocketChannel.open();
        channel.configureBlocking(false);
        channel.socket().setSoTimeout(AppConfig.channelTimeout);
        manager.register(this);
        // In non-blocking mode connect may return false with the connection still in progress; its
        // result is not checked here.
        channel.connect(address);
    }

    @Override
    public void send(Frame frame) throws Connection.LaterException, Connection.NotYetConnectedException {
        super.send(frame);
        updateInterest(key, SelectionKey.OP_WRITE, true);
    }

    @Override
    protected void write(ByteBuffer buffer) throws IOException {
        this.channel.write(buffer);
        // Clearing OP_WRITE after every write means each later send must set it again.
        updateInterest(key, SelectionKey.OP_WRITE, false);
    }

    public void setSelectionKey(SelectionKey key) {
        this.key = key;
    }

    /**
     * Returns whether the interest set changed. For example, ops OP_WRITE (4) against interest
     * OP_READ (1) with enable true sets 5 and returns true, and a repeat call returns false; a
     * cancelled key counts as no change.
     */
    final boolean updateInterest(SelectionKey key, int ops, boolean enable) {
        boolean changed;
        try {
            changed = true;
            int interestOps = key.interestOps();
            if (enable == ((interestOps & ops) == ops)) {
                changed = false;
            }
            if (changed) {
                key.interestOps(enable ? interestOps | ops : ~ops & interestOps);
            }
        } catch (CancelledKeyException e) {
            changed = false;
        }
        return changed;
    }

    @Override
    protected void closeChannel() throws IOException {
        channel.close();
    }

    @Override
    protected Socket getSocket() {
        // Null until openChannel has created the channel.
        return channel != null ? channel.socket() : null;
    }

    @Override
    public String toString() {
        return describe();
    }
}
