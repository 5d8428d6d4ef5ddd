package com.alibaba.wukong.sync;

import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request2;
import com.selrovel.rpc.common.ServiceException;
import com.selrovel.rpc.proxy.AbstractRequestCallback;

import java.util.Map;

/**
 * Sync RPC request handler, if RPC failed due to timeout
 * or network broken, queue the request as a sync task.
 * You can override onException function to handle the
 * specify exception yourself.
 */
public abstract class SyncRequestHandler<T> extends AbstractRequestCallback<T>{
	
	/**
	 * time stamp of the request
	 */
	protected long mStartTime = 0;
	
	/**
	 * extra info stored with the sync task
	 */
	protected Map<String, String> mExtras = null;
	
	public SyncRequestHandler() {
		this(null);
	}
	
	public SyncRequestHandler(Map<String, String> extras) {
		// Every request made through this handler gets the sync header and the
		// connection-dependent timeout.
		addBeforeFiler(SyncRequestFilter.getInstance());
		// The creation time, not the failure time, becomes the queued task's timestamp.
		mStartTime = System.currentTimeMillis();
		mExtras = extras;
	}

	public void onException(String errorCode, String errorMsg) {
	}

	@Override
	public final void caught(final ServiceException status, final Throwable ex) {
		if (status != null) {
			String errCode = status.code;
			// Only timeout and network-broken failures are queued for retry; other errors just
			// reach onException.
			if (("" + Constants.Status.REQUEST_TIMEOUT.code).equals(errCode)
	                || ("" + Constants.Status.NETWORK_BROKEN.code).equals(errCode)) {
				Request2 request = getRequestBuilder().build();
				if (request != null) {
					// The payload digest is the task tag; with no digest nothing is queued.
					String tag = SyncUtils.md5Hex(request.getBody());
					if (tag != null) {
						SyncInfo taskInfo = new SyncInfo();
						taskInfo.operation = request.path();
						taskInfo.payload = request.getBody();
						taskInfo.tag = tag;
						taskInfo.headers = request.headers();
						taskInfo.timestamp = mStartTime;
						taskInfo.mExtras = mExtras;
						// The executor is restarted only when enqueue reports the task was
						// accepted.
						if (SyncTaskExecutor.getInstance().enqueue(new SyncTaskExecutor.SyncTask(taskInfo))) {
							SyncTaskExecutor.getInstance().start();
						}
					}
				}
			}
			// onException runs for every failure, whether queued or not.
			onException(status.code, status.reason);
		} else {
			// A null status is reported as unknown error and is never queued.
			onException(Constants.Status.UNKNOWN.code + "", "unknown error");
		}
	}
}
