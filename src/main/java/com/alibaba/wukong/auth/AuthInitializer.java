/*
 * Each constructed instance registers a connection listener that asks SyncService for state and
 * diff whenever the connection comes up while an account is signed in. The other connection events
 * are ignored.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.sync.SyncService;
import com.selrovel.protocol.android.ConnectionListener;
import com.selrovel.protocol.android.LWP;

/**
 * Starts the sync of a signed-in account each time the connection comes up.
 */
public class AuthInitializer {

    public AuthInitializer() {
        LWP.addConnectionListener(new ConnectionListener() {
            @Override
            public void onConnected() {
                // This is checked on every connect, reconnects included, so a signed-out app
                // starts no sync.
                if (AuthService.getInstance().isLogin()) {
                    SyncService.getInstance().getStateAndDiff();
                }
            }

            @Override
            public void onConnectFailed(Exception cause) {
            }

            @Override
            public void onDisconnected(Exception cause) {
            }

            @Override
            public void onNetworkUnavailable() {
            }

            @Override
            public void onRequest(long sent, long received, String path) {
            }
        });
    }
}
