/*
 * Null-tolerant front for a Trace: each call is forwarded when a trace is present and skipped
 * otherwise, and wrapRunnable returns the runnable unchanged, so callers need not check for a
 * missing trace.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.trace.Trace;

public class TraceWrapper {
	private Trace trace;
	public TraceWrapper(Trace trace) {
		this.trace = trace;
	}

	public void endTrace() {
		if (trace != null) {
			trace.endTrace();
		}
	}

	public void error(String text) {
		if (trace != null) {
			trace.error(text);
		}
	}

	public void info(String text) {
		if (trace != null) {
			trace.info(text);
		}
	}

	public Runnable wrapRunnable(Runnable runnable) {
		if (trace != null) {
			return trace.wrapRunnable(runnable);
		}
		return runnable;
	}

	/**
	 * Forwards to the two-argument info with the tag first.
	 */
	public void infoWithTag(String tag, String text) {
		if (trace != null) {
			trace.info(tag, text);
		}
	}
}
