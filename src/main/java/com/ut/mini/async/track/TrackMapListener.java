/*
 * Subscribes to event type 65536 only. It turns a Map payload into a formatted log string and
 * hands it to LogRecorder with the argument "3". Events of other types, or with non-Map data, are
 * ignored.
 */
package com.ut.mini.async.track;

import com.ut.mini.core.LogRecorder;
import com.ut.mini.core.format.LogFormatter;
import com.ut.mini.async.EventListener;

import java.util.Map;

public class TrackMapListener extends EventListener {

    /* (non-Javadoc)
     * @see com.ut.mini.async.EventListener#getEventTypes()
     */
    @Override
    public int[] getEventTypes() {
        return new int[] {
                65536,
        };
    }

    /* (non-Javadoc)
     * @see com.ut.mini.async.EventListener#onEvent(int, java.lang.Object)
     */
    @Override
    public void onEvent(int eventType, Object data) {
        // A null or empty formatted result is skipped, and formatting or recording exceptions are
        // printed rather than propagated to the dispatcher.
        if (eventType == 65536 && data instanceof Map) {
            try {
                String encoded = LogFormatter.format((Map)data);
                if (encoded != null && encoded.length() > 0) {
                    LogRecorder.getInstance().record(encoded, "3");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
