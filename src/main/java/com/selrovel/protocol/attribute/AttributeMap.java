/*
 * Maps attribute keys to slots that are created on the first attr call for a key and shared after
 * that. The read helpers look up without creating a slot, and treat a missing slot like an unset
 * value.
 */
package com.selrovel.protocol.attribute;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds attributes by key; frames and connections carry one.
 */
public class AttributeMap {

    private final Map<AttributeKey<?>, Attribute<?>> attributes = new ConcurrentHashMap<AttributeKey<?>, Attribute<?>>();

    @SuppressWarnings("unchecked")
    public <T> Attribute<T> attr(AttributeKey<T> key) {
        // The lock stops two concurrent first calls for the same key from each storing a different
        // slot.
        synchronized (attributes) {
            Attribute<T> attribute = (Attribute<T>) attributes.get(key);
            if (attribute == null) {
                attribute = new Attribute<T>();
                attributes.put(key, attribute);
            }
            return attribute;
        }
    }

    /** True when the key holds a value. */
    public boolean hasAttribute(AttributeKey<?> key) {
        Attribute<?> attribute = attributes.get(key);
        return attribute != null && attribute.get() != null;
    }

    /** The int under key; 0 when unset. */
    public int intAttr(AttributeKey<Integer> key) {
        Attribute<?> attribute = attributes.get(key);
        Object value = attribute == null ? null : attribute.get();
        return value == null ? 0 : (Integer) value;
    }

    public boolean isTrue(AttributeKey<Boolean> key) {
        Attribute<?> attribute = attributes.get(key);
        // A missing slot, a null value and false all give false.
        return attribute != null && Boolean.TRUE.equals(attribute.get());
    }
}
