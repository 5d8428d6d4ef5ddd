/*
 * Creates and caches one dynamic proxy per RPC interface, each backed by its own invocation
 * handler that turns method calls into requests. The interface's TypeName and MessageName
 * annotation values become the handler's group and service names.
 */
package com.selrovel.rpc.proxy;

import com.selrovel.msgpack.MessageName;
import com.selrovel.msgpack.TypeName;
import com.selrovel.rpc.common.RpcClient;
import com.selrovel.rpc.common.RpcInterface;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@SuppressWarnings("unchecked")
public class RpcClientFactory {

    private static final ConcurrentMap<Class<?>, Object> proxyCache = new ConcurrentHashMap<Class<?>, Object>();

    public static <T> T getClient(Class<T> rpCurface) {
        Object proxy;
        // The whole lookup and creation runs under one lock, so two threads never build separate
        // proxies for the same interface; a rejected interface throws and is not cached.
        synchronized (proxyCache) {
            proxy = proxyCache.get(rpCurface);
            if (proxy == null) {
                if (!rpCurface.isInterface()) {
                    throw new IllegalArgumentException("Not a interface: " + rpCurface);
                }
                if (!(RpcClient.class.isAssignableFrom(rpCurface) || RpcInterface.class.isAssignableFrom(rpCurface))) {
                    throw new IllegalArgumentException("Not a RPC client interface: " + rpCurface);
                }

                TypeName ann = rpCurface.getAnnotation(TypeName.class);

                String gName = null;
                if (ann != null) {
                    gName = ann.value();
                }
                MessageName nameAnn = rpCurface.getAnnotation(MessageName.class);

                String sName = null;
                if (nameAnn != null) {
                    sName = nameAnn.value();
                }
                // Because each proxy has its own handler, calls on one interface share that
                // handler's pending-call list.
                proxy = Proxy.newProxyInstance(rpCurface.getClassLoader(), new Class[]{rpCurface}, new RpcInvocationHandler(gName, sName));
                proxyCache.put(rpCurface, proxy);
            }
        }
        return (T) proxy;
    }
}
