/*
 * Abstract client connection that queues one outbound frame at a time, writes it over a transport
 * supplied by a subclass, and decodes incoming bytes into frames for a listener. connect parses
 * the URI into an address and a scheme. For the LWS scheme it also prepares a WtlsClient, seeded
 * with a stored session when the stored host matches, and then calls openChannel. performHandshake
 * then either writes the WTLS handshake packet or reports the connection as connected at once.
 * send(Frame) only parks a frame in the pending slot, and flushRequest later encodes and writes
 * it, with heartbeats and control requests taking their own paths. All writes pass through
 * writeLocked, and processIncoming feeds bytes either through the WTLS unwrap callbacks or
 * straight into the frame codec.
 */
package com.selrovel.protocol.connection;

import android.annotation.TargetApi;
import android.os.SystemClock;

import com.alibaba.wukong.auth.ControlPacket;
import com.alibaba.wukong.auth.HandshakePacket;
import com.alibaba.wukong.auth.Packet;
import com.alibaba.wukong.auth.PacketEncoder;
import com.alibaba.wukong.auth.WtlsCallback;
import com.alibaba.wukong.auth.WtlsClient;
import com.alibaba.wukong.auth.WtlsException;
import com.alibaba.wukong.auth.WtlsSession;
import com.selrovel.protocol.AppConfig;
import com.selrovel.protocol.attribute.AttributeKeys;
import com.selrovel.protocol.attribute.AttributeMap;
import com.selrovel.protocol.codec.HexCache;
import com.selrovel.protocol.codec.StringUtil;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Frame;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;
import com.selrovel.protocol.core.RequestId;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.LoggerRegistry;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(8)
public abstract class Connection extends AttributeMap {
    /**
     * Shared exception instances that are thrown or passed to listeners; each lower-case field is
     * an alias of the same object, so either name compares equal with ==.
     */
    public static final NotYetConnectedException NOT_YET_CONNECTED = new NotYetConnectedException();
    public static final ResetCloseException RESET_CLOSE = new ResetCloseException();
    public static final ResetCloseException resetCloseError = RESET_CLOSE;
    public static final DestroyCloseException DESTROY_CLOSE = new DestroyCloseException();
    public static final DestroyCloseException destroyCloseError = DESTROY_CLOSE;
    public static final NetworkChangeCloseException NETWORK_CHANGE_CLOSE = new NetworkChangeCloseException();
    public static final NetworkChangeCloseException networkChangeError = NETWORK_CHANGE_CLOSE;
    public static final LaterException LATER = new LaterException();
    public static final HandshakeException HANDSHAKE = new HandshakeException();
    public static final DieException DIE = new DieException();
    public static final ConnectException CONNECT = new ConnectException();
    public static final IdleTimeOutException IDLE_TIMEOUT = new IdleTimeOutException();
    public static final IdleTimeOutException idleTimeoutError = IDLE_TIMEOUT;
    /**
     * Set only by connect, and only for the LWS scheme; otherwise it stays null.
     */
    private WtlsClient wtls;
    InetSocketAddress address;
    URI uri;
    Scheme scheme;
    /**
     * Checked by send before it accepts a frame, and by close to choose between onClosed and
     * onError; this class never assigns it.
     */
    public volatile boolean connected = false;
    /**
     * Set by close, by a failed connect, by a WTLS failure or by a failed re-handshake; once it is
     * true, close does nothing.
     */
    public volatile boolean closed = false;
    /** Set once the connection is authenticated and may carry any request. */
    public volatile boolean paused = false;
    public final HandshakeState handshakeState;
    public volatile boolean idle = false;
    Logger logger = LoggerRegistry.getLogger();
    /**
     * Both times are SystemClock.elapsedRealtime milliseconds; every processIncoming call
     * refreshes lastReceiveTime, and pingIfIdle measures its 5000 ms window against it.
     */
    public long lastSendTime = 0L;
    public long lastReceiveTime = 0L;
    public volatile boolean sessionReused = false;
    /**
     * Serialises every transport write, so flushes, heartbeats, pings and pong replies written
     * from the read path cannot interleave their bytes.
     */
    private ReentrantLock writeLock = new ReentrantLock();
    /**
     * Single outbound slot: send fills it only when it is empty, and flushRequest, sendHeartbeat
     * or sendControl clear it after writing, so at most one frame waits at a time.
     */
    Frame pending = null;
    /**
     * Maps the id of each written request to the shared empty sentMarker; getCacheEntries hands
     * out this same map.
     */
    final Map<String, byte[]> sentRequests = new ConcurrentHashMap<>();
    /**
     * Guards only the check-then-set of pending in send.
     */
    final Object lock = new Object();
    /**
     * True once the first request of this connection has been flushed; resetCacheHeader clears it,
     * so the next request carries the cache headers again.
     */
    AtomicBoolean headersSent = new AtomicBoolean(false);
    final byte[] sentMarker = new byte[0];
    /**
     * Holds undecoded plain-stream bytes between processIncoming calls; put throws
     * BufferOverflowException when an incoming buffer does not fit in the space left.
     */
    final ByteBuffer readBuffer = ByteBuffer.allocate(8192);
    /**
     * Reused output list for wtls.unwrap; it is cleared at the start of each LWS processIncoming
     * call.
     */
    List<byte[]> packets = new ArrayList<>();
    /**
     * Random id used in log lines and in describe.
     */
    private String id = newId();
    ChannelType type;
    public ConnectionListener2 listener;
    FrameCodec codec;
    public ConnectionStats stats;
    ConnectionManager2 manager;
    Map<String, String> cacheHeaders;
    private SessionStore sessionStore;
    ConnectionAuth auth;
    /**
     * controlUris maps a code byte from a server control packet to a request URI, and controlCodes
     * maps a request start line to the code byte that sendControl writes; either may be null.
     */
    private Map<Integer, String> controlUris;
    private Map<String, Integer> controlCodes;

