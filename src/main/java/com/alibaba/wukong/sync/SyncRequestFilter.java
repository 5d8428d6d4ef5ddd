/*
 * Adds a "dt" header to each sync RPC and sets its timeout from the connection state.
 */
package com.alibaba.wukong.sync;

import com.selrovel.protocol.core.Request2;
import com.selrovel.rpc.proxy.RequestContext;
import com.selrovel.rpc.proxy.RequestFilter;

public class SyncRequestFilter implements RequestFilter {
	
	private SyncRequestFilter() {
	}
	
	public static SyncRequestFilter getInstance() {
		return FilterHolder.instance;
	}

	@Override
	public void filter(RequestContext context) {
		Request2.Builder builder = context.getRequestBuilder();
		builder.header("dt", "p");
		// When connected the timeout is 20000 ms; otherwise it is 100 ms, so the call times out
		// fast and SyncRequestHandler queues it as a sync task.
		if (SyncConnector.getInstance().isConnected()) {
			builder.timeout(20000L);
		} else {
			builder.timeout(100L);
		}
	}
	
	static class FilterHolder {
		public static SyncRequestFilter instance = new SyncRequestFilter();
	}
}
