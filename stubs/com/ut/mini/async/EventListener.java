// Stand-in for UT mini's event listener base (the in-tree dispatcher and listeners use it).
package com.ut.mini.async;

public abstract class EventListener {

    /** The event types this listener receives; null for none. */
    public abstract int[] getEventTypes();

    public abstract void onEvent(int eventType, Object data);
}
