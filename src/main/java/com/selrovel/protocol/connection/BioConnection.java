/*
 * Connection over a blocking java.net.Socket. openChannel connects within
 * AppConfig.CONNECT_TIMEOUT, keeps the socket's streams, runs the handshake and then registers
 * with the manager. The manager's loops read input directly and push outgoing data through write.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Blocking I/O connection.
 *
 */
public class BioConnection extends Connection {

    /**
     * Null until openChannel runs. ConnectionManager's read loop reads input directly.
     */
    Socket socket;
    InputStream input;
    OutputStream output;

    public BioConnection(ConnectionListener2 connectionListener, ConnectionManager2 connectionManager, Map<String, String> connectOption, ConnectionAuth connectionAuth, Map<Integer, String> intern2ExternHeadersMapping, Map<String, Integer> extern2InternHeadersMapping) {
        super(ChannelType.BIO, connectionListener, connectionManager, connectOption, connectionAuth, intern2ExternHeadersMapping, extern2InternHeadersMapping);
    }

    @Override
    public void openChannel() throws IOException {

        // The order matters: the handshake runs on the fresh streams before register, so the
        // manager's read and write loops start only on a connection that has finished its
        // handshake.
        socket = new Socket();
        socket.connect(address, AppConfig.CONNECT_TIMEOUT);
        input = socket.getInputStream();
        output = socket.getOutputStream();
        performHandshake();

        manager.register(this);
    }

    @Override
    protected void write(ByteBuffer data) throws IOException {
        output.write(data.array());
    }

    @Override
    protected void closeChannel() throws IOException {
        // socket stays null if openChannel was never called, so closing then does nothing.
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    protected Socket getSocket() {
        return socket;
    }

    @Override
    public String toString() {
        return describe();
    }

}
