/*
 * Common contract for reaching the connection, either in-process through RemoteApiAdapter or
 * across processes through AidlRemoteClient, each with a response handler.
 */
package com.selrovel.protocol.android.remote;

import com.selrovel.protocol.android.ConnectionListener;
import com.selrovel.protocol.android.ResponseHandler;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;

public interface RemoteApi {
	public void start();
	public void setListener(ConnectionListener listener);
	public void sendMessage(Request2 request2);
	public void request(String command,ResponseHandler<Response2> handler);
}
