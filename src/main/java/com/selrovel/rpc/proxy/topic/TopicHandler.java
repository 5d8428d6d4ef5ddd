/*
 * Base for server-side handlers of incoming topics: each instance records its payload type and
 * topic and registers itself with the shared TopicRouter when constructed. A later handler for the
 * same topic replaces an earlier one.
 */
package com.selrovel.rpc.proxy.topic;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TopicHandler<T> {

    private Type type;
    private String topic;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public TopicHandler(String topic) {
        Class clazz = getClass();
        Type superTypeClass = clazz.getGenericSuperclass();
        ParameterizedType superType = (ParameterizedType) superTypeClass;
        this.type = superType.getActualTypeArguments()[0];
        this.topic = topic;
        TopicRouter.INSTANCE.register((TopicHandler<Object>) this);
    }

    @SuppressWarnings("unchecked")
    public TopicHandler(String topic, Class<T> type) {
        this.type = type;
        this.topic = topic;
        TopicRouter.INSTANCE.register((TopicHandler<Object>) this);
    }

    public Type getReturnType() {
        return type;
    }

    public String getTopic() {
        return topic;
    }

    public abstract void onReceived(T reqData, Responder responder);

    public static interface Responder {

        public void send();

        public void fail(String msg);

        public String getPayload();
    }
}