    static {
        // the shared exception instances carry no stack trace
        StackTraceElement[] elements = new StackTraceElement[0];
        NOT_YET_CONNECTED.setStackTrace(elements);
        RESET_CLOSE.setStackTrace(elements);
        NETWORK_CHANGE_CLOSE.setStackTrace(elements);
        LATER.setStackTrace(elements);
        HANDSHAKE.setStackTrace(elements);
        DIE.setStackTrace(elements);
        DESTROY_CLOSE.setStackTrace(elements);
        IDLE_TIMEOUT.setStackTrace(elements);
    }

    protected Connection(ChannelType type, ConnectionListener2 listener, ConnectionManager2 manager,
            Map<String, String> cacheHeaders, ConnectionAuth auth, Map<Integer, String> controlUris,
            Map<String, Integer> controlCodes) {
        this.type = type;
        this.listener = listener;
        codec = new FrameCodec(150, 1000, 1);
        stats = new ConnectionStats();
        // Must run after stats is assigned, because the field initialisers of HandshakeState
        // create Stopwatch instances from stats.
        handshakeState = new HandshakeState();
        this.manager = manager;
        this.cacheHeaders = cacheHeaders;
        this.auth = auth;
        // Starts the total stopwatch at construction, so it counts from creation rather than from
        // connect.
        stats.total.start();
        this.controlUris = controlUris;
        this.controlCodes = controlCodes;
    }

    /**
     * Returns the value of the first sni= parameter in the raw query, for example "a=1&sni=foo"
     * gives "foo"; a null or empty query, or no such parameter, gives "default".
     */
    private String parseSni(String query) {
        if (query != null && query.length() > 0) {
            for (String param : query.split("&")) {
                if (param.startsWith("sni=")) {
                    return param.substring(4);
                }
            }
        }
        return "default";
    }

    /**
     * Applied in performHandshake once the socket exists: a linger of 4 seconds on close, Nagle
     * disabled, and 64 KiB send and receive buffers.
     */
    private void configureSocket(Socket socket) throws SocketException {
        socket.setSoTimeout(AppConfig.socketTimeout);
        socket.setSoLinger(true, 4);
        socket.setReuseAddress(false);
        socket.setKeepAlive(false);
        socket.setTcpNoDelay(true);
        socket.setReceiveBufferSize(65536);
        socket.setSendBufferSize(65536);
    }

