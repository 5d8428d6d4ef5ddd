package com.alibaba.wukong.im;

import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for monitors. Subclasses add records to statistics and notify the listeners.
 */
public class BaseMonitor {
    protected List<AlarmListener> listeners = new ArrayList<AlarmListener>();
    protected AlarmStats statistics = new AlarmStats();

    public BaseMonitor() {
        // Records produced by this monitor are marked with mode 1.
        statistics.mode = 1;
    }

    /**
     * Get the frame that called into SensorManager
     *
     * @return StackTraceElement
     *         the innermost frame if no SensorManager frame is found,
     *         null if the stack is empty
     */
    protected StackTraceElement getStackTraceElement() {
        Exception e = new Exception();
        e.fillInStackTrace();
        StackTraceElement stackTraceElement = null;
        StackTraceElement[] elements = e.getStackTrace();
        // The loop walks the stack from the outermost frame inward. When it reaches a
        // SensorManager frame, it returns the frame just outside it, which is the code that called
        // into SensorManager.
        for (int i = elements.length - 1; i >= 0; --i) {
            if(elements[i].getClassName() != null
                    && elements[i].getClassName().startsWith(SensorManager.class.getName())) {
                return stackTraceElement;
            }
            stackTraceElement = elements[i];
        }

        return stackTraceElement;
    }
}
