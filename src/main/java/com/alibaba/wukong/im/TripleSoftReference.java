/*
 * Holds one value through three soft references that set creates together. get reads only the
 * first, and clear empties and drops all three so get then returns null.
 */
package com.alibaba.wukong.im;

import java.lang.ref.SoftReference;

public class TripleSoftReference<T> {
    SoftReference<T> primaryRef = null;
    SoftReference<T> secondaryRef = null;
    SoftReference<T> tertiaryRef = null;
    
    public void clear() {
        if (primaryRef != null) {
            primaryRef.clear();
            primaryRef = null;
        }
        if (secondaryRef != null) {
            secondaryRef.clear();
            secondaryRef = null;
        }
        if (tertiaryRef != null) {
            tertiaryRef.clear();
            tertiaryRef = null;
        }
    }
    
    public T get() {
        // Returns null both before set and once the collector has cleared the first reference.
        return primaryRef == null ? null : primaryRef.get();
    }
    
    public void set(T value) {
        primaryRef = new SoftReference<T>(value);
        secondaryRef = new SoftReference<T>(value);
        tertiaryRef = new SoftReference<T>(value);
    }
}
