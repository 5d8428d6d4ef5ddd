/*
 * Intercepts the app's calls into the Android AlarmManager service so that each set, remove,
 * setRepeating and setInexactRepeating call is recorded and reported before it goes on to the
 * system. The constructor uses reflection to swap AlarmManager's internal service object for a
 * dynamic proxy whose handler is this class. Each proxied call goes through invoke, which finds
 * the calling code from the current stack, adds a record to callStats, notifies listeners, and
 * then forwards the call to the saved original service. If any reflection step fails, only a
 * warning is logged and the hook is not installed.
 */
package com.alibaba.wukong.im;

import android.app.AlarmManager;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Alarm monitor 
 * 
 */
public class AlarmMonitor implements InvocationHandler {
    /**
     * Callbacks told of each watched alarm call, in list order, after the call is recorded and
     * before it is forwarded.
     */
    private List<AlarmListener> listeners = new ArrayList<AlarmListener>();

    /**
     * The real service object taken from AlarmManager, and the target of every forwarded call; it
     * stays null if the hook could not be read.
     */
    private Object originalService;
    /**
     * Stays null when setup fails, and invoke then only logs a warning instead of recording.
     */
    private AlarmStats callStats;

    private String TAG = "AlarmMonitor";

    public AlarmMonitor(Context context) {
        try {
            @SuppressWarnings("rawtypes")
            Class alarmManagerStubClass = Class.forName("android.app.IAlarmManager");

            // Reflection on this internal field is the only way to the binder AlarmManager talks
            // to, so a platform without it ends in the NoSuchFieldException branch.
            Field serviceField = AlarmManager.class.getDeclaredField("mService");
            serviceField.setAccessible(true);

            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            originalService = serviceField.get(alarmManager); // get original service
            // The proxy implements only IAlarmManager, so every method AlarmManager calls on its
            // service comes through invoke.
            Object newService = Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[] {
                alarmManagerStubClass
            }, this);

            // From here on, calls through this AlarmManager instance reach the proxy and not the
            // service directly.
            serviceField.set(alarmManager, newService);
            callStats = new AlarmStats();
            // Mode 2 matches the literal 2 passed to each listener in invoke.
            callStats.mode = 2;
        } catch (ClassNotFoundException cnfe) {
            Log.w(TAG, "alarm monitor start failed, because IAlarmManager class is not exist");
        } catch (NoSuchFieldException nsfe) {
            Log.w(TAG, "alarm monitor start failed, because mService filed is not exist");
        } catch (IllegalAccessException iae) {
            Log.w(TAG, "alarm monitor start failed, because hooking IAlarmManager service is failed");
        } 
    }

    @Override
    public Object invoke(Object object, Method method, Object[] args) throws IllegalAccessException,
                                                                     InvocationTargetException {
        // Only these four method names are recorded; every other call skips straight to
        // forwarding.
        if ("set".equals(method.getName()) || "remove".equals(method.getName())
            || "setInexactRepeating".equals(method.getName())
            || "setRepeating".equals(method.getName())) {
            // A fresh exception captures the current call stack without throwing anything.
            Exception e = new Exception();
            e.fillInStackTrace();
            StackTraceElement[] stes = e.getStackTrace();
            StackTraceElement callerElement = null;
            String methodNameInAlarmManager = null;

            // The walk starts at the outermost frame and moves inward, so callerElement ends on
            // the frame just outside the first AlarmManager frame found. For example, with main,
            // then MyService.schedule, then AlarmManager.set, it stops at set with caller
            // MyService.schedule. If no frame belongs to AlarmManager, the method name stays null.
            for (int i = stes.length - 1; i >= 0; i--) {
                if (stes[i].getClassName() != null
                    && stes[i].getClassName().startsWith(AlarmManager.class.getName())) {
                    methodNameInAlarmManager = stes[i].getMethodName();
                    break;
                } else {
                    callerElement = stes[i];
                }
            }

            if (callStats != null) {
                AlarmStats.CallRecord record = new AlarmStats.CallRecord();
                record.time = System.currentTimeMillis();
                record.methodName = methodNameInAlarmManager;
                if (callerElement != null) {
                    record.caller = callerElement.getClassName() + '.' + callerElement.getMethodName();
                }

                // Null arguments are stored as the string "null"; when there are no arguments,
                // record.args is left unset.
                if (args != null && args.length > 0) {
                    record.args = new String[args.length];
                    for (int i = 0; i < args.length; ++i) {
                        if (args[i] != null) {
                            record.args[i] = args[i].toString();
                        } else {
                            record.args[i] = "null";
                        }
                    }
                }

                callStats.records.add(record);
            } else {
                Log.w(TAG, "alarm monitor's callstatistics is null");
            }

            for (AlarmListener l : listeners) {
                l.onAlarm(2, methodNameInAlarmManager,
                    callerElement, args);
            }
        }

        // invoke original functions
        try {
            // Forwarding happens even if recording or notifying failed to find a caller.
            return method.invoke(originalService, args);
        } catch (InvocationTargetException ite) {
            Throwable cause = ite.getCause();
            if (cause == null) {
                throw ite;
            }
            // This rethrows the real cause, such as an exception from the system service,
            // unwrapped and without declaring it. The throw after it only satisfies the compiler
            // and is never reached once a cause exists.
            AlarmMonitor.<RuntimeException>throwUnchecked(cause);
            throw ite;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