    /**
     * Non-LWS schemes write the encoded buffer unchanged. LWS wraps the buffer's whole backing
     * array into WTLS packets and writes each one, updating lastSendTime and reporting progress as
     * (0, remaining) once per packet.
     */
    private void send(ByteBuffer buffer, Request2.ProgressListener progressListener) throws IOException {
        if (scheme != Scheme.LWS) {
            writeLocked(buffer);
        } else {
            int remaining = buffer.remaining();
            List<Packet> list = new ArrayList<>();
            wtls.wrap(buffer.array(), list);
            for (Packet packet : list) {
                writeLocked(PacketEncoder.encode(packet));
                lastSendTime = SystemClock.elapsedRealtime();
                notifyProgress(progressListener, 0, remaining);
            }
        }
    }

    // a control request goes out as one code byte followed by the request payload
    private boolean sendControl(Request2 request, int code) {
        boolean sent = false;
        try {
            Frame pending = this.pending;
            if (pending == null) {
                logger.warn("[Wtls] " + id + " lwsControl local buffer error");
            } else {
                logger.info("[Wtls] " + id + " lwsControl");
                byte[] payload = request.getBody();
                ControlPacket packet = new ControlPacket(wtls.nextSequence(), wtls.version);
                // The buffer holds one byte for the code plus the payload; for example, code 3
                // with a 10-byte body gives an 11-byte buffer [3, body...], so array() is exactly
                // that content.
                ByteBuffer buffer = ByteBuffer.allocate(payload.length + 1);
                buffer.put((byte) (code & 0xff));
                buffer.put(payload);
                ((Buffer) buffer).flip();
                packet.setPayload(buffer.array());
                writeLocked(PacketEncoder.encode(packet));
                logFrame(pending);
                // The request is recorded as sent and the slot is cleared before the local
                // response is built, so send can accept the next frame.
                sentRequests.put(pending.id(), sentMarker);
                lastSendTime = SystemClock.elapsedRealtime();
                this.pending = null;
                // No server reply is awaited: a local OK response with the request's handler as
                // its callback goes straight to the listener.
                Response2 response = Response2.builder(request, Constants.Status.OK).build();
                response.setCallback(request.getHandler());
                logFrame(response);
                listener.onResponse(this, response);
                sent = true;
            }
        } catch (Throwable t) {
            logger.error("[wtls] " + id + " lws control extra error", t);
        }
        return sent;
    }

    /**
     * Builds one log entry: the connection description, the start line (prefixed with "LWP" for
     * requests), one key:value line per header value, and a closing blank line.
     */
    private void logFrame(Frame frame) {
        StringBuilder builder = new StringBuilder(describe());
        builder.append("\n");
        if (frame instanceof Request2) {
            builder.append("LWP ").append(((Request2) frame).startLine());
        } else {
            builder.append(frame.startLine());
        }
        builder.append("\n");
        for (Map.Entry<String, List<String>> entry : frame.headers().entrySet()) {
            for (String value : entry.getValue()) {
                builder.append(entry.getKey()).append(":").append(value).append("\n");
            }
        }
        builder.append("\n");
        logger.info(builder.toString());
    }

