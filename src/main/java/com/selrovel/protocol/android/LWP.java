package com.selrovel.protocol.android;

import android.app.Application;
import android.content.Context;

import com.selrovel.protocol.LWPManager;
import com.selrovel.protocol.attribute.AttributeKeys;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;
import com.selrovel.protocol.dispatch.HandlerRegistry;

/**
 * Entry point of the LWP connection: every request and push handler of the SDK goes through
 * here to the {@link com.selrovel.protocol.ConnectionManager} that {@link LWPManager} runs.
 */
public class LWP {

    /** True when the connection runs in another process and requests are handed over AIDL. */
    public static volatile boolean remoteMode = false;

    public static void init(Context context) {
        init(context, null);
    }

    /** A null config is read from the "lwp.extension" meta-data. */
    public static void init(Context context, ServerConfig config) {
        // The application context keeps the engine from holding an activity; when it is no
        // Application, null is passed as the Application.
        Context app = context.getApplicationContext();
        LWPManager.getInstance().init(app instanceof Application ? (Application) app : null, app, config);
    }

    /** Routes pushes whose path matches the pattern (an exact path or a regex) to the function. */
    public static void register(String pathPattern, Function<Request2, Response2> function) {
        HandlerRegistry.registerHandler(pathPattern, function);
    }

    public static void addConnectionListener(ConnectionListener listener) {
        LWPManager.getInstance().getConnection().addListener(listener);
    }

    public static void send(Request2 request, ResponseHandler<Response2> handler) {
        // The handler is set on the request itself, so a request object sent twice keeps only the
        // latest handler.
        request.setHandler(handler);
        LWPManager.getInstance().getConnection().enqueue(request);
    }

    /** Sends a request whose answer is not awaited. */
    public static void sendWithoutAck(Request2 request, ResponseHandler<Response2> handler) {
        // The flag is set before send enqueues the request, so it is already there when the
        // connection takes it.
        request.attr(AttributeKeys.noAck).set(true);
        send(request, handler);
    }

    /** Drops the session: its token, queued requests and the connection's auth. */
    public static void logout() {
        LWPManager.getInstance().getConnection().reset();
    }

    /** Hands a push no local handler took to the remote process (remote mode only). */
    public static void deliverRequest(Request2 request) {
        // With no remote client the request is dropped without notice.
        if (HandlerRegistry.client != null) {
            HandlerRegistry.client.sendMessage(request);
        }
    }

    /** Hands the response to a request of the remote process back to it (remote mode only). */
    public static void deliverResponse(Response2 response) {
        // With no remote client the response is dropped without notice.
        if (HandlerRegistry.client != null) {
            HandlerRegistry.client.sendResponse(response);
        }
    }
}
