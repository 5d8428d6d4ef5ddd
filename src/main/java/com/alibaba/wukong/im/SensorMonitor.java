/*
 * Records sensor listener registrations and unregistrations in the process by using reflection to
 * swap the platform's static list of listener delegates for a HookedListenerList. When a delegate
 * is added, its own sensor list is replaced by a HookedSensorList, so later sensor additions and
 * removals on that delegate are seen too. Each observed call goes through recordCall, which
 * appends a CallRecord to the inherited statistics and notifies every registered AlarmListener.
 */
package com.alibaba.wukong.im;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SensorMonitor extends BaseMonitor {
    private Field listenerField;
    private Field sensorListField;
    private String TAG = "SensorMonitor";

    public SensorMonitor() {
        super();

        try {
            Field sListeners = null;
            Class clz = null;
            // Up to API 15 the delegate list is a static field of SensorManager itself; on later
            // versions it lives in SystemSensorManager, with the delegate as its nested class.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                clz = Class.forName("android.hardware.SensorManager$ListenerDelegate");
                sListeners = SensorManager.class.getDeclaredField("sListeners");
            } else {
                Class<?> clazz = Class.forName("android.hardware.SystemSensorManager");
                clz = Class.forName("android.hardware.SystemSensorManager$ListenerDelegate");
                sListeners = clazz.getDeclaredField("sListeners");
            }

            sensorListField = clz.getDeclaredField("mSensorList");
            listenerField = clz.getDeclaredField("mSensorEventListener");

            // The hook is installed only after both delegate fields are found and made accessible,
            // so the hooked lists never run with null fields. Any lookup failure leaves the
            // platform list untouched and only logs a warning.
            sListeners.setAccessible(true);
            sensorListField.setAccessible(true);
            listenerField.setAccessible(true);
            ArrayList hooked = new HookedListenerList();
            // For a static field, the object passed to get and set is ignored. The old list is
            // read before the swap, then copied in through add, so each delegate already
            // registered is hooked and its sensors are recorded as registrations.
            ArrayList listeners = (ArrayList) sListeners.get(SensorManager.class);
            sListeners.set(SensorManager.class, hooked);
            for (Object item : listeners) {
                hooked.add(item);
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "Sensor monitor start failed, because SensorManager$ListenerDelegate class is not exist");
        } catch (NoSuchFieldException e) {
            Log.w(TAG, "Sensor monitor start failed, because some field is not exist");
        } catch (IllegalAccessException e) {
            Log.w(TAG, "Sensor monitor start failed");
        }
    }

    private void recordCall(SensorEventListener listener, Sensor sensor, boolean isRegister) {
        // The caller is the frame just outside the outermost SensorManager frame, as found by
        // BaseMonitor; with no SensorManager frame it is the innermost frame.
        StackTraceElement stackTraceElement = getStackTraceElement();
        // A known sensor gives args of [listener, sensor]; a delegate-level removal passes a null
        // sensor and gives [listener] only.
        Object[] args = null;
        if (sensor != null) {
            args = new Object[] {listener, sensor};
        } else {
            args = new Object[] {listener};
        }

        if (statistics != null) {
            AlarmStats.CallRecord record = new AlarmStats.CallRecord();
            record.timestamp = System.currentTimeMillis();
            if (isRegister) {
                record.action = "registerListener";
            } else {
                record.action = "unregisterListener";
            }
            if (stackTraceElement != null) {
                record.caller = stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
            }
            if (args != null && args.length > 0) {
                record.args = new String[args.length];
                for (int i = 0; i < args.length; i++) {
                    if (args[i] != null) {
                        record.args[i] = args[i].toString();
                    } else {
                        record.args[i] = "null";
                    }
                }
            }
            statistics.records.add(record);
        } else {
            Log.w(TAG, "Sensor monitor's callstatistics is null");
        }

        // Listeners are notified with code 1 and the same action name even when statistics is null
        // and no record was stored.
        for (AlarmListener alarmListener : listeners) {
            if (isRegister) {
                alarmListener.onRecord(1, "registerListener", stackTraceElement, args);
            } else {
                alarmListener.onRecord(1, "unregisterListener", stackTraceElement, args);
            }
        }
    }

    class HookedListenerList extends ArrayList {
        private void hookSensorList(Object o) {
            // Runs for each delegate added to the platform list: its sensor list is replaced
            // before the original sensors are copied in, and each original sensor is then recorded
            // here as a registration.
            try {
                Object event = listenerField.get(o);
                HookedSensorList list = new HookedSensorList((SensorEventListener) event);
                ArrayList orgList = (ArrayList) sensorListField.get(o);

                sensorListField.set(o, list);
                list.addAll(orgList);
                for (Object item : orgList) {
                    recordCall((SensorEventListener) event, (Sensor) item, true);
                }
            } catch (IllegalAccessException e) {
                Log.w(TAG, "Sensor monitor failed, because hack mSensorList field failed");
            }
        }

        @Override
        public void add(int location, Object object) {
            hookSensorList(object);
            super.add(location, object);
        }

        @Override
        public boolean add(Object object) {
            hookSensorList(object);
            return super.add(object);
        }

        @Override
        public Object remove(int location) {
            // A whole delegate leaving is logged as one unregister with a null sensor, and only
            // when it still holds sensors. Reflection failures are printed and the removal still
            // happens.
            try {
                Object event = listenerField.get(get(location));
                ArrayList list = (ArrayList) sensorListField.get(get(location));
                if (list.size() != 0) {
                    recordCall((SensorEventListener) event, null, false);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return super.remove(location);
        }

        @Override
        public boolean remove(Object object) {
            try {
                Object event = listenerField.get(object);
                ArrayList list = (ArrayList) sensorListField.get(object);
                if (list.size() != 0) {
                    recordCall((SensorEventListener) event, null, false);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return super.remove(object);
        }
    }

    /**
     * Installed per delegate. Every add or remove of a sensor is recorded with the delegate's
     * listener before the list changes, and elements must be Sensor instances or the cast throws
     * before the change.
     */
    class HookedSensorList extends ArrayList {
        private SensorEventListener listener;

        public HookedSensorList(SensorEventListener event) {
            listener = event;
        }

        @Override
        public void add(int location, Object object) {
            recordCall(listener, (Sensor) object, true);
            super.add(location, object);
        }

        @Override
        public boolean add(Object object) {
            recordCall(listener, (Sensor) object, true);
            return super.add(object);
        }

        @Override
        public Object remove(int location) {
            // The sensor is read by index before removal, so the record names the sensor being
            // removed.
            recordCall(listener, (Sensor)get(location), false);
            return super.remove(location);
        }

        @Override
        public boolean remove(Object object) {
            recordCall(listener, (Sensor) object, false);
            return super.remove(object);
        }
    }
}