    private void writeLocked(ByteBuffer buffer) throws IOException {
        try {
            writeLock.lock();
            write(buffer);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Only when the pending frame has the heartBeat attribute, the scheme is LWS and the WTLS
     * version is above 0 does it write a WTLS ping in place of the frame and clear pending.
     * Otherwise it returns false and flushRequest sends the frame normally.
     */
    private boolean sendHeartbeat() throws IOException {
        Frame pending = this.pending;
        boolean sent;
        if (pending != null && pending.isTrue(AttributeKeys.heartBeat) && scheme == Scheme.LWS && wtls.version > 0) {
            logger.info("[Wtls] lws heartbeat ping");
            writeLocked(PacketEncoder.encode(wtls.pingPacket()));
            this.pending = null;
            sent = true;
        } else {
            sent = false;
        }
        return sent;
    }

    private Frame pongFrame() {
        // Synthetic 200 response with request id "0", handed to the listener when the server
        // answers a ping.
        return new Response2(200, new RequestId("0", 0));
    }

    /**
     * Hashes 16 random bytes into a name-based UUID and keeps its top 64 bits as hex;
     * Long.toHexString drops leading zeros, so an id can be shorter than 16 digits.
     */
    private String newId() {
        Random random = new Random();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Long.toHexString(UUID.nameUUIDFromBytes(bytes).getMostSignificantBits());
    }

    /**
     * Creates and starts the transport; connect calls it last, after the socket stopwatch has
     * started.
     */
    protected abstract void openChannel() throws IOException;

    void notifyProgress(Request2.ProgressListener progressListener, int sent, int total) {
        if (progressListener != null) {
            progressListener.onProgress(sent, total);
        }
    }

    /**
     * Does not write anything; it only parks the frame for flushRequest. It throws the shared
     * NOT_YET_CONNECTED before connected is set, and LATER while another frame is still pending.
     */
    public void send(Frame frame) throws LaterException, NotYetConnectedException {
        if (!connected) {
            throw NOT_YET_CONNECTED;
        }
        // The check and the set happen under one lock, so two callers cannot both find the slot
        // empty.
        synchronized (lock) {
            if (this.pending != null) {
                throw LATER;
            }
            this.pending = frame;
            return;
        }
    }

    /**
     * Runs once. It removes the connection from the manager, marks it closed and closes the
     * channel, logging any error from that. It then calls onClosed if the connection had been
     * connected, dropping pending first on a reset close, and onError otherwise.
     */
    public void close(Exception cause) {
        if (!closed) {
            manager.remove(this);
            closed = true;
            try {
                logger.error("[Connection] " + id + " close connection", cause);
                closeChannel();
            } catch (Throwable t) {
                logger.error("[Connection] " + id + " close error" + t.getMessage(), t);
            }
            if (connected) {
                if (cause instanceof ResetCloseException) {
                    pending = null;
                }
                listener.onClosed(this, cause);
            } else {
                listener.onError(this, cause);
            }
        }
    }

    public void connect(URI uri, String userAgent) {
        try {
            String storedHost = null;
            this.uri = uri;
            // A URI without an explicit port gives -1, which InetSocketAddress rejects; the catch
            // below turns that error, like any other here, into onError instead of throwing.
            address = new InetSocketAddress(uri.getHost(), uri.getPort());
            scheme = Scheme.parse(uri.getScheme());
            if (scheme == Scheme.LWS) {
                String sni = parseSni(uri.getQuery());
                String ua = userAgent + "/a" + AppConfig.version;
                wtls = new WtlsClient(sni, HexCache.get(sni), ua, null);
                logger.info("[Wtls] " + id + " lws handshake ua " + ua);
                if (sessionStore != null) {
                    storedHost = sessionStore.getHost();
                }
                // A stored session is reused only when the store has no host yet or its host
                // equals this sni, and the host is then recorded as this sni; with a different
                // host the handshake starts without a session.
                if ((storedHost == null || storedHost.equals(sni)) && sessionStore != null) {
                    wtls.setSession(sessionStore.getSession());
                    sessionStore.setHost(sni);
                }
            }
            stats.socket.start();
            openChannel();
        } catch (Throwable t) {
            closed = true;
            logger.error("[Connection] " + id + " connect error", t);
            listener.onError(this, t);
        }
    }

    /**
     * Called only from writeLocked, so implementations run under the write lock.
     */
    protected abstract void write(ByteBuffer buffer) throws IOException;

    protected abstract void closeChannel() throws IOException;

    /**
     * Records the receive time. For LWS it unwraps WTLS records, which may fire the callbacks
     * below, then decodes each resulting application packet. For other schemes it appends to
     * readBuffer and decodes what is there.
     */
    protected void processIncoming(ByteBuffer buffer) {
        lastReceiveTime = SystemClock.elapsedRealtime();
        if (scheme == Scheme.LWS) {
            packets.clear();
            wtls.unwrap(buffer, packets, new WtlsCallback() {
                @Override
                public void onControl(byte[] data) {
                    Connection.this.logger.info("[Wtls] " + Connection.this.id + " server control");
                    // A control packet needs a code byte plus at least one payload byte, and codes
                    // missing from controlUris are ignored; for example, data [5, a, b] becomes a
                    // request to controlUris.get(5) with body [a, b].
                    if (data != null && data.length > 1) {
                        int code = data[0] & 0xff;
                        if (Connection.this.controlUris != null && Connection.this.controlUris.containsKey(code)) {
                            Request2 request = Request2.create(Connection.this.controlUris.get(code),
                                    RequestId.generate(), Request2.DEFAULT_TIMEOUT);
                            request.setHeader("dt", "p");
                            byte[] payload = new byte[data.length - 1];
                            System.arraycopy(data, 1, payload, 0, payload.length);
                            request.setBody(payload);
                            request.attr(AttributeKeys.CONTROL).set(true);
                            request.attr(AttributeKeys.OFFSET).set(0);
                            // OFFSET is 0 and LENGTH is the full packet length, code byte
                            // included.
                            request.attr(AttributeKeys.LENGTH).set(data.length);
                            Connection.this.logFrame(request);
                            // The server-originated request reaches the listener through
                            // onResponse, like any incoming frame.
                            Connection.this.listener.onResponse(Connection.this, request);
                        }
                    }
                }

                @Override
                public void onFailed(String reason) {
                    Connection.this.logger.error("[Wtls] " + Connection.this.id + " onFailed " + reason);
                    if (Connection.this.sessionStore != null) {
                        Connection.this.sessionStore.setSession((WtlsSession) null);
                        Connection.this.sessionStore.setValid(false);
                    }
                    Connection.this.closed = true;
                    WtlsException exception = new WtlsException(reason);
                    Connection.this.listener.onError(Connection.this, exception);
                }

                @Override
                public void onHandshakeDone() {
                    Connection.this.stats.wtls.stop();
                    WtlsSession session = Connection.this.wtls.getSession();
                    String sessionId = HexCache.toHexString(session.getId());
                    Connection.this.logger.info("[Wtls] " + Connection.this.id + " lws handshake done");
                    if (Connection.this.sessionStore != null) {
                        AppConfig.sessionId = sessionId;
                        Connection.this.sessionStore.setSession(session);
                    }
                    Connection.this.listener.onConnected(Connection.this);
                }

                @Override
                public void onPing() {
                    Connection.this.logger.info("[Wtls] " + Connection.this.id + " receive server ping & reply pong");
                    try {
                        Connection.this.writeLocked(PacketEncoder.encode(Connection.this.wtls.pongPacket()));
                    } catch (IOException e) {
                        Connection.this.logger.error("[Wtls] " + Connection.this.id + " reply pong error", e);
                    }
                }

                @Override
                public void onPong() {
                    Connection.this.logger.info("[Wtls] " + Connection.this.id + " server pong");
                    Connection.this.listener.onResponse(Connection.this, Connection.this.pongFrame());
                }

                @Override
                public void reAuth() {
                    Connection.this.stats.wtls.stop();
                    WtlsSession session = Connection.this.wtls.getSession();
                    String sessionId = HexCache.toHexString(session.getId());
                    Connection.this.logger.info("[Wtls] " + Connection.this.id + " lws handshake done, need reAuth");
                    if (Connection.this.sessionStore != null) {
                        AppConfig.sessionId = sessionId;
                        Connection.this.sessionStore.setSession(session);
                        Connection.this.sessionStore.setValid(false);
                    }
                    Connection.this.listener.onConnected(Connection.this);
                }

                @Override
                public void refreshSession() {
                    Connection.this.logger.info("[Wtls] " + Connection.this.id + " lws handshake session refresh");
                    if (Connection.this.sessionStore != null) {
                        Connection.this.sessionStore.setSession((WtlsSession) null);
                        Connection.this.sessionStore.setValid(false);
                    }
                    try {
                        Connection.this.performHandshake();
                    } catch (IOException e) {
                        Connection.this.closed = true;
                        Connection.this.logger.error("[Wtls] " + Connection.this.id + " connect error", e);
                        Connection.this.listener.onError(Connection.this, e);
                    }
                }
            });
            // Each unwrapped packet is decoded from a fresh buffer and nothing carries over
            // between packets, unlike the plain branch.
            for (byte[] packet : packets) {
                for (Frame frame : codec.decode(ByteBuffer.wrap(packet))) {
                    logFrame(frame);
                    listener.onResponse(this, frame);
                }
            }
        } else {
            // plain stream: keep partial data until a whole frame is decoded
            readBuffer.put(buffer);
            ((Buffer) readBuffer).flip();
            for (Frame frame : codec.decode(readBuffer)) {
                logFrame(frame);
                listener.onResponse(this, frame);
            }
            // compact moves whatever decode left unread, from position to limit, to the front of
            // the buffer and reopens it for writing, so the next read appends after it.
            readBuffer.compact();
        }
    }

    /**
     * May return null before the transport exists; describe allows for that.
     */
    protected abstract Socket getSocket();

    public Frame getPendingRequest() {
        return pending;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, byte[]> getCacheEntries() {
        return sentRequests;
    }

    /**
     * Configures the socket from getSocket, so that socket must exist, and stops the socket
     * stopwatch. For LWS it writes the handshake packet, and completion arrives later via
     * onHandshakeDone or reAuth in processIncoming; other schemes are reported connected right
     * away.
     */
    protected void performHandshake() throws HandshakeException, SocketException {
        configureSocket(getSocket());
        stats.socket.stop();
        if (scheme == Scheme.LWS) {
            try {
                HandshakePacket packet = wtls.handshakePacket();
                // True when the WtlsClient put a session into the handshake packet.
                sessionReused = packet.getSession() != null;
                stats.setReused(sessionReused);
                stats.wtls.start();
                logger.warn("[Handshake] " + id + " with reuse " + sessionReused);
                writeLocked(PacketEncoder.encode(packet));
            } catch (Exception e) {
                logger.error("[Wtls] " + id + " handshake error", e);
                throw HANDSHAKE;
            }
        } else {
            listener.onConnected(this);
        }
    }

    /**
     * Returns true only if the headers had been sent, so the caller can tell whether the reset
     * changed anything.
     */
    public boolean resetCacheHeader() {
        logger.info("[CACHE-HEADER] " + id + " refresh");
        return headersSent.compareAndSet(true, false);
    }

    /**
     * Steps run in order: heartbeat, then control requests matched by exact start line, then cache
     * headers on the first request, then a normal encode and write. Each path that sends clears
     * pending, and a null pending does nothing.
     */
    public void flushRequest() throws IOException {
        Frame pending = this.pending;
        if (pending != null && !sendHeartbeat()) {
            if (controlCodes != null && pending instanceof Request2) {
                Request2 request = (Request2) pending;
                String startLine = request.startLine();
                if (controlCodes.containsKey(startLine)) {
                    sendControl(request, controlCodes.get(startLine).intValue());
                    return;
                }
            }
            // The compareAndSet runs before the null and empty checks, so for a Request2 the flag
            // turns true on the first request even when there are no cache headers.
            if (pending instanceof Request2 && headersSent.compareAndSet(false, true) && cacheHeaders != null
                    && !cacheHeaders.isEmpty()) {
                for (Map.Entry<String, String> entry : cacheHeaders.entrySet()) {
                    String key = entry.getKey();
                    // A header already set on the request wins over the cached value.
                    if (!pending.hasHeader(key)) {
                        pending.setHeader(key, entry.getValue());
                    }
                }
                // Lists the cached header names separated by spaces in map iteration order; for
                // example, keys a and b give "a b".
                pending.setHeader("cache-header", StringUtil.join(cacheHeaders.keySet().iterator(), ' '));
                logger.info("[CACHE-HEADER] " + id + " request " + pending.startLine());
            }
            send(codec.encode(pending), null);
            logFrame(pending);
            // Only requests are recorded in sentRequests.
            if (pending instanceof Request2) {
                sentRequests.put(pending.id(), sentMarker);
            }
            this.pending = null;
        }
    }

    /**
     * Skips the ping if anything arrived within the last 5000 ms. Otherwise it writes a WTLS ping
     * directly, bypassing pending, and only logs write errors.
     */
    public void pingIfIdle() {
        if (SystemClock.elapsedRealtime() - lastReceiveTime < 5000L) {
            logger.info("[Connection] ping checked, last received less than 5s");
        } else {
            try {
                logger.info("[Connection] need to ping " + describe());
                writeLocked(PacketEncoder.encode(wtls.pingPacket()));
            } catch (IOException e) {
                logger.error("[Connection] ping exception", e);
            }
        }
    }

    /**
     * Produces "[id local >>> remote]", or "[id NotYetConnected]" when there is no socket.
     */
    public String describe() {
        StringBuilder builder = new StringBuilder("[");
        if (id != null) {
            builder.append(id).append(" ");
        }
        Socket socket = getSocket();
        if (socket != null) {
            builder.append(socket.getLocalSocketAddress()).append(" >>> ");
            builder.append(socket.getRemoteSocketAddress());
        } else {
            builder.append("NotYetConnected");
        }
        return builder.append("]").toString();
    }

    public URI getUri() {
        return uri;
    }

    public String getConnectionId() {
        return id;
    }

    /**
     * This is the only exception type here without a default message; the others use their class
     * name.
     */
    public static class HandshakeException extends IOException {
        public HandshakeException() {}

        public HandshakeException(String message) {
            super(message);
        }
    }

    public static class IdleTimeOutException extends IOException {
        public IdleTimeOutException() {
            super("IdleTimeOutException");
        }
    }

    public static class PingTimeOutException extends IOException {
        public PingTimeOutException() {
            super("PingTimeOutException");
        }
    }

    public static class ConnectException extends IOException {
        public ConnectException() {
            super("ConnectException");
        }
    }

    public static class DieException extends IOException {
        public DieException() {
            super("DieException");
        }
    }

    public static class LaterException extends IOException {
        public LaterException() {
            super("LaterException");
        }
    }

    public static class NetworkChangeCloseException extends IOException {
        public NetworkChangeCloseException() {
            super("NetworkChangeCloseException");
        }
    }

    public static class DestroyCloseException extends IOException {
        public DestroyCloseException() {
            super("DestroyCloseException");
        }
    }

    public static class ResetCloseException extends IOException {
        public ResetCloseException() {
            super("ResetCloseException");
        }
    }

    public static class NotYetConnectedException extends IOException {
        public NotYetConnectedException() {
            super("NotYetConnectedException");
        }
    }

    /** Where a connection takes its frames to send from, and tells what became of them. */
    public interface ConnectionCallback {
        Frame pollRequest(Connection connection, long timeout);

        void onSend(Frame frame, Connection connection);

        /** The frame was not sent; it goes back to its queue. */
        void onRequestSent(Connection connection, Frame frame);

        /** A frame may wait to be sent. */
        void onIdle();
    }

    /**
     * onResponse receives every incoming frame, including server control requests and the
     * synthetic pong and OK responses; close chooses between onClosed and onError by whether
     * connected was set.
     */
    public interface ConnectionListener2 {
        void onConnected(Connection connection);

        void onResponse(Connection connection, Frame frame);

        void onClosed(Connection connection, Throwable cause);

        void onError(Connection connection, Throwable cause);
    }

    /** Progress of the handshake and auth: ready once "/reg" succeeded. */
    public class HandshakeState {
        public volatile boolean ready;
        public final ConnectionStats.Stopwatch timeout = stats.new Stopwatch("handshake");
        public final ConnectionStats.Stopwatch pingTimer = stats.new Stopwatch("ping");

        public void setReady(boolean ready) {
            this.ready = ready;
        }
    }

    public enum Scheme {
        TCP,
        TLS,
        LWS;

        /**
         * The match is case-sensitive: null or any other name, such as "LWS" or "ws", yields TCP.
         */
        public static Scheme parse(String name) {
            return "lws".equals(name) ? LWS : "tls".equals(name) ? TLS : TCP;
        }
    }

    public enum ChannelType {
        NIO,
        BIO,
        EXTERNAL
    }
}
