/*
 * Holds process-wide sync connection state: whether the channel is connected, the name of the
 * per-key task database, and a shared executor. startConnection registers a connection listener
 * once; the listener sets the connected flag and resumes or pauses SyncTaskExecutor.
 * switchDatabase stops SyncTaskExecutor before it changes dbName.
 */
package com.alibaba.wukong.sync;

import android.text.TextUtils;

import com.selrovel.protocol.android.ConnectionListener;
import com.selrovel.protocol.android.LWP;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SyncConnector {
	private boolean started = false;
	private boolean connected = false;
	private String dbName = null;
    private Executor executor = null;
	
	private SyncConnector() {
	}
	
	/**
	 * The holder class creates the single instance on first use.
	 */
	public static SyncConnector getInstance() {
		return ConnectorHolder.instance;
	}

	private void connect() {
		LWP.addConnectionListener(new ConnectionListener() {
			@Override
			public void onConnected() {
				// SyncRequestFilter reads this flag to pick the request timeout.
				connected = true;
				SyncTaskExecutor.getInstance().resume();
			}

			@Override
			public void onDisconnected(Exception cause) {
				connected = false;
				SyncTaskExecutor.getInstance().pause();
			}

			@Override
			public void onConnectFailed(Exception cause) {
			}
			
			@Override
			public void onNetworkUnavailable() {
			}
			
			@Override
			public void onRequest(long messageId, long timestamp, String stacktrace) {
			}
		});
	}
	
	public void switchDatabase(String dbName) {
		SyncTaskExecutor.getInstance().stop();
		
		if (TextUtils.isEmpty(dbName)) {
			this.dbName = null;
		} else {
			try {
				// For example, the key "abc" becomes the MD5 hex of its UTF-8 bytes plus ".db". An
				// empty or null key sets the name to null instead.
				this.dbName = SyncUtils.md5Hex(dbName.getBytes("utf-8")) + ".db";
	        } catch (UnsupportedEncodingException e1) {
	            e1.printStackTrace();
	        }
		}
	}
	
    /**
     * Set with global executor
     */
    public void setExecutor(Executor executor) {
        synchronized (this) {
            // A null argument is ignored, so an executor that has been set is never cleared.
            if (executor != null) {
                this.executor = executor;
            }
        }
    }

	public synchronized void startConnection() {
		// The started flag keeps a second listener from being registered.
		if (!started) {
			connect();
			started = true;
		}
	}
	
	public Executor getExecutor() {
        synchronized (this) {
            if (executor == null) {
            	// A two-thread pool is created only if no executor was set before the first call.
            	executor = Executors.newFixedThreadPool(2);
            }
        }
        return executor;
    }
	
	public String getDbName() {
		return dbName;
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	static class ConnectorHolder {
		static SyncConnector instance = new SyncConnector();
	}
}
