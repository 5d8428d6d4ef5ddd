/*
 * Sits behind a dynamic proxy and forwards each call to a target object. Calls made while a given
 * activity is stopped are held back, and calls made after it is destroyed are dropped. invoke
 * serves proxy calls under the instance lock. The lifecycle callbacks, registered in the
 * constructor, set the stopped flag, replay held calls on resume and clear the target on destroy.
 * A call whose result is null and whose return type is primitive gets that type's zero value, so
 * the proxy never has to unbox null.
 */
package com.alibaba.wukong.im;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProxyCallbackHandler extends ActivityLifecycleCallbacksCompat implements InvocationHandler {

    /**
     * Receives forwarded calls; null after destroy.
     */
    private Object target;
    private Activity activity;
    /**
     * Set on stop without the lock and cleared on resume under it.
     */
    private boolean stopped = false;
    
    // calls made while the activity is stopped, replayed on resume (latest per method)
    private Map<String, PendingInvocation> pendingCalls = new HashMap<String, PendingInvocation>();

    /**
     * Registers with the LIFECYCLE monitor at once and unregisters only when this activity is
     * destroyed.
     */
    public ProxyCallbackHandler(Object target, Activity activity) {
        this.target = target;
        this.activity = activity;
        ((LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE")).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public Object invoke(Object proxy, Method invokedMethod, Object[] args) throws IllegalAccessException,
            InvocationTargetException {
        synchronized (this) {
            Object result = null;
            // equals is answered here, not by the target: two proxies are equal when their
            // handlers are equal, and a null or non-proxy argument is never equal.
            if ("equals".equals(invokedMethod.getName())) {
                if (args[0] == null || !Proxy.isProxyClass(args[0].getClass())) {
                    return false;
                }

                InvocationHandler invocationHandler = Proxy.getInvocationHandler(proxy);
                InvocationHandler invocationHandlerArg = Proxy.getInvocationHandler(args[0]);

                result = invocationHandler.equals(invocationHandlerArg);
            } else {
                // After destroy the target is null, so every call is ignored and returns null, or the
                // zero value for a primitive return type.
                if (target != null) {
                    if (stopped) {
                        // The key includes parameter types, so overloads are held separately. A
                        // call made while stopped returns null (or the primitive zero value) at once.
                        pendingCalls.put(invokedMethod.toGenericString(), new PendingInvocation(invokedMethod, args));
                    } else {
                        if (Build.VERSION.SDK_INT >= 18) {
                            try {
                                Trace.beginSection(target.getClass().getName() + "." + invokedMethod.getName());
                                // Method.invoke wraps any exception from the target in
                                // InvocationTargetException, which this method throws on.
                                result = invokedMethod.invoke(target, args);
                            } finally {
                                Trace.endSection();
                            }
                        } else {
                            result = invokedMethod.invoke(target, args);
                        }
                    }
                }
            }
            // void also counts as primitive, and primitiveDefault returns null for it, which is
            // what a void call expects.
            if (result == null && invokedMethod.getReturnType().isPrimitive()) {
                result = primitiveDefault(invokedMethod.getReturnType());
            }
            return result;
        }
    }

    /**
     * Boxed zero for each of the eight primitive types, for example Integer 0 for int and false
     * for boolean.
     */
    private static Object primitiveDefault(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
    
    /**
     * One held call; it stores the method and the args array as given.
     */
    class PendingInvocation {
        public Method method;
        public Object[] args;
        
        public PendingInvocation(Method method, Object args[]) {
            this.method = method;
            this.args = args;
        }
    }

    @Override
    public void onActivityCreated(Activity act, Bundle arg1) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity act) {
        synchronized (this) {
            if (act == activity) {
                target = null;
                activity = null;
                // Held calls are dropped with no replay and no event; with target null, later
                // proxy calls return defaults.
                pendingCalls.clear();
                ((LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE"))
                    .unregisterActivityLifecycleCallbacks(this);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity arg0) {
    }

    @Override
    public void onActivityResumed(Activity act) {
        synchronized (this) {
            if (act == activity) {
                stopped = false;
                // Replay runs in HashMap order, not call order, and each return value is ignored.
                if (pendingCalls.size() != 0) {
                    Iterator<PendingInvocation> iterator = pendingCalls.values().iterator();
                    while (iterator.hasNext()) {
                        PendingInvocation pendingInvocation = iterator.next();
                        try {
                            if (Build.VERSION.SDK_INT >= 18) {
                                try {
                                    Trace.beginSection(target.getClass().getName() + "." + pendingInvocation.method.getName());
                                    pendingInvocation.method.invoke(target, pendingInvocation.args);
                                } finally {
                                    Trace.endSection();
                                }
                            } else {
                                pendingInvocation.method.invoke(target, pendingInvocation.args);
                            }
                            // An entry is removed only after a successful call; when the call
                            // throws, the stack trace is printed and the entry stays, to be tried
                            // again on the next resume.
                            iterator.remove();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
    }

    @Override
    public void onActivityStarted(Activity arg0) {
    }

    @Override
    public void onActivityStopped(Activity act) {
        // Only sets the flag; calls are held from the next invoke on.
        if (act == activity) {
            stopped = true;
        }
    }

}
