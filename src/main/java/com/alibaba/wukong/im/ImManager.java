/*
 * Process-wide IM state reached through a holder-class singleton. It reads the latest AuthInfo to
 * expose uid, domain and nickname, and turns it into a per-account database name; working that
 * name out also starts or stops the sync engine. init must run first because it stores the Context
 * that the database check uses. It also registers a low-storage receiver that sets a flag, which
 * checkStorageFull then uses to decide whether free space is checked at all.
 */
package com.alibaba.wukong.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;
import com.alibaba.wukong.sync.SyncEngine;

import java.util.concurrent.Executor;

public class ImManager {

    protected Context appContext;
    private String dbName;
    /**
     * Set on the executor when a low-storage broadcast arrives with 50 MiB or less free. It is
     * cleared only by checkStorageFull once more than 50 MiB is free again.
     */
    private boolean lowStorage = false;

    public static ImManager getInstance() {
        return InstanceHolder.instance;
    }

    public String getDbName() {
        if (dbName != null) {
            return dbName;
        }
        return refreshDbName();
    }

    /**
     * Synchronized so that two threads cannot start and stop the sync engine, or set dbName, out
     * of order. With no auth, or an openId of 0, it stops sync and returns null. Because the
     * cached name is then null, the next getDbName call tries again.
     */
    public synchronized String refreshDbName() {
        AuthInfo auth = AuthService.getInstance().latestAuthInfo();
        if (auth == null || auth.getOpenId() == 0) {
            SyncEngine.stop();
            dbName = null;
        } else {
            // Example: openId 123 and domain "d" give mid "123@d". The database becomes
            // md5("123@d") + ".db", and sync starts with "123@d".
            String mid = auth.getOpenId() + "@" + auth.getDomain();
            dbName = Utils.md5(mid) + ".db";
            DatabaseGuard.checkDatabase(appContext, dbName);
            SyncEngine.start(mid);
        }
        return dbName;
    }

    public String getNickname() {
        AuthInfo auth = AuthService.getInstance().latestAuthInfo();
        return auth == null ? null : auth.getNickname();
    }

    /**
     * Returns false without any disk query unless lowStorage is set. When it is set, 2 MiB or less
     * free raises a STORAGE_FULL status and returns true. More than 50 MiB free clears the flag.
     * Anything in between keeps the flag and returns false.
     */
    public boolean checkStorageFull() {
        if (lowStorage) {
            long size = StorageUtils.getAvailableInternalSize();
            if (size <= 2 * 1024 * 1024) {
                IMStatus status = new IMStatus();
                status.mStatus = IMStatus.StatusType.STORAGE_FULL;
                StatusNotifier.onStatusChanged(status);
                TraceUtils.logError("[TAG] Disk space", "[IM] space full");
                return true;
            } else if (size > 50 * 1024 * 1024) {
                lowStorage = false;
            }
        }
        return false;
    }

    public Context getContext() {
        return appContext;
    }

    public String getDomain() {
        AuthInfo auth = AuthService.getInstance().latestAuthInfo();
        return auth == null ? null : auth.getDomain();
    }

    public Executor getExecutor() {
        return WKManager.getExecutor();
    }

    public long getUid() {
        AuthInfo auth = AuthService.getInstance().latestAuthInfo();
        return auth == null ? 0 : auth.getOpenId();
    }

    /**
     * Stores the context before registering the receiver, because the receiver is registered on
     * appContext. The space check inside the receiver runs on the executor, not on the thread that
     * delivers the broadcast.
     */
    public void init(Context context) {
        appContext = context;
        IMModule.getInstance().init(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction())) {
                    getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            long size = StorageUtils.getAvailableInternalSize();
                            if (size <= 50 * 1024 * 1024) {
                                lowStorage = true;
                                TraceUtils.logInfo("[TAG] Disk space", "[IM] low space");
                            }
                        }
                    });
                }
            }
        }, filter);
    }

    /**
     * A null executor is ignored. Otherwise the same executor is given to both WKManager and the
     * sync engine.
     */
    public void setExecutor(Executor executor) {
        if (executor != null) {
            WKManager.setExecutor(executor);
            SyncEngine.setThreadPool(executor);
        }
    }

    static class InstanceHolder {
        public static ImManager instance = new ImManager();

        private InstanceHolder() {}
    }

}
