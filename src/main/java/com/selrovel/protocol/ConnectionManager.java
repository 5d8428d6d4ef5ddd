/*
 * Keeps one primary ("master") connection, an optional backup that can take the master's place,
 * and up to two "slaver" connections, and routes outgoing frames through two queues that those
 * connections poll. enqueue records each request in pendingRequests, arms a timeout or backup
 * timer, and puts the frame in masterQueue or slaverQueue; the I/O layer in connectionIo then
 * calls pollRequest, onSend, onResponse, onClosed and onError. A new connection either reuses the
 * session with a ping or runs ConnectionAuthTask, and token or device auth ends in
 * onConnectionReady, which resumes the queue. Whichever path removes a request from
 * pendingRequests first (response, timeout or local reply) decides its outcome. Connects, closes,
 * auth and listener notifications run as tasks on taskExecutor.
 */
package com.selrovel.protocol;

import android.content.Context;
import android.os.SystemClock;

import com.selrovel.protocol.android.ConfigWrapper;
import com.selrovel.protocol.android.ConnectionListener;
import com.selrovel.protocol.android.DeviceListener;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.ResponseHandler;
import com.selrovel.protocol.android.ServerConfig;
import com.selrovel.protocol.android.TokenListener;
import com.selrovel.protocol.attribute.AttributeKeys;
import com.selrovel.protocol.callback.Listener;
import com.selrovel.protocol.codec.DeviceInfo;
import com.selrovel.protocol.codec.DigestUtil;
import com.selrovel.protocol.codec.HexCache;
import com.selrovel.protocol.codec.StringUtil;
import com.selrovel.protocol.connection.Connection;
import com.selrovel.protocol.connection.ConnectionAuth;
import com.selrovel.protocol.connection.ConnectionManager2;
import com.selrovel.protocol.connection.KeepAlive;
import com.selrovel.protocol.connection.NioConnector;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Frame;
import com.selrovel.protocol.core.FrameState;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.RequestId;
import com.selrovel.protocol.core.Response2;
import com.selrovel.protocol.dispatch.CommandRouter;
import com.selrovel.protocol.dispatch.HandlerRegistry;
import com.selrovel.protocol.discovery.ServerLocator;
import com.selrovel.protocol.task.TaskExecutor;
import com.selrovel.protocol.log.LogHelper;
import com.selrovel.protocol.log.LogUploader;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.LoggerRegistry;
import com.selrovel.protocol.network.info.NetworkInfo;
import com.selrovel.protocol.network.info.NetworkType;

import java.io.IOException;
import java.net.SocketException;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Implements the connection, keep-alive and router callback interfaces, so this instance is what
 * KeepAlive, the connectors and createConnection call back into.
 */
