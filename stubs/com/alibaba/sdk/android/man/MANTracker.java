// Stand-in for MAN's tracker: a hit is dropped, since there is no analytics server.
package com.alibaba.sdk.android.man;

import java.util.Map;

public class MANTracker {

    public void send(Map<String, String> hit) {
    }
}
