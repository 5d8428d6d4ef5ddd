/*
 * Binder contract for a service that can run in another process, offering six one-way operations:
 * start, stop, send a Bundle, send a command with a request id, heartbeat and reconnect. Stub is
 * the receiving side: onTransact checks the interface token, unpacks the Parcel in a fixed order
 * and calls the matching abstract method, then writes an empty no-exception reply. Transaction
 * codes are offsets from FIRST_CALL_TRANSACTION, so both sides must use the same numbering.
 */
package com.selrovel.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAidlService extends IInterface{
	public static abstract class Stub extends Binder implements IAidlService{
		
		public Stub() {
			// Registering the descriptor lets queryLocalInterface return this object to callers in
			// the same process, so they skip parceling.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/* (non-Javadoc)
		 * @see android.os.Binder#onTransact(int, android.os.Parcel, android.os.Parcel, int)
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's interface query with the descriptor and reads no arguments.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_send: {
				// Throws SecurityException if the caller wrote a different interface token, before
				// any argument is read.
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0;
				// The caller writes an int flag first: 0 means a null Bundle, anything else means
				// a Bundle follows.
				if (0 != data.readInt()) {
					_arg0 = Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.send(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_start: {
				data.enforceInterface(DESCRIPTOR);
				this.start();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stop: {
				data.enforceInterface(DESCRIPTOR);
				this.stop();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_sendCommand: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in order, requestId then command, so the caller must write
				// them in that order.
				this.sendCommand(data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_heartbeat: {
				data.enforceInterface(DESCRIPTOR);
				this.heartbeat();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_reconnect: {
				data.enforceInterface(DESCRIPTOR);
				this.reconnect();
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
	}
	
	public void start();
	public void send(Bundle bundle);
	public void stop();
	public void heartbeat();
	public void sendCommand(String requestId, String command);
	public void reconnect();
	
	static final String DESCRIPTOR = "com.selrovel.protocol.IAidlService";
	static final int TRANSACTION_heartbeat = (IBinder.FIRST_CALL_TRANSACTION + 4);
	/**
	 * send is FIRST_CALL_TRANSACTION + 0 and reconnect is + 5; the declarations are not in numeric
	 * order.
	 */
	static final int TRANSACTION_send = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_sendCommand = (IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_reconnect = (IBinder.FIRST_CALL_TRANSACTION + 5);
}
