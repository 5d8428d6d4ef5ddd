/*
 * Implements RemoteApi in-process by passing each call straight to a ConnectionManager.
 * sendMessage maps to applyAuthHeaders, and request hands the command string and handler to
 * authenticate. No queuing is done here, so the connection must exist when this is constructed.
 */
package com.selrovel.protocol.android.remote;

import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.android.ConnectionListener;
import com.selrovel.protocol.android.ResponseHandler;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;

public class RemoteApiAdapter implements RemoteApi {
	private ConnectionManager connection;

    public RemoteApiAdapter(ConnectionManager connection) {
        this.connection = connection;
    }

	@Override
	public void start() {
        connection.start();
	}

	@Override
	public void setListener(ConnectionListener listener) {
		connection.setListener(listener);
	}

	@Override
	public void sendMessage(Request2 request2) {
        connection.applyAuthHeaders(request2);
	}

	@Override
	public void request(String command, ResponseHandler<Response2> handler) {
        connection.authenticate(command, handler);
	}


}
