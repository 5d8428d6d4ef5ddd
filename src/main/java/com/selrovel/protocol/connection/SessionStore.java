package com.selrovel.protocol.connection;

import com.alibaba.wukong.auth.WtlsSession;

/**
 * Keeps the WTLS session of an "lws://" server, to resume it on the next connection.
 */
public interface SessionStore {

    String getHost();

    void setHost(String host);

    WtlsSession getSession();

    void setSession(WtlsSession session);

    void setValid(boolean valid);
}
