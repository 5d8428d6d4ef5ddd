/*
 * Copies a frame's start line, kind (response or not), id, headers and body into a Bundle under
 * fixed keys so it can cross processes; the "mid" entry is left out when the frame has no id.
 */
package com.selrovel.protocol.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A frame as a Bundle, to hand it to the LWP service in another process.
 */
public class MessageBundles {

    public static Bundle toBundle(Frame frame) {
        Bundle bundle = new Bundle();
        bundle.putString("start", frame.startLine());
        bundle.putBoolean("response", frame instanceof Response2);
        if (frame.requestId() != null) {
            bundle.putString("mid", frame.requestId().toString());
        }
        Bundle headers = new Bundle();
        for (Map.Entry<String, List<String>> entry : frame.headers().entrySet()) {
            // Each value list is copied into an ArrayList, the only list type putStringArrayList
            // accepts.
            headers.putStringArrayList(entry.getKey(), new ArrayList<String>(entry.getValue()));
        }
        bundle.putBundle("headers", headers);
        bundle.putByteArray("body", frame.getBody());
        return bundle;
    }
}
