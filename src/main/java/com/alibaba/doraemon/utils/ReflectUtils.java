package com.alibaba.doraemon.utils;

import java.lang.reflect.Field;

/**
 * Reads and writes an object's field by name, private ones and those of its superclasses too.
 */
public class ReflectUtils {

    public static Object getProperty(Object owner, String name) throws NoSuchFieldException, IllegalAccessException {
        return field(owner, name).get(owner);
    }

    public static void setProperty(Object owner, String name, Object value) throws NoSuchFieldException, IllegalAccessException {
        field(owner, name).set(owner, value);
    }

    /**
     * owner must not be null, since its runtime class is where the search starts.
     */
    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // The search goes upward from the runtime class, so a subclass field hides a superclass
        // field of the same name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
