/*
 * Turns each call on an RPC proxy into a request: the last argument must be a ResponseCallback,
 * the topic is built from the interface and method, and filters run before and after the other
 * arguments are encoded as the payload. The request is then sent through LWP. A ResponseListener
 * receives the response, decodes it by status and notifies every callback attached to it. For
 * methods marked Ignore, an identical call still awaiting its response is not resent; the new
 * callback joins that call's listener, and the pending entry is dropped once the response arrives.
 */
package com.selrovel.rpc.proxy;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.ResponseHandler;
import com.selrovel.protocol.attribute.AttributeKeys;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;
import com.selrovel.msgpack.Ignore;
import com.selrovel.msgpack.MessageName;
import com.selrovel.msgpack.NoEncode;
import com.selrovel.rpc.common.ServiceException;
import com.selrovel.rpc.common.TopicUtils;
import com.selrovel.rpc.transport.MessageType;
import com.selrovel.serialization.codec.Codec;
import com.selrovel.serialization.codec.CodecFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RpcInvocationHandler implements InvocationHandler {

    // Topic segment added whenever a group name is set; the group name's own value never appears
    // in the topic.
    private static String adaptorLabel = "Adaptor";
    private String groupName = null;
    private String serviceName = null;

    // Calls to Ignore methods that are awaiting a response; every access is synchronized on this
    // list.
    private final List<PendingCall> pendingCalls = new ArrayList<PendingCall>();

    // Pending-call key made of the method name and arguments, plus the listener that collects
    // callbacks for it.
    static class PendingCall {
        private String methodName;
        private Object[] args;
        private RpcInvocationHandler.ResponseListener listener;

        public PendingCall(String mName, Object[] args) {
            this.methodName = mName;
            this.args = args;
        }

        public void setListener(ResponseListener listener) {
            this.listener = listener;
        }

        /**
         * Two calls match when the names agree and all arguments but the last (the callback) are
         * equal; for example get(5, cbA) equals get(5, cbB) but not get(6, cbB).
         */
        @Override
        public boolean equals(Object obj) {
            PendingCall other = (PendingCall) obj;

            if (this.methodName.equals(other.methodName)) {
                // equal only if both have no arguments when either side lacks them or the counts differ
                if ((args == null || other.args == null) || (args.length != other.args.length)) {
                    return (args == null && other.args == null);
                }

                // compare all arguments except the trailing callback
                int compareEnd = args.length - 1;
                for (int i = 0; i < compareEnd; i++) {
                    // compare parameter one by one
                    if (args[i] != null ? !args[i].equals(other.args[i]) : other.args[i] != null) {
                        return false;
                    }
                }
            } else {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    public RpcInvocationHandler(String groupName, String serviceName) {
        this.groupName = groupName;
        this.serviceName = serviceName;
    }

    // Ack-less send when isAck is false; invoke passes false only for methods annotated with
    // MessageType.
    private void sendRequest(Request2 request, ResponseHandler<Response2> respHandler, boolean isAck) {

        if (!isAck) {
            LWP.sendWithoutAck(request, respHandler);
        } else {
            LWP.send(request, respHandler);
        }
    }

    // Encodes args[0..n-2] as one array with the codec named by the first dt header, or "p" when
    // no dt header is set, so a before filter can choose the codec. When the callback is the only
    // argument, the builder is returned with no payload.
    protected Request2.Builder encodeArgs(Request2.Builder request, Object[] args) throws IOException, IllegalAccessException {

        if (args == null || args.length <= 1) {
            return request;
        }

        String dt = "p";
        // build datatype
        List<String> dataType = request.getHeaders("dt");
        if (dataType != null && !dataType.isEmpty()) {
            dt = dataType.get(0);
        }

        // 1.build payload
        // payload is built from all arguments except the trailing callback
        int ignoreRTType = 1;
        Object[] objs = new Object[args.length - ignoreRTType];
        for (int i = 0; i < objs.length; i++) {
            objs[i] = args[i];
        }
        return request.payload(CodecFactory.get(dt).encode(objs, false));
    }

    // Topic is PREFIX, then Adaptor and SEPARATOR if a group name exists, then the service name
    // (or the interface's simple name through TopicUtils.toTopicName) and SEPARATOR, then the
    // MessageName value or the method name; e.g. with no group or service name, UserApi.login
    // gives PREFIX + toTopicName("UserApi") + SEPARATOR + "login".
    protected String buildTopic(Method method) {
        Class classOfInterface = method.getDeclaringClass();
        String interfaceName = TopicUtils.toTopicName(classOfInterface.getSimpleName());

        StringBuilder uriBuider = new StringBuilder(TopicUtils.PREFIX);
        if (groupName != null) {
            uriBuider.append(adaptorLabel).append(TopicUtils.SEPARATOR);
        }

        String config = serviceName == null ? interfaceName : serviceName;
        uriBuider.append(config).append(TopicUtils.SEPARATOR);

        String methodName = method.getName();

        MessageName ann = method.getAnnotation(MessageName.class);
        if (ann != null) {
            methodName = ann.value();
        }
        return uriBuider.append(methodName).toString();
    }

    // A method whose last parameter is not a ResponseCallback throws before any request is built;
    // later failures, such as a filter or the encoder throwing, go to the callback's caught with a
    // null ServiceException. The proxy method returns null.
    @Override
    public Object invoke(Object proxy, Method method, final Object[] args) {

        Class[] types = method.getParameterTypes();
        if (types.length == 0 || !ResponseCallback.class.isAssignableFrom(types[types.length - 1])) {
            throw new IllegalArgumentException("RequestHandler should be the last parameter at: " + method.getName());
        }
        final ResponseCallback handler = ((ResponseCallback) args[types.length - 1]);

        try {
            // 1. build request
            String topic = buildTopic(method);
            Request2.Builder builder = Request2.newBuilder(topic);
            // A "mid" value stored on the callback becomes a header with " 0" appended, e.g. 42
            // becomes "42 0".
            Object mid = handler.get("mid");
            if (mid != null) {
                builder.header("mid", mid + " 0");
            }

            // The builder is stored on the callback so filters can read or replace it; each later
            // step reads it back from the callback, not from the local variable.
            handler.setRequestBuilder(builder);

            // 2. run api before filer
            handler.getRequestFilterChain().runBeforeFilters(handler);

            // 3. encode arguments
            Request2.Builder reqBuilder = encodeArgs(handler.getRequestBuilder(), args);
            handler.setRequestBuilder(reqBuilder);

            // 4. run api after filer
            handler.getRequestFilterChain().runAfterFilters(handler);

            // 5. send request
            Request2 request = handler.getRequestBuilder().build();

            if (method.isAnnotationPresent(NoEncode.class)) {
                request.attr(AttributeKeys.noAuth).set(true);
            }

            ResponseListener lsntr;
            Annotation igAnn = method.getAnnotation(Ignore.class);
            if (igAnn != null) {
                // an identical call still in flight gets this handler attached instead of being sent again
                lsntr = new ResponseListener(handler);
                // Lookup and insert share one lock with onResponse, so a match found here has not
                // had its response dispatched yet, and the added callback will be notified.
                synchronized (pendingCalls) {
                    PendingCall pc = new PendingCall(method.getName(), args);
                    int index = pendingCalls.indexOf(pc);
                    if (index != -1) {
                        PendingCall prevCall = pendingCalls.get(index);
                        // The duplicate is not sent; its callback gets the earlier call's
                        // response.
                        prevCall.listener.addListener(handler);
                        return null;
                    }
                    // Links the entry and listener both ways so onResponse can remove its own
                    // entry.
                    lsntr.setPendingCall(pc);
                    pc.setListener(lsntr);
                    pendingCalls.remove(pc);
                    pendingCalls.add(pc);
                }

            } else {
                lsntr = new ResponseListener(handler);
            }

            MessageType type = method.getAnnotation(MessageType.class);
            // Requests are acknowledged unless the method carries MessageType.
            sendRequest(request, lsntr, type == null);
        } catch (Exception e) {
            handler.caught(null, e);
        }

        return null;
    }

    // Receives one response and passes it to the callback that made the call, plus any callbacks
    // attached by duplicate Ignore calls.
    class ResponseListener implements ResponseHandler {

        /**
         * Set only for Ignore calls; otherwise null, and the removal in onResponse then finds
         * nothing.
         */
        private PendingCall call;
        private final List<ResponseCallback<Object>> listeners = new ArrayList<ResponseCallback<Object>>();

        public ResponseListener(ResponseCallback<Object> resp) {
            listeners.add(resp);
        }

        /**
         * Chooses by status: OK decodes the body into each callback's own type, or passes null
         * when that type is Void; INTERNAL_SERVER_ERROR decodes a ServiceException for each
         * callback; BAD_REQUEST decodes once and falls back to a ServiceException of the status
         * code and UTF-8 body text; any other status gets a new ServiceException per callback. An
         * exception, including one thrown by a callback, reaches every callback through
         * caught(null, e), so callbacks already notified are called again.
         */
        private void dispatchResponse(Response2 response, List<ResponseCallback<Object>> handlers) {
            try {
                Constants.Status status = response.status();
                byte[] content = response.getBody();
                // The codec comes from the response's dt header, not from the one the request was
                // encoded with.
                Codec decoder = CodecFactory.get(response.getHeader("dt"));

                ServiceException remoteErr;
                if (Constants.Status.OK == status) {
                    for (ResponseCallback<Object> handler : handlers) {
                        if (handler.getType() == Void.class) {
                            handler.onSuccess(null);
                        } else {
                            // decode business data
                            handler.onSuccess(decoder.decode(content, handler.getType()));
                        }
                    }
                } else if (Constants.Status.INTERNAL_SERVER_ERROR == status) {
                    // decode remote exception
                    for (ResponseCallback<Object> handler : handlers) {
                        remoteErr = (ServiceException) decoder.decode(content, ServiceException.class);
                        handler.caught(remoteErr, null);
                    }
                } else if (Constants.Status.BAD_REQUEST == status) {
                    ServiceException argErr;
                    try {
                        argErr = (ServiceException) decoder.decode(content, ServiceException.class);
                    } catch (Throwable e) {
                        argErr = null;
                    }

                    if (argErr == null) {
                        argErr = new ServiceException("" + status.code, content != null ? new String(content, "utf-8") : "");
                    }
                    for (ResponseCallback<Object> handler : handlers) {
                        handler.caught(argErr, null);
                    }
                } else {
                    // unknown error
                    for (ResponseCallback<Object> handler : handlers) {
                        handler.caught(new ServiceException("" + status.code, content != null ? new String(content, "utf-8") : ""), null);
                    }
                }
            } catch (Exception e) {
                for (ResponseCallback<Object> handler : handlers) {
                    handler.caught(null, e);
                }
            }
        }

        public void addListener(ResponseCallback<Object> resp) {
            listeners.add(resp);
        }

        public void setPendingCall(PendingCall pc) {
            this.call = pc;
        }

        @Override
        public void on(Object message) {
            onResponse((Response2) message);
        }

        /**
         * Removes the pending entry before dispatching, so a later identical call is sent anew
         * instead of joining a response already being delivered; because removal uses the same
         * lock as attaching, the callback list stops growing once dispatch starts.
         */
        public void onResponse(Response2 response) {
            synchronized (pendingCalls) {
                pendingCalls.remove(call);
            }
            dispatchResponse(response, listeners);
        }
    }
}