public class ConnectionManager implements AttributeKeys, Connection.ConnectionListener2, Connection.ConnectionCallback,
        KeepAlive.KeepAliveCallback, CommandRouter.Handler2 {
    TaskExecutor taskExecutor;
    /**
     * Volatile because executor tasks read it while onConnectionReady can swap it with
     * backupConnection; resetMaster sets it to null.
     */
    volatile Connection masterConnection;
    /**
     * Created by BackupTimerTask while the master is ready; onConnectionReady promotes it to
     * master and demotes the old master into this field before closing it.
     */
    volatile Connection backupConnection;
    /**
     * Capped by ConnectionRole.SLAVER.value (2) in initConnection; copy-on-write so timer tasks
     * can iterate while close callbacks remove entries.
     */
    volatile List<Connection> slaverConnections;
    List<ConnectionListener> listeners;
    Logger logger = LoggerRegistry.getSdkLogger();
    /**
     * Chosen by initIo: a NioConnector for NIO, or the connection-package ConnectionManager for
     * BIO.
     */
    ConnectionManager2 connectionIo;

    /**
     * Started when the master closes or fails to connect and stopped when a master becomes ready;
     * it calls back onKeepAlive, which runs ensureConnections.
     */
    KeepAlive reconnector;
    /**
     * Supplies the server URI for each connect; onConnectionReady prioritizes the URI that worked
     * and onError reports the one that failed.
     */
    ServerLocator uriProvider;
    ServerConfig config;
    NetworkInfo networkInfo;
    /**
     * Given only to master-role connections (master and backup), never to slavers; once enabled, a
     * reconnecting master skips token auth and sends a ping instead.
     */
    ConnectionAuth sessionState;

    /**
     * Frames for master-role connections; paused when the master closes, resumed when it is ready,
     * and configured with the no-auth URIs so auth-needing frames wait.
     */
    FrameState masterQueue = new FrameState();
    FrameState slaverQueue = new FrameState();
    /**
     * Request id to request for everything still awaiting an answer; synchronized map because
     * responses, timeouts and close handling touch it from different threads.
     */
    final Map<String, Request2> pendingRequests = Collections.synchronizedMap(new HashMap<String, Request2>());

    /**
     * Last token given to authenticate; while null, ConnectionAuthTask takes the device-auth path.
     * resetState clears it.
     */
    volatile String authToken = null;

    /**
     * Set at construction, so the first heartbeat can go out no earlier than 120 s after this
     * object is built.
     */
    private long lastHeartbeatTime = SystemClock.elapsedRealtime();
    /**
     * Device-auth request in flight; a non-null value stops ConnectionAuthTask from starting a
     * second one, and resetMaster withdraws it.
     */
    private Request2 deviceAuthRequest = null;
    /**
     * Token-auth request in flight; checked the same way for master connections and cleared by its
     * handler or by resetMaster.
     */
    private Request2 authRequest = null;
    /**
     * Runs while slaver traffic has drained; enqueue replaces it with slaverPingTimer when slaver
     * frames arrive again.
     */
    private SlaverIdleTask slaverIdleTimer = null;
    /**
     * Runs while slaver traffic is active; startSlaverIdleTimer stops it when the idle timer takes
     * over.
     */
    private SlaverPingTask slaverPingTimer = null;
    /**
     * Guards the swap between the two slaver timers; callers check the fields without the lock
     * first, then recheck inside it.
     */
    private ReentrantLock timerLock = new ReentrantLock();

    // requests that are dropped when the master connection goes down
    private List<Request2> inflightRequests = new CopyOnWriteArrayList<Request2>();

    /**
     * Stores the raw config first, then lets updateConfig wrap it and push its settings into both
     * queues; with a null config that step is skipped and config stays null.
     */
    public ConnectionManager(TaskExecutor taskExecutor, ServerConfig config, ServerLocator uriProvider) {
        this.config = config;
        slaverConnections = new CopyOnWriteArrayList<Connection>();
        this.taskExecutor = taskExecutor;
        listeners = new CopyOnWriteArrayList<ConnectionListener>();
        reconnector = new KeepAlive(taskExecutor, this);
        this.uriProvider = uriProvider;
        if (config != null) {
            updateConfig(config);
        }
        sessionState = new ConnectionAuth();
    }

    /**
     * Auth runs on the executor, not on the callback thread that asked for it; callback may be
     * null, as onConnected passes.
     */
    private void scheduleAuth(Connection connection, ResponseHandler<Response2> callback) {
        this.taskExecutor.submit(new ConnectionAuthTask(connection, callback));
    }

    /**
     * Null-tolerant, so callers can pass fields that may already have been cleared.
     */
    private void closeConnection(Connection connection, IOException error) {
        if (connection != null) {
            connection.close(error);
        }
    }

    /**
     * Copies config.authHeaders onto the request, skipping any entry whose key or value is empty,
     * so blank values are never sent as headers.
     */
    private void applyAuthHeaders(Request2 request) {
        if (this.config.authHeaders() != null && this.config.authHeaders().size() > 0) {
            for (Map.Entry<String, String> item : this.config.authHeaders().entrySet()) {
                String key = item.getKey();
                String value = item.getValue();
                if (StringUtil.isNotEmpty(key) && StringUtil.isNotEmpty(value)) {
                    request.setHeader(item.getKey(), item.getValue());
                }
            }
        }
    }

    /**
     * Listener delivery happens in a NotifyTask on the executor, so listeners run after this
     * method returns.
     */
    private void notifyDisconnected(Throwable error) {
        this.taskExecutor.submit(new NotifyTask(ConnectionEvent.DISCONNECTED, error));
    }

    /**
     * Polls masterQueue for the given sequence, but hands a frame back to the queue and returns
     * null when the connection is already closed, or when it is not yet ready (its paused flag,
     * set true by onConnectionReady, is still false) and the queue says the frame needs auth.
     */
    private Frame findPendingMessage(Connection connection, long sequence) {
        Frame pending = masterQueue.poll(sequence);
        if (pending != null) {
            // Requeued instead of dropped so the frame can go out on the next connection that
            // polls.
            if (connection.closed) {
                this.logger.info("[Trace] " + connection.describe()+" "+ pending.path());
                masterQueue.add(pending);
                return null;
            }
            else if (!connection.paused && masterQueue.needsAuth(pending)){
                // Only no-auth URIs may pass on an unready connection; anything else waits for
                // onConnectionReady.
                this.logger.error("[Trace] " + connection.describe() + ", NotAuth yet "+pending.path());
                masterQueue.add(pending);
                return null;
            }
        }
        return pending;
    }

    /**
     * Full wipe used by reset(): the token, both queues, all pending requests and the session are
     * dropped, so the next master has to authenticate again.
     */
    private void resetState(IOException error) {
        authToken = null;
        masterQueue.clear();
        slaverQueue.clear();
        pendingRequests.clear();
        sessionState.reset();
        notifyDisconnected(error);
    }

    private void notifyConnectFailed(Throwable error) {
        this.taskExecutor.submit(new NotifyTask(ConnectionEvent.FAILED, error));
    }

    /**
     * Connects on the executor and arms a 60 s (1 * 60 * 1000 ms) guard task that closes the
     * connection with a HandshakeException if, by then, it has neither connected nor closed.
     */
    private void startConnect(final Connection connection) {
        this.taskExecutor.submit(new TaskExecutor.Task("connect") {
            @Override
            public void run() {
                if (connection != null) {
                    URI uri = uriProvider.getServerUri();
                    logger.infoFormat("[Connection] start connection %s to %s", uri, connection.describe());
                    // A missing URI goes through onError, so it takes the same path as a socket
                    // failure: master reset, reconnector start and listener notification.
                    if (uri == null) {
                        onError(connection, new SocketException("uri is null"));
                    }
                    else {
                        connection.connect(uri, config.vhost());
                    }
                }
            }
        });

        connectionIo.stop();

        // Delay 1 * 60 * 1000 = 60000 ms counted from submission, not from the actual connect
        // attempt.
        final TaskExecutor.Task timeoutTask = new TaskExecutor.Task("connect-timeout", 1 * 60 * 1000) {
            @Override
            public void run() {
                if (connection != null && !connection.connected && !connection.closed) {
                    connection.close(new Connection.HandshakeException("connect timeout"));
                }
            }
        };
        this.taskExecutor.submit(timeoutTask);
        if (connection != null) {
            // Stored under taskTimeout so onConnectionReady and onError can cancel the guard once
            // the outcome is known.
            connection.attr(taskTimeout).set(timeoutTask);
        }
    }

    /**
     * Despite its name, this closes every slaver connection with the given error on the executor;
     * the master and the listeners are left alone.
     */
    private void notifyClosed(final IOException error) {
        if (!slaverConnections.isEmpty()) {
            this.taskExecutor.submit(new TaskExecutor.Task("close") {
                @Override
                public void run() {
                    for (Connection slaver : slaverConnections) {
                        closeConnection(slaver, error);
                    }
                }
            });
        }
    }

    /**
     * Starts the idle countdown only when no idle timer exists and slaverQueue is empty, and stops
     * the ping timer in the same locked step, so at most one of the two slaver timers runs at a
     * time.
     */
    private void startSlaverIdleTimer() {
        if (this.slaverIdleTimer == null && this.slaverQueue.isEmpty()) {
            this.timerLock.lock();
            try {
                if (this.slaverIdleTimer == null) {
                    this.slaverIdleTimer = new SlaverIdleTask("slaver-idle");
                    this.taskExecutor.submit(this.slaverIdleTimer);
                    this.logger.info("[Connection] slave idle timer start");
                }
                // The ping timer needs both stop() and cancel(), because SlaverPingTask resubmits
                // itself on every run.
                if (this.slaverPingTimer != null) {
                    this.slaverPingTimer.stop();
                    this.taskExecutor.cancel(this.slaverPingTimer);
                    this.slaverPingTimer = null;
                    this.logger.info("[Connection] slave ping timer stop");
                }
            }
            finally {
                this.timerLock.unlock();
            }
        }
    }

    /**
     * Salvages unanswered work from a closing or failed connection: the frame it was handling and
     * its cached sent-but-unanswered entries are requeued on the queue matching its role, or
     * answered locally with NETWORK_BROKEN. Synchronized on this so concurrent close and error
     * callbacks do not requeue the same request twice.
     */
    private void retryPendingRequests(Connection connection) {
        try {
            synchronized (this) {
                Frame pending = connection.getPendingRequest();
                if (pending != null) {
                    // Removing and re-putting the entry checks that the request is still pending;
                    // if a timeout or response already claimed it, nothing is requeued.
                    Request2 localRequest = this.pendingRequests.remove(pending.id());
                    if (localRequest != null) {
                        // Gives up once requestId().count() exceeds 5, e.g. 6 gets NETWORK_BROKEN
                        // while 5 is requeued; unlike the cache path below, this path does not
                        // check the retry attribute.
                        if (localRequest.requestId().count() > 5) {
                            logger.warn("[Request] retry than 5 times , ignore");
                            respondLocally(localRequest, Constants.Status.NETWORK_BROKEN);
                            this.inflightRequests.remove(localRequest);
                        }
                        else {
                            pendingRequests.put(pending.id(), localRequest);
                            logger.info("[Request] request wait buffer " + pending.requestId());
                            if (connection.attr(connectType).get() == ConnectionRole.MASTER) {
                                masterQueue.add(pending);
                            }
                            else {
                                slaverQueue.add(pending);
                            }
                        }
                    }
                }

                if (!connection.getCacheEntries().isEmpty()) {
                    // Iterates over a copy of the keys because the cache is cleared after the
                    // loop, and other callbacks such as onResponse remove entries from it.
                    Set<String> pendingKeys = new HashSet<String>(connection.getCacheEntries().keySet());
                    for (String key : pendingKeys) {
                        // Keys no longer in pendingRequests were already answered or timed out and
                        // are skipped.
                        if (this.pendingRequests.isEmpty() || !this.pendingRequests.containsKey(key)) {
                            continue;
                        }
                        Request2 request = this.pendingRequests.remove(key);
                        logger.info("[Request] retry none response request " + key + " " + connection.describe());
                        // Requests marked not retryable (auth and ping requests set retry to
                        // false) fail at once with NETWORK_BROKEN rather than being replayed.
                        if (!request.isTrue(retry)) {
                            this.inflightRequests.remove(request);
                            respondLocally(request, Constants.Status.NETWORK_BROKEN);
                            continue;
                        }
                        else if (request.requestId().count() > 5) {
                            logger.warn("[Request] retry than 5 times , ignore");
                            this.inflightRequests.remove(request);
                            respondLocally(request, Constants.Status.NETWORK_BROKEN);
                            continue;

                        }
                        this.pendingRequests.put(request.id(), request);
                        if (connection.attr(connectType).get() == ConnectionRole.MASTER) {
                            masterQueue.add(request);
                        }
                        else {
                            slaverQueue.add(request);
                        }
                    }
                    // Cleared so a later close or error on the same connection does not replay
                    // these entries again.
                    connection.getCacheEntries().clear();
                }
            }
        }
        catch (Throwable e) {
            logger.error("[Retrieve] error", e);
        }
    }

    /**
     * Detaches the master and withdraws any in-flight device-auth or token-auth request from
     * pendingRequests, inflightRequests and masterQueue and cancels its timeout. This reopens the
     * ConnectionAuthTask guards, so the next master starts auth from scratch; a late reply to a
     * withdrawn request is logged as arriving after timeout.
     */
    private void resetMaster() {
        logger.info("[Connection] reset master " + this.masterConnection);
        this.masterConnection = null;
        if (this.deviceAuthRequest != null) {
            String id = this.deviceAuthRequest.id();
            this.pendingRequests.remove(id);
            this.inflightRequests.remove(deviceAuthRequest);
            this.masterQueue.remove(deviceAuthRequest);
            TaskExecutor.Task task = deviceAuthRequest.attr(taskTimeout).get();
            if (task != null) {
                this.taskExecutor.cancel(task);
            }
            logger.debug("[Connection] reset master connection, auth " + this.deviceAuthRequest.path() + " " + id);
            this.deviceAuthRequest = null;
        }
        if (this.authRequest != null) {
            String id = this.authRequest.id();
            this.pendingRequests.remove(id);
            this.inflightRequests.remove(authRequest);
            this.masterQueue.remove(authRequest);
            TaskExecutor.Task task = authRequest.attr(taskTimeout).get();
            if (task != null) {
                this.taskExecutor.cancel(task);
            }
            logger.debug("[Connection] reset master connection, auth " + this.authRequest.path() + " " + id);
            this.authRequest = null;
        }
    }

    private void notifyConnected() {
        this.taskExecutor.submit(new NotifyTask(ConnectionEvent.CONNECTED, null));
    }

    private void notifyUnavailable() {
        this.taskExecutor.submit(new NotifyTask(ConnectionEvent.UNAVAILABLE, null));
    }

    /**
     * Called by the I/O layer to fetch the next frame to send; the elapsed argument is passed
     * straight to the queue poll as the sequence.
     */
    @Override
    public Frame pollRequest(Connection connection, long elapsed) {
        Frame pending = null;
        try {
            if (connection.attr(connectType).get() == ConnectionRole.MASTER) {
                pending = findPendingMessage(connection, elapsed);
                // A wifiOnly request on a known non-WIFI network is cancelled with
                // REQUEST_CANCELLED and the poll repeats; each cancelled request has left the
                // queue, so the recursion ends at a sendable frame or null. With networkInfo null
                // the request is sent.
                if (pending instanceof Request2 && pending.isTrue(wifiOnly)) {
                    if (this.networkInfo != null && this.networkInfo.type != NetworkType.WIFI) {
                        this.respondLocally((Request2) pending, Constants.Status.REQUEST_CANCELLED);
                        pending = pollRequest(connection, elapsed);
                    }
                }
            }
            else {
                // Slaver frames skip the closed and auth checks that findPendingMessage applies to
                // the master.
                pending = slaverQueue.poll(elapsed);
            }
        }
        catch (Exception e) {
            logger.error("[IO] poll message error", e);
        }
        return pending;
    }

    public void reset() {
        // Closes nothing itself: only state is cleared and DISCONNECTED is posted with
        // Connection.resetCloseError.
        resetState(Connection.resetCloseError);
    }

    /**
     * Wraps the config and pushes its no-auth URIs and vhost into both queues; HexCache.cache is
     * static, so the pubkeys set here are shared by every instance in the process.
     */
    public void updateConfig(ServerConfig conf) {
        config = new ConfigWrapper(conf);
        masterQueue.setNoAuthUris(conf.noAuthUris());
        masterQueue.setVhost(conf.vhost());
        slaverQueue.setNoAuthUris(conf.noAuthUris());
        slaverQueue.setVhost(conf.vhost());
        HexCache.cache = conf.pubkeys();
    }

    public void addListener(ConnectionListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Keeps the current connector when it already matches the requested channel; otherwise it
     * clears the old one and builds and starts the new kind. A channel that is neither NIO nor BIO
     * changes nothing.
     */
    void initIo(Connection.ChannelType channel) {
        if (channel == Connection.ChannelType.NIO) {
            try {
                if (this.connectionIo != null) {
                    if (this.connectionIo instanceof NioConnector) {
                        return;
                    }
                    else {
                        this.connectionIo.clear();
                    }
                }
                // NIO uses NioConnector; both connector kinds get the no-ack push and RPC URIs
                // from config.
                this.connectionIo = new NioConnector(this.taskExecutor, this, config.noAckPushUri(), config.noAckRpcUri());
                this.connectionIo.start();
            }
            catch (Exception e) {
                logger.error("[IO] nio poll error", e);
            }
        }
        if (channel == Connection.ChannelType.BIO) {
            try {
                if (this.connectionIo != null) {
                    if (this.connectionIo instanceof com.selrovel.protocol.connection.ConnectionManager) {
                        return;
                    }
                    else {
                        this.connectionIo.clear();
                    }
                }
                // Fully qualified because this class shares the simple name ConnectionManager with
                // the BIO connector.
                this.connectionIo = new com.selrovel.protocol.connection.ConnectionManager(
                        this.taskExecutor, this,
                        config.noAckPushUri(), config.noAckRpcUri());
                this.connectionIo.start();
            }
            catch (Exception e) {
                logger.error("[IO] bio poll error", e);
            }
        }
    }

    /**
     * Synchronized so concurrent ensureConnections and enqueue calls cannot create two masters or
     * more slavers than the cap; initIo runs even when the call then returns early.
     */
    synchronized void initConnection(Connection.ChannelType channel, ConnectionRole connectType) {
        Connection connection = null;
        initIo(channel);

        Map<String, String> headers = buildHeaders();
        if (connectType == ConnectionRole.MASTER) {
            if (this.masterConnection != null) {
                logger.infoFormat("[Connection] master connection already init %s", this.masterConnection.describe());
                return;
            }
            // The master gets sessionState so session reuse works across reconnects; slavers get
            // null below.
            connection = this.connectionIo.createConnection(this, headers, this.sessionState);
            this.masterConnection = connection;
        }
        else {
            // SLAVER.value is 2, so with two slavers already open this call creates nothing and
            // connection stays null.
            if (this.slaverConnections.size() < ConnectionRole.SLAVER.value) {
                connection = this.connectionIo.createConnection(this, headers, null);
                this.slaverConnections.add(connection);
            }
        }
        if (connection != null) {
            // This role attribute is what pollRequest, retryPendingRequests and onRequestSent use
            // to choose between masterQueue and slaverQueue.
            connection.attr(AttributeKeys.connectType).set(connectType);
            logger.infoFormat("[Connection] init connection %s %s to %s", channel, connectType, connection.describe());
            startConnect(connection);
        }
    }

    /**
     * Marks the connection connected, logs the network type, then picks between session reuse and
     * full auth. Session reuse applies only to a master-role connection while sessionState is
     * enabled; every other case schedules ConnectionAuthTask with no callback.
     */
    @Override
    public void onConnected(final Connection connection) {
        connection.connected = true;
        String type = null;
        String subType = null;
        if (this.networkInfo != null) {
            type = this.networkInfo.type.name;
            subType = this.networkInfo.extra;
            this.networkInfo.reset();
        }
        logger.info("[Connection] network connected " + connection.describe());

        // If no usable network info was cached (null or not available), it is re-queried from
        // DeviceInfo so the connect event logs a real type; the short-circuit keeps a null
        // networkInfo from being read.
        if (type == null || !this.networkInfo.available) {
            this.networkInfo = DeviceInfo.networkInfo((Context)null);
            type = this.networkInfo.type.name;
            subType = this.networkInfo.extra;
        }
        LogHelper.logTextEvent(System.currentTimeMillis(), type, subType, config.vhost(), AppConfig.logEventName);
        // With the session reused, no token is sent: a non-retryable "/!" ping is queued and the
        // connection is made ready right away, without waiting for the ping's reply.
        if (connection.attr(connectType).get() == ConnectionRole.MASTER && sessionState.isEnabled()) {
            Request2 request = Request2.create("/!", RequestId.generate(), (int) AppConfig.pingTimeout);
            request.attr(AttributeKeys.retry).set(false);
            request.setHandler(new ResponseHandler<Response2>() {
                @Override
                public void on(Response2 item) {
                    logger.info("[Connection] session reuse ping response " + item.status().code);
                }
            });
            enqueue(request);
            onConnectionReady(connection);
        }
        else {
            scheduleAuth(connection, null);
        }
    }

    /**
     * Response2 frames complete a pending request; any other frame is treated as a server push and
     * cast to Request2.
     */
    @Override
    public void onResponse(Connection connection, Frame frame) {
        if (frame instanceof Response2) {
            String key = frame.id();
            // Removing the entry claims the request; null means a timeout or local reply got there
            // first, so the response is only logged and dropped.
            Request2 localRequest = this.pendingRequests.remove(key);
            if (localRequest == null) {
                this.logger.debugFormat("[Request] Receive response after timeout %s %s", ((Response2) frame).path(), key);
            }
            else {
                inflightRequests.remove(localRequest);
                TaskExecutor.Task task = localRequest.attr(taskTimeout).get();
                if (task != null) {
                    this.taskExecutor.cancel(task);
                }
                // Drops the id from the connection's cache so retryPendingRequests will not replay
                // an answered request if the connection later closes.
                connection.getCacheEntries().remove(key);
                localRequest.setFinishTime(SystemClock.elapsedRealtime());
                Response2 response = (Response2) frame;
                // A finished slaver request may leave slaverQueue empty, which lets the idle
                // countdown start.
                if (localRequest.hasAttribute(AttributeKeys.slaver)) {
                    startSlaverIdleTimer();
                }

                logAccess(localRequest, response, listeners);
                // Requests marked remote are handed back through LWP; the others go to their own
                // handler, and with no handler the response is only logged.
                if (localRequest.isTrue(remote)) {
                    LWP.deliverResponse(response);
                }
                else if (localRequest.getHandler() == null) {
                    logger.warn("[Request] Reply is null " + localRequest.path());
                }
                else {
                    localRequest.getHandler().on(response);
                }
            }
        }
        else {
            final Request2 request = (Request2) frame;
            int header = request.attr(headerSize).get();
            int body = request.attr(bodySize).get();
            this.logger.infoFormat("[Push] receive %s %s %s", request.path(), request.id(), header * 2 + body);
            this.logger.error(String.format("[Push] size %s %s", header, body));
            for (ConnectionListener listener : listeners) {
                // Sent size 0 is reported because this is an inbound push; received size is header
                // + body, e.g. 20 + 100 = 120.
                listener.onRequest(0, header + body, request.path());
            }
            // When local code answers the push, the reply goes onto masterQueue to be sent back,
            // unless the push carries noAck set to true.
            request.setHandler(new ResponseHandler<Response2>() {
                @Override
                public void on(Response2 response) {
                    Boolean noAckValue = request.attr(AttributeKeys.noAck).get();
                    if (noAckValue == null || !noAckValue) {
                        masterQueue.add(response);
                    }
                    logger.infoFormat("[Push] callback %s %s %s", request.path(), request.id(), response.path());
                }
            });
            // dispatch returns false when no local handler took the push; it is then marked remote
            // and passed to LWP.
            if (!HandlerRegistry.dispatch(request)) {
                request.attr(remote).set(true);
                LWP.deliverRequest(request);
            }
        }
    }

    /**
     * Handles a close differently for the master, the backup and slavers; only the master close
     * notifies listeners and restarts the reconnector.
     */
    @Override
    public void onClosed(Connection connection, Throwable throwable) {
        if (connection == this.masterConnection) {
            masterQueue.pause();
            // Requeueing runs before resetMaster so that the auth requests it may put back are
            // then removed again and not replayed on the next master.
            retryPendingRequests(connection);
            resetMaster();
            logger.error("[Connection] master disconnect " + connection.describe(), throwable);
            notifyDisconnected(throwable);
            // With alwaysReconnect set, every master close restarts the reconnector; without it, a
            // DestroyCloseException close, as used when a backup is promoted, does not.
            if (AppConfig.alwaysReconnect) {
                reconnector.start();
            }
            else if (!(throwable instanceof Connection.DestroyCloseException)) {
                reconnector.start();
            }

            // Requests tagged dropOnDisconnect are not carried over: each is removed from
            // pendingRequests and its timeout is cancelled, so no timeout reply is produced for
            // it. Removing while iterating is allowed on a CopyOnWriteArrayList, which iterates a
            // snapshot.
            for (Request2 request : inflightRequests) {
                String id = request.id();
                this.inflightRequests.remove(request);
                this.pendingRequests.remove(id);
                TaskExecutor.Task task = request.attr(taskTimeout).get();
                if (task != null) {
                    this.taskExecutor.cancel(task);
                }
            }

        }
        else if (connection == this.backupConnection) {
            // Whatever the backup had taken is requeued before the backup reference is dropped.
            retryPendingRequests(connection);
            this.backupConnection = null;
        }
        else {
            logger.error("[Connection] slaver disconnect " + connection.describe(), throwable);
            this.slaverConnections.remove(connection);
            // With no slavers left the slaver queue is paused so nothing polls it; if frames
            // remain, a new slaver is opened at once.
            if (this.slaverConnections.isEmpty()) {
                this.slaverQueue.pause();
            }
            retryPendingRequests(connection);
            if (!this.slaverQueue.isEmpty()) {
                initConnection(AppConfig.defaultChannel, ConnectionRole.SLAVER);
            }
        }
        // Non-null close causes are also reported over LogUploader's UDP channel.
        if (throwable != null) {
            LogUploader.sendUdpError("Disconnect", throwable);
        }
    }

    /**
     * Builds a response carrying the given status and delivers it the same way onResponse would,
     * after claiming the request from pendingRequests and inflightRequests and cancelling its
     * timeout. Exceptions from the handler are caught and logged.
     */
    public void respondLocally(Request2 request, Constants.Status code) {
        try {
            String id = request.id();
            this.pendingRequests.remove(id);
            this.inflightRequests.remove(request);
            TaskExecutor.Task task = request.attr(taskTimeout).get();
            if (task != null) {
                this.taskExecutor.cancel(task);
            }
            Response2 response = Response2.builder(request, code).build();
            request.setFinishTime(SystemClock.elapsedRealtime());
            // Passes null listeners, so locally generated replies are logged but not reported to
            // ConnectionListeners.
            logAccess(request, response, null);

            if (request.isTrue(remote)) {
                LWP.deliverResponse(response);
            }
            else if (request.getHandler() != null) {
                request.getHandler().on(response);
            }

            if (request.hasAttribute(AttributeKeys.slaver)) {
                startSlaverIdleTimer();
            }
        }
        catch (Exception e) {
            this.logger.error("[Request] local response error ", e);
        }
    }

    /**
     * Elapsed time is finish minus sent time, and size is the sum of the four header and body
     * sizes, e.g. 40 + 200 + 30 + 500 = 770 bytes; listeners get request and response totals
     * separately.
     */
    public void logAccess(Request2 request, Response2 response, List<ConnectionListener> listeners) {
        int reqHead = request.intAttr(headerSize);
        int reqBody = request.intAttr(bodySize);
        int rspHead = response.intAttr(headerSize);
        int rspBody = response.intAttr(bodySize);
        long diff = request.getFinishTime() - request.getSentTime();

        int size = reqBody + reqHead + rspBody + rspHead;
        LogHelper.logOnce(request.path(), diff, size, response.status().code);

        Connection sendBy = request.attr(AttributeKeys.sendBy).get();
        String hashcode = "-";
        // "-" stands in for the connection id when onSend never recorded a sending connection.
        if (sendBy != null) {
            hashcode = sendBy.getConnectionId();
        }
        this.logger.info(String.format("[Access] %s %s %s %s %s %s (%s %s %s %s)",
                hashcode, request.path(), request.id(), response.path(), diff, size, reqHead, reqBody, rspHead, rspBody));

        if (listeners != null) {
            for (ConnectionListener listener : listeners) {
                listener.onRequest(reqHead + reqBody, rspHead + rspBody, request.path());
            }
        }
    }

    /**
     * Registers a request and picks its queue. Requests get an id if they have none, a start time
     * and a pendingRequests entry, replacing any entry with the same id. Frames marked slaver go
     * to slaverQueue, opening a slaver if below the cap; all other frames go to masterQueue.
     */
    public void enqueue(Frame frame) {
        if (frame instanceof Request2) {
            Request2 config = (Request2) frame;
            if (config.requestId() == null) {
                config.setId(RequestId.generate());
            }
            config.setStartTime(SystemClock.elapsedRealtime());
            String id = config.id();
            this.pendingRequests.put(id, config);

            // Only master-bound requests tagged dropOnDisconnect are tracked, so onClosed can
            // discard them when the master drops.
            if (!frame.hasAttribute(AttributeKeys.slaver) && config.hasAttribute(AttributeKeys.dropOnDisconnect)) {
                if (!this.inflightRequests.contains(config)) {
                    this.inflightRequests.add(config);
                }
            }
            // With no usable network, a non-retryable request's timeout is clamped down to
            // AppConfig.defaultTimeout, so it fails sooner than requested.
            if ((this.networkInfo == null || !this.networkInfo.available) && !config.isTrue(AttributeKeys.retry)) {
                if (config.getTimeout() > AppConfig.defaultTimeout) {
                    config.setTimeout(AppConfig.defaultTimeout);
                }
            }

            TaskExecutor.Task task;
            // While the master is ready and backups are enabled, a retryable request first waits
            // backupDelay for a BackupTimerTask, which then arms the RequestTimeoutTask, so its
            // total deadline is backupDelay plus its timeout.
            if (AppConfig.backupEnabled && this.masterConnection != null && this.masterConnection.paused && config.isTrue(AttributeKeys.retry)) {
                task = new BackupTimerTask(config, AppConfig.backupDelay);
            }
            else {
                task = new RequestTimeoutTask(config);
            }
            this.taskExecutor.submit(task);
        }

        if (frame.hasAttribute(slaver)) {
            // The swap to the ping timer happens only when an idle timer was running; the unlocked
            // null check is repeated under timerLock.
            if (this.slaverIdleTimer != null) {
                try {
                    this.timerLock.lock();
                    if (this.slaverIdleTimer != null) {
                        this.logger.info("[Connection] send again, remove idle timer");
                        this.slaverIdleTimer.stop();
                        this.taskExecutor.cancel(this.slaverIdleTimer);
                        this.slaverIdleTimer = null;
                    }
                    if (this.slaverPingTimer == null) {
                        this.slaverPingTimer = new SlaverPingTask("slaver-ping");
                        this.taskExecutor.submit(this.slaverPingTimer);
                        this.logger.info("[Connection] slave ping timer start");
                    }
                }
                finally {
                    this.timerLock.unlock();
                }
            }
            if (this.slaverConnections.size() < ConnectionRole.SLAVER.value) {
                initConnection(AppConfig.defaultChannel, ConnectionRole.SLAVER);
            }
            this.slaverQueue.add(frame);
        }
        else {
            // preSlaver lets a master-bound frame open a slaver connection in advance of slaver
            // traffic.
            if (frame.hasAttribute(preSlaver) && this.slaverConnections.size() < ConnectionRole.SLAVER.value) {
                initConnection(AppConfig.defaultChannel, ConnectionRole.SLAVER);
            }
            this.masterQueue.add(frame);
        }

        if (this.connectionIo != null) {
            this.connectionIo.stop();
        }
    }

    /**
     * Stamps the send time used by logAccess's elapsed calculation and records the connection
     * whose id the access log prints.
     */
    @Override
    public void onSend(Frame frame, Connection connection) {
        if (frame instanceof Request2) {
            ((Request2) frame).setSentTime(SystemClock.elapsedRealtime());
            frame.attr(sendBy).set(connection);
        }
    }

    /**
     * On a usable network the slavers are closed and connections are re-ensured, and a connected
     * master is probed via a BackupTimerTask 100 ms later; with no network the master and all
     * slavers are closed. Throwable is caught so a bad update cannot break the caller.
     */
    public void onNetworkChanged(NetworkInfo info) {
        try {
            logger.info("[Network] network change " + info);
            this.networkInfo = info;
            if (info.available) {
                notifyClosed(Connection.networkChangeError);
                if (this.masterConnection != null && this.masterConnection.connected) {
                    // The null request means the task only decides whether to start a backup and
                    // arms no request timeout.
                    this.taskExecutor.submit(new BackupTimerTask(null, 100));
                }
                ensureConnections();
            }
            else {
                closeAll(Connection.networkChangeError);
            }
        }
        catch (Throwable e) {
            logger.error("[Network] change error", e);
        }
    }

    /**
     * Despite its name, this puts the frame back on the queue matching the connection's role so it
     * can be sent again.
     */
    @Override
    public void onRequestSent(Connection connection, Frame frame) {
        logger.info(String.format("[Request] put back %s %s", frame.path(), frame.id()));
        if (connection.attr(AttributeKeys.connectType).get() == ConnectionRole.MASTER) {
            masterQueue.add(frame);
        }
        else {
            slaverQueue.add(frame);
        }
    }

    /**
     * Both closes are queued on the executor; closeMaster reads masterConnection only when its
     * task runs.
     */
    public void closeAll(IOException error) {
        closeMaster(error);
        notifyClosed(error);
    }

    /**
     * Stores a new token and starts auth on every unready connection; synchronized so two tokens
     * cannot interleave. A null token answers 400, the current token answers 200, and a new token
     * with no master answers 600.
     */
    public synchronized void authenticate(String token, ResponseHandler<Response2> callback) {
        if (callback == null) {
            this.logger.warn("[Auth] callback empty");
            // A no-op callback replaces null so every branch below can call it without checks.
            callback = new ResponseHandler<Response2>() {

                @Override
                public void on(Response2 response) {
                }
            };
        }
        if (token == null) {
            this.logger.warn("[Auth] token is null");
            callback.on(new Response2(400));
        }
        else {
            if (token.equals(authToken)) {
                this.logger.info("[Auth] same auth token " + token.hashCode());
                callback.on(new Response2(200));
            }
            else {
                this.logger.info("[Auth] new token " + token.hashCode() + " last token "
                        + (authToken != null ? authToken.hashCode() : null));
                authToken = token;

                // A master that is connected but not yet ready gets token auth now, and the
                // callback receives the auth response.
                if (this.masterConnection != null && !this.masterConnection.paused) {
                    scheduleAuth(this.masterConnection, callback);
                }
                else if (this.masterConnection == null) {
                    this.logger.info("[Auth] master is null");
                    callback.on(new Response2(600));
                }
                else if (!this.sessionState.isEnabled() && this.masterConnection != null && this.masterConnection.paused) {
                    this.masterConnection.paused = false;
                    this.logger.info("[Auth] master not authed after backup refresh");
                }
                else {
                    this.logger.info("[Auth] master has authed");
                    callback.on(new Response2(200));
                }

                // Backup and slaver connections that are not yet ready are authenticated with the
                // new token without a callback.
                if (this.backupConnection != null && !this.backupConnection.paused) {
                    scheduleAuth(this.backupConnection, null);
                }

                for (Connection slaver : this.slaverConnections) {
                    if (!slaver.paused) {
                        scheduleAuth(slaver, null);
                    }
                }
            }
        }

    }

    @Override
    public void handle(String s, Listener<String> stringListener) {

    }

    /**
     * Periodic entry point: makes sure connections exist, then possibly sends a heartbeat.
     */
    public void tick() {
        ensureConnections();
        sendHeartbeat();
    }

    /**
     * Sends a "/!" ping over the master at most every 120 s, and only while the master is
     * connected. The fixed RequestId("0", 0) lets the pendingRequests check keep just one
     * heartbeat outstanding. A 408 reply closes the master and all slavers with
     * PingTimeOutException.
     */
    private void sendHeartbeat() {

        try {
            if (this.masterConnection == null || !this.masterConnection.connected) {
                logger.info("[Ping] master not connected");
                return;
            }
            final RequestId id = new RequestId("0", 0);
            if (this.pendingRequests.containsKey(id.id())) {
                logger.info("[Ping] master already sent heartbeat");
                return;
            }

            long now = SystemClock.elapsedRealtime();
            // 120 * 1000 = 120000 ms; e.g. with the last heartbeat at 0 s, a tick at 90 s is
            // skipped and a tick at 130 s sends one.
            if (now - this.lastHeartbeatTime < 120 * 1000) {
                logger.info("[Ping] master last heartbeat less than 2 minutes");
                return;
            }

            Request2 request = Request2.create("/!", id, (int) AppConfig.pingTimeout);
            request.attr(heartBeat).set(true);
            request.setHandler(new ResponseHandler<Response2>() {
                @Override
                public void on(Response2 response) {
                    int code = response.status().code;
                    logger.info("[Ping] response " + code);
                    if (code == 408) {
                        closeAll(new Connection.PingTimeOutException());
                    }
                }
            });
            enqueue(request);
            // Updated only after the ping is queued, so an exception in the try block leaves the
            // old time and the next tick tries again.
            lastHeartbeatTime = now;
        }
        catch (Exception ex) {
            logger.error("[Ping] error", ex);
        }
    }

    /**
     * Opens a master when none exists and a slaver when slaver frames are waiting; initConnection
     * enforces the slaver cap.
     */
    private void ensureConnections() {
        if (this.masterConnection == null) {
            initConnection(AppConfig.defaultChannel, ConnectionRole.MASTER);
        }
        if (!this.slaverQueue.isEmpty()) {
            initConnection(AppConfig.defaultChannel, ConnectionRole.SLAVER);
        }
    }

    /**
     * Marks the connection ready; the paused flag set here to true is what findPendingMessage and
     * the auth tasks read as ready. A ready master enables the session, resumes masterQueue, stops
     * the reconnector and notifies listeners.
     */
    public void onConnectionReady(Connection connection) {
        connection.handshakeState.setReady(true);
        connection.paused = true;
        if (connection == this.masterConnection) {
            this.sessionState.setEnabled(true);
            this.masterQueue.resume();
            this.reconnector.stop();
            logger.debug("[Connection] master connected" + connection.describe());
            notifyConnected();
        }
        else if (connection == this.backupConnection) {
            if (this.masterConnection != null) {
                Connection masterConn = this.masterConnection;
                this.masterConnection = connection;
                this.backupConnection = masterConn;
                logger.error("[Connection] close old master " + masterConn.describe());
                logger.error("[Connection] new backup " + this.backupConnection.describe());
                logger.error("[Connection] new master " + this.masterConnection.describe());
                masterConn.close(Connection.destroyCloseError);
            }
            else {
                this.masterConnection = connection;
                this.backupConnection = null;
            }
            logger.debug("[Connection] new master connected" + this.masterConnection.describe());
        }
        else {
            // Connections that are neither the current master nor the backup resume the queue for
            // their role.
            if (connection.attr(connectType).get() == ConnectionRole.MASTER) {
                this.masterQueue.resume();
            }
            else {
                this.slaverQueue.resume();
                logger.debug("[Connection] slaver connected" + connection.describe());
            }
        }
        // The URI that worked is prioritized and the connect-timeout guard from startConnect is
        // cancelled.
        this.uriProvider.prioritize(connection.getUri());
        TaskExecutor.Task task = connection.attr(taskTimeout).get();
        if (task != null) {
            this.taskExecutor.cancel(task);
        }
    }

    /**
     * Handles a failed connect: the connection is marked not ready, its work is requeued and it is
     * dropped from the connector, then handled by role. A master failure resets the master,
     * restarts the reconnector (subject to the DestroyCloseException rule) and notifies FAILED.
     */
    @Override
    public void onError(Connection connection, Throwable throwable) {
        connection.handshakeState.setReady(false);
        retryPendingRequests(connection);
        this.connectionIo.remove(connection);
        if (connection == this.masterConnection) {
            // UNAVAILABLE is sent only after more than three failures, i.e. from the fourth on,
            // and only when network info is known.
            if (this.networkInfo != null && this.networkInfo.getFailCount() > 3) {
                notifyUnavailable();
            }
            resetMaster();
            if (AppConfig.alwaysReconnect) {
                reconnector.ensureStarted();
            }
            else if (!(throwable instanceof Connection.DestroyCloseException)) {
                reconnector.ensureStarted();
            }
            notifyConnectFailed(throwable);
            logger.error("[Connection] master connect failed " + connection.describe(), throwable);
        }
        else if (connection == this.backupConnection) {
            logger.error("[Connection] backup connect failed " + connection.describe(), throwable);
            this.backupConnection = null;
        }
        else {
            if (this.slaverConnections.remove(connection)) {
                logger.error("[Connection] slaver connect failed " + connection.describe(), throwable);
            }
            else {
                // A connection not found among the slavers is logged as a possible master failure,
                // e.g. one replaced before its error arrived.
                logger.error("[Connection] may master connect failed " + connection.describe(), throwable);
            }
        }

        // A failure whose message contains "Network is unreachable" is a local network problem, so
        // the server URI is not reported; a null throwable or message is still reported.
        if (throwable == null || throwable.getMessage() == null || !throwable.getMessage().contains("Network is unreachable")) {
            this.uriProvider.reportFailure(connection.getUri());
        }

        TaskExecutor.Task task = connection.attr(taskTimeout).get();
        if (task != null) {
            this.taskExecutor.cancel(task);
        }

        if (throwable != null) {
            LogUploader.sendUdpError("ConnectFailed", throwable);
        }
    }

    /**
     * Calls resetCacheHeader on the master when one exists; no request is queued here.
     */
    public void pingMaster() {
        if (this.masterConnection != null) {
            this.masterConnection.resetCacheHeader();
        }
    }

    /**
     * Only refreshes the server locator.
     */
    public void flushBuffer() {
        this.uriProvider.refresh();
    }

    /**
     * Builds the non-retryable "/reg/init" device-auth request. Its JSON body holds a SHA-1
     * signature of appSecret, app-key, did and the current millisecond time, plus that same
     * timestamp. Returns null when app-key or did is empty or when signing or JSON building fails.
     */
    private Request2 createDeviceAuthRequest() {
        Request2 request = Request2.create("/reg/init");
        request.attr(retry).set(false);
        applyAuthHeaders(request);
        String appSecret = this.config.appSecret();
        try {
            Map<String, String> headers = buildHeaders();
            // app-key can only come from config.cacheHeaders, since buildHeaders fills defaults
            // just for ua, did, vhost and net-type.
            String appKey = headers.get("app-key");
            String did = headers.get("did");
            if (StringUtil.isEmpty(appKey) || StringUtil.isEmpty(did)) {
                this.logger.warn("[Connection] device auth init appKey/did emtpy");
                return null;
            }
            long current = System.currentTimeMillis();
            String signature = DigestUtil.sha1Digest(appSecret, appKey, did, current);
            JSONObject json = new JSONObject();
            json.put("signature", signature);
            json.put("timestamp", current);
            request.setBody(json.toString().getBytes());
        }
        catch (Throwable e) {
            this.logger.error("[Connection] device auth init failed", e);
            return null;
        }
        request.setHandler(new ResponseHandler<Response2>() {
            @Override
            public void on(Response2 response) {
                // Clearing the field before reporting lets a later ConnectionAuthTask start device
                // auth again.
                deviceAuthRequest = null;
                if (response.status() == Constants.Status.OK) {
                    config.deviceAuthResult(DeviceListener.DeviceAuthResult.OK);
                }
                else {
                    config.deviceAuthResult(DeviceListener.DeviceAuthResult.SERVER_ERROR);
                }
            }
        });
        return request;
    }

    /**
     * Builds connect headers from config.cacheHeaders, filling ua, did and net-type from
     * DeviceInfo only when absent; vhost from config overrides any cached value.
     */
    Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        if (config.cacheHeaders() != null) {
            headers.putAll(config.cacheHeaders());
        }
        if (!headers.containsKey("ua")) {
            headers.put("ua", DeviceInfo.userAgent());
        }
        if (!headers.containsKey("did")) {
            headers.put("did", DeviceInfo.deviceId());
        }
        if (config != null && config.vhost() != null) {
            headers.put("vhost", config.vhost());
        }
        if (!headers.containsKey("net-type")) {
            headers.put("net-type", DeviceInfo.networkInfo(null).type.name);
        }
        return headers;
    }

    /**
     * Called by the connector and by AuthRequestTask after a direct send; the slaver queue is
     * flushed only when it holds frames.
     */
    @Override
    public void onIdle() {
        this.masterQueue.flush();
        if (!this.slaverQueue.isEmpty()) {
            this.slaverQueue.flush();
        }
    }

    /**
     * masterConnection is read when the task runs, so whichever connection is master at that point
     * is closed.
     */
    private void closeMaster(final IOException error) {
        this.taskExecutor.submit(new TaskExecutor.Task("close") {
            @Override
            public void run() {
                if (masterConnection != null) {
                    closeConnection(masterConnection, error);
                }
            }
        });
    }

    /**
     * KeepAlive callback; each tick re-runs ensureConnections until onConnectionReady stops the
     * reconnector.
     */
    @Override
    public void onKeepAlive() {
        ensureConnections();
    }

    /**
     * SLAVER's value, 2, caps the slaver pool; MASTER's value is not read in this class.
     */
    public enum ConnectionRole {
        MASTER(1), SLAVER(2);

        int value;

        private ConnectionRole(int value) {
            this.value = value;
        }
    }

    enum ConnectionEvent {
        CONNECTED, DISCONNECTED, UNAVAILABLE, FAILED
    }

    /**
     * Delivers one event to each registered listener on the executor; DISCONNECTED and FAILED wrap
     * the cause in a new Exception even when it is null.
     */
    class NotifyTask extends TaskExecutor.Task {
        Throwable error;
        ConnectionEvent event;

        NotifyTask(ConnectionEvent event, Throwable error) {
            super("notify");
            this.error = error;
            this.event = event;
        }

        @Override
        public void run() {
            for (ConnectionListener listener : listeners) {
                switch (event) {
                    case CONNECTED:
                        listener.onConnected();
                        break;
                    case DISCONNECTED:
                        listener.onDisconnected(new Exception(error));
                        break;
                    case UNAVAILABLE:
                        listener.onNetworkUnavailable();
                        break;
                    case FAILED:
                        listener.onConnectFailed(new Exception(error));
                        break;
                    default:
                }
            }
        }
    }

    /**
     * One-shot countdown of slaverIdleDelay: if slaverQueue is still empty when it fires, every
     * slaver is closed with idleTimeoutError. slaverIdleTimer stays set afterwards until enqueue
     * cancels it, so no second idle timer starts before then.
     */
    class SlaverIdleTask extends TaskExecutor.Task {

        protected SlaverIdleTask(String name) {
            super(name, AppConfig.slaverIdleDelay);
        }

        @Override
        public void run() {
            if (!slaverQueue.isEmpty()) {
                logger.info("[Connection] time up but slave waiting not empty");
            }
            else {
                logger.info("[Connection] slavers idle time up");
                notifyClosed(Connection.idleTimeoutError);
            }
        }
    }

    /**
     * Repeats every slaverPingDelay while slaver traffic is active: a slaver that has received
     * nothing for more than 11 s (11000 ms) is closed with PingTimeOutException, and the others
     * get pingIfIdle. E.g. a last receive 12 s ago closes it, 5 s ago sends a ping if idle.
     */
    class SlaverPingTask extends TaskExecutor.Task {

        protected SlaverPingTask(String name) {
            super(name, AppConfig.slaverPingDelay);
        }

        @Override
        public void run() {
            if (slaverQueue.isEmpty()) {
                logger.info("[Connection] slaver waiting empty, timer terminate");
            }
            else {
                logger.info("[Connection] slaver ping timer, " + slaverConnections.size() + " slavers");
                for (final Connection cnn : slaverConnections) {
                    if (SystemClock.elapsedRealtime() - cnn.lastReceiveTime > 11 * 1000) {
                        closeConnection(cnn, new Connection.PingTimeOutException());
                    }
                    else {
                        cnn.pingIfIdle();
                    }
                }
            }

            // The task resubmits itself even when the queue is empty; startSlaverIdleTimer ends it
            // with stop() and cancel().
            taskExecutor.submit(this);
        }
    }

    class RequestTimeoutTask extends TaskExecutor.Task {
        Request2 request;

        /**
         * The delay is the request's own timeout, and the task registers itself under taskTimeout
         * so responses and local replies can cancel it.
         */
        RequestTimeoutTask(Request2 request) {
            super("timeout-" + request.id(), request.getTimeout());
            this.request = request;
            request.attr(taskTimeout).set(this);
        }

        @Override
        public void run() {
            // Removing from pendingRequests claims the request; if a response or local reply
            // already took it, the task does nothing.
            final String id = request.id();
            Request2 queueRequest = pendingRequests.remove(id);
            inflightRequests.remove(request);
            if (queueRequest != null) {
                // An unsent request is pulled from masterQueue or, failing that, slaverQueue so it
                // is not sent after timing out.
                if (masterQueue.remove(request) || slaverQueue.remove(request)) {
                    logger.debug(String.format("[Request] not send and timeout %s %s", request.path(), request.id()));
                }
                // Cleared first so that respondLocally does not cancel the very task that is
                // running.
                request.attr(taskTimeout).set(null);
                respondLocally(request, Constants.Status.REQUEST_TIMEOUT);
            }
        }
    }

    /**
     * After its delay, decides whether to probe the master and prepare a backup, then arms the
     * request's normal timeout. request is null when onNetworkChanged schedules it.
     */
    class BackupTimerTask extends TaskExecutor.Task {
        Request2 request;

        BackupTimerTask(Request2 request, int delay) {
            super("backup", delay);
            this.request = request;
        }

        @Override
        public void run() {
            if (request != null) {
                // A request that is no longer pending, answered or timed out during the delay,
                // needs nothing more.
                if (!pendingRequests.containsKey(request.id())) {
                    return;
                }
            }
            // A backup is prepared only when the master is ready, none exists yet and the session
            // is enabled, since the backup reuses sessionState and skips token auth.
            if (masterConnection != null
                    && masterConnection.paused
                    && backupConnection == null
                    && sessionState.isEnabled()) {
                logger.info("[Connection] backup timer run");
                backupConnection = connectionIo.createConnection(ConnectionManager.this, null, sessionState);
                backupConnection.attr(AttributeKeys.connectType).set(ConnectionRole.MASTER);
                // This local request, the probe ping, shadows the field, which is reached through
                // this.request below. The ping goes into masterQueue, so it tests the current
                // master.
                Request2 request = Request2.create("/!", RequestId.generate(), (int) AppConfig.pingTimeout);
                request.attr(AttributeKeys.retry).set(false);
                request.setHandler(new ResponseHandler<Response2>() {
                    @Override
                    public void on(Response2 response) {
                        logger.info("[Connection] backup response " + response.status().code);
                        // A 408 on the probe means the master stopped answering, so the prepared
                        // backup stops its handshake ping timer and starts connecting; any other
                        // reply discards the backup reference without connecting.
                        if (backupConnection != null && response.status().code == 408) {
                            backupConnection.handshakeState.pingTimer.stop();
                            startConnect(backupConnection);
                        }
                        else {
                            backupConnection = null;
                        }
                    }
                });
                enqueue(request);
                // The delayed request gets its RequestTimeoutTask now, in both branches, so it
                // ends up with a timeout either way.
                if (this.request != null) {
                    taskExecutor.submit(new RequestTimeoutTask(this.request));
                }
            }
            else if (this.request != null) {
                taskExecutor.submit(new RequestTimeoutTask(this.request));
            }
        }
    }

    /**
     * Writes an auth request straight onto a given connection, bypassing the queues, which hold
     * auth-needing frames until the connection is ready. onSend stamps the request, and onIdle
     * flushes the queues afterwards.
     */
    class AuthRequestTask extends TaskExecutor.Task {
        Request2 request;
        Connection connection;
        AtomicInteger attempts;

        AuthRequestTask(Request2 request, Connection con) {
            super("auth-request");
            this.request = request;
            this.connection = con;
            attempts = new AtomicInteger(0);
        }

        @Override
        public void run() {
            try {
                logger.info("[Auth] auth task running " + connection);
                // Counted before sending, so a LaterException on the eleventh attempt (count 11 >
                // 10) answers NETWORK_BROKEN; at most 11 sends occur.
                attempts.incrementAndGet();
                this.connection.send(request);
                onSend(request, connection);
                this.connection.flushRequest();
                onIdle();
            }
            catch (IOException e) {
                logger.error("[Connection] auth error, retry " + attempts.get() + " times", e);
                // Only LaterException triggers a retry, with the delay set to 20 before
                // resubmitting; other IOExceptions are logged and the request is left to its
                // RequestTimeoutTask.
                if (e instanceof Connection.LaterException) {
                    if (attempts.get() > 10) {
                        respondLocally(request, Constants.Status.NETWORK_BROKEN);
                        return;
                    }
                    delay = 20;
                    taskExecutor.submit(this);
                }
            }
        }
    }

    /**
     * Runs auth for one connection. Without a token it may start device auth and then asks config
     * for a token. With a token it sends token auth unless the connection is already ready, not
     * connected, covered by an enabled session, or a master auth is already in flight.
     */
    class ConnectionAuthTask extends TaskExecutor.Task {
        Connection connection;
        ResponseHandler<Response2> callback;

        ConnectionAuthTask(Connection connection, ResponseHandler<Response2> callback) {
            super("conn-auth");
            this.connection = connection;
            this.callback = callback;
        }

        @Override
        public void run() {
            logger.info("[Connection] auth task run");
            boolean master = connection.attr(connectType).get() == ConnectionRole.MASTER;
            if (authToken == null) {
                if (StringUtil.isEmpty(config.appSecret())) {
                    logger.info("[connection] device push init, app secret empty");
                }
                else if (connection.connected && !connection.paused && !sessionState.isEnabled() && master) {
                    if (deviceAuthRequest != null) {
                        logger.info("[connection] device push already initial");
                    }
                    else {
                        logger.info("[connection] device push init");
                        final Request2 request = createDeviceAuthRequest();
                        // Assigned even when creation returned null, which leaves the guard open
                        // for a later run.
                        deviceAuthRequest = request;
                        if (request != null) {
                            // Registered by hand rather than through enqueue, so the start time,
                            // pendingRequests entry and timeout are set here before the direct
                            // send.
                            request.setStartTime(SystemClock.elapsedRealtime());
                            pendingRequests.put(request.id(), request);
                            RequestTimeoutTask task = new RequestTimeoutTask(request);
                            taskExecutor.submit(task);
                            taskExecutor.submit(new AuthRequestTask(request, connection));
                        }
                    }
                }
                // Reached on every null-token run, including after starting device auth, so config
                // is asked for a token each time.
                logger.info("[Connection] last auth token is null");
                config.tokenRequired();
            }
            else {
                if (connection.paused) {
                    logger.info("[Connection] authed");
                }
                else if (!connection.connected) {
                    logger.info("[Connection] not connected");
                }
                else if (master && sessionState.isEnabled()) {
                    logger.info("[Connection] session authed");
                    // Session already enabled: the master is made ready without sending the token.
                    onConnectionReady(connection);
                }
                else if (master && authRequest != null) {
                    logger.info("[Connection] connection already authing");
                }
                else {
                    logger.info("[Connection] start auth");
                    final Request2 request = Request2.create(config.authUri());
                    authRequest = request;
                    request.setHeader("token", authToken);
                    // subscribe is set to false for non-master connections.
                    if (!master) {
                        request.setHeader("subscribe", "false");
                    }
                    applyAuthHeaders(request);

                    final boolean isMaster = master;
                    request.setHandler(new ResponseHandler<Response2>() {
                        @Override
                        public void on(Response2 response) {
                            try {
                                // Cleared first so a retry or another connection can start token
                                // auth again.
                                authRequest = null;
                                // A reg-uid header updates both AppConfig.regUid and AppConfig.uid
                                // and is stored in DeviceInfo under "l_u".
                                if (response.hasHeader("reg-uid")) {
                                    AppConfig.regUid = response.getHeader("reg-uid");
                                    AppConfig.uid = AppConfig.regUid;
                                    DeviceInfo.put("l_u", AppConfig.regUid);
                                }
                                LogHelper.logStatEvent(AppConfig.regUid, response.getHeader("real-ip"), connection.getUri().getHost());
                                // Stops the handshake timeout started just before sending,
                                // whatever the status.
                                connection.handshakeState.timeout.stop();
                                if (response.status() == Constants.Status.OK) {
                                    onConnectionReady(connection);
                                    config.tokenAuthResult(TokenListener.AuthResult.OK);
                                }
                                else if (response.status() == Constants.Status.UNAUTHORIZED) {
                                    config.tokenInvalid();
                                }
                                else if (response.status() == Constants.Status.TRY_LATER) {
                                    // retry the whole auth task with a growing delay
                                    if (ConnectionAuthTask.this.delay <= 30000) {
                                        // Each TRY_LATER adds 10 s to this task's delay while the
                                        // delay is at most 30000 ms; e.g. starting from 0 the
                                        // waits would be 10, 20, 30 and 40 s, after which
                                        // SERVER_ERROR is reported.
                                        ConnectionAuthTask.this.delay += 10 * 1000;
                                        taskExecutor.submit(ConnectionAuthTask.this);
                                    }
                                    else {
                                        config.tokenAuthResult(TokenListener.AuthResult.SERVER_ERROR);
                                    }
                                }
                                else {
                                    config.tokenAuthResult(TokenListener.AuthResult.SERVER_ERROR);
                                }
                            }
                            finally {
                                // Only master-role auths report to the authenticate callback; it
                                // gets each response, including TRY_LATER replies that lead to a
                                // retry.
                                if (callback != null && isMaster) {
                                    callback.on(response);
                                }
                            }
                        }
                    });
                    // As with device auth, the request skips enqueue, so its start time, handshake
                    // timeout, pending entry and timeout task are set up here before
                    // AuthRequestTask sends it directly.
                    request.setStartTime(SystemClock.elapsedRealtime());
                    connection.handshakeState.timeout.start();
                    pendingRequests.put(request.id(), request);
                    RequestTimeoutTask task = new RequestTimeoutTask(request);
                    taskExecutor.submit(task);
                    taskExecutor.submit(new AuthRequestTask(request, connection));
                }
            }
        }
    }
}
