package com.alibaba.wukong.auth;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Server public keys for "lws://" (WTLS) connections, by host. None are built in; plain "tcp://"
 * connections need none.
 */
public class PubkeyStore {

    private static final Map<String, byte[]> sPubkeys = new HashMap<String, byte[]>();

    public static synchronized Map<String, byte[]> getPubkeys() {
        // A read-only copy of the map, so callers get a snapshot; the byte arrays themselves are
        // shared.
        return Collections.unmodifiableMap(new HashMap<String, byte[]>(sPubkeys));
    }
}
