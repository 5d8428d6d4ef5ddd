/*
 * Serves incoming requests whose path matches "/s/.*": the path minus "/s/" selects a registered
 * TopicHandler, and the body is decoded on a worker pool with the codec named by the dt header.
 * The handler answers through a Responder that sends OK or an error response to the LWP listener.
 * The singleton registers with LWP when the class is initialized.
 */
package com.selrovel.rpc.proxy.topic;

import com.selrovel.protocol.android.Function;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.callback.Listener;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;
import com.selrovel.serialization.codec.Codec;
import com.selrovel.serialization.codec.CodecFactory;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TopicRouter implements Function {

    public static final TopicRouter INSTANCE = new TopicRouter();

    /**
     * Keyed by topic without the "/s/" prefix; e.g. path "/s/chat" looks up "chat".
     */
    private Map<String, TopicHandler<Object>> handlers = new ConcurrentHashMap<String, TopicHandler<Object>>();

    private ExecutorService executor = null;

    private TopicRouter() {
        LWP.register("/s/.*", this);

        int coreCount = 0;
        // With no core threads the pool starts one worker and queues tasks; workers two to five
        // are added only after 50 tasks are waiting, and beyond that the calling LWP thread runs
        // the task itself.
        executor = new ThreadPoolExecutor(coreCount, 5, 10, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(50), new ThreadPoolExecutor.CallerRunsPolicy());
    }

    private Response2 buildResponse(Request2 req, Constants.Status status) {
        return buildErrorResponse(req, status, null);
    }

    /**
     * A null message yields a response with no body; the text is encoded with the platform default
     * charset.
     */
    private Response2 buildErrorResponse(Request2 req, Constants.Status status, String errorMsg) {
        Response2.Builder builder = Response2.builder(req, status);
        if (errorMsg != null) {
            builder.payload(errorMsg.getBytes());
        }
        return builder.build();
    }

    private String stripPrefix(String topic) {
        return topic.startsWith("/s/") ? topic.substring(3) : topic;
    }

    public void register(TopicHandler<Object> h) {
        handlers.put(h.getTopic(), h);
    }

    public void handleRequest(final Request2 request, final Listener<Response2> listener) {

        String topic = stripPrefix(request.path());
        if (topic == null) {
            listener.accept(buildResponse(request, Constants.Status.BAD_REQUEST));
            return;
        }

        final TopicHandler<Object> handler = handlers.get(topic);
        // Unknown topics get BAD_REQUEST with no body and never reach the executor.
        if (handler == null) {
            listener.accept(buildResponse(request, Constants.Status.BAD_REQUEST));
            return;
        }

        // Each method answers the same request through the listener: send replies with an empty
        // OK, fail replies with INTERNAL_SERVER_ERROR carrying the message, and getPayload returns
        // the raw body as text.
        final TopicHandler.Responder responder = new TopicHandler.Responder() {
            @Override
            public void send() {
                listener.accept(Response2.builder(request, Constants.Status.OK).build());
            }

            @Override
            public void fail(String msg) {
                listener.accept(buildErrorResponse(request, Constants.Status.INTERNAL_SERVER_ERROR, msg));
            }

            @Override
            public String getPayload() {
                return request.getBody() == null ? null : new String(request.getBody());
            }
        };

        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] payload = request.getBody();
                if (payload == null) {
                    responder.fail("payload is empty");
                    return;
                }

                // Decode or handler failures become fail with the exception's message, which may
                // be null and then leaves the error response without a body.
                try {
                    Codec dataDecoder = CodecFactory.get(request.getHeader("dt"));
                    Object decodedObject = dataDecoder.decode(payload, handler.getReturnType());
                    handler.onReceived(decodedObject, responder);
                } catch (Throwable e) {
                    responder.fail(e.getMessage());
                }
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void apply(Object message, Listener listener) {
        handleRequest((Request2) message, listener);
    }

}
