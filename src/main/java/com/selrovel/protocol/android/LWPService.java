package com.selrovel.protocol.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selrovel.protocol.LWPManager;

/**
 * Service that gets the keep-alive alarm ({@link LWPManager#tickAction}) when the app names one
 * at init; each tick sends a heartbeat.
 */
public class LWPService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Under START_STICKY a restart after the process was killed can bring a null intent; that,
        // and any other action, sends no heartbeat.
        if (intent != null && LWPManager.tickAction.equals(intent.getAction())) {
            LWPManager.getInstance().heartbeat();
        }
        // START_STICKY has the system recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
