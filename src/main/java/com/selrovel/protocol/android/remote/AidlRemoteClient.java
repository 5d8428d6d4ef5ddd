/*
 * Sends requests, responses and commands across processes to an IAidlService as Bundles. Each
 * outgoing request's handler is stored in callbacks under its id so a reply can be matched later.
 * While service is null, bundles are added to pendingBundles under pendingLock instead of being
 * sent.
 */
package com.selrovel.protocol.android.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.selrovel.protocol.IAidlService;
import com.selrovel.protocol.android.ConnectionListener;
import com.selrovel.protocol.android.ResponseHandler;
import com.selrovel.protocol.attribute.AttributeKeys;
import com.selrovel.protocol.core.MessageBundles;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

public class AidlRemoteClient implements RemoteApi{
	IAidlService service;
	List<Bundle> pendingBundles;
	ReentrantLock pendingLock;
	Map<String, ResponseHandler<Response2>> callbacks;
	
	@Override
	public void start() {
		if(service != null){
			try {
				// the service methods declare no RemoteException; this keeps the handler legal
				if (false) {
					throw (RemoteException) null;
				}
				service.start();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setListener(ConnectionListener listener) {

	}

	@Override
	public void sendMessage(Request2 request) {
		try {
			if (false) {
				throw (RemoteException) null;
			}
			// The handler is stored before the bundle leaves, so a fast reply can already find it
			// by request id.
			callbacks.put(request.id(), request.getHandler());
			// Marks the request as remote before it is converted into a Bundle.
			request.attr(AttributeKeys.remote).set(true);
			Bundle bundle = MessageBundles.toBundle(request);
			// The first check runs without the lock; the second runs under it, so each bundle is
			// either queued or handed to send.
			if(service == null){
				pendingLock.lock();
				try {
					if(service == null){
						pendingBundles.add(bundle);
						return;
					}
				} finally{
					pendingLock.unlock();
				}						
			}
			service.send(bundle);
		} catch (RemoteException e) {
			e.printStackTrace();
		} 
	}
	/**
	 * Uses the same queuing as sendMessage, but registers no callback because a response expects
	 * no reply.
	 */
	public void sendResponse(Response2 response){
		Bundle bundle = MessageBundles.toBundle(response);
		if(service == null){
			pendingLock.lock();
			try {
				if(service == null){
					pendingBundles.add(bundle);
					return;
				}
			} finally{
				pendingLock.unlock();
			}						
		}
		try {
			if (false) {
				throw (RemoteException) null;
			}
			service.send(bundle);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void request(String command, ResponseHandler<Response2> handler) {
		try {
			if (false) {
				throw (RemoteException) null;
			}
			// A fresh random id keys the handler and travels with the command, so the reply can be
			// matched back to it.
			String reqid = UUID.randomUUID().toString();
			callbacks.put(reqid, handler);
			service.sendCommand(reqid, command);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
