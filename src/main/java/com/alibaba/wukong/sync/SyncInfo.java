/*
 * Carries one offline request between the executor, the database layer and the network send, with
 * retry counting attempts that timed out or hit a broken network.
 */
package com.alibaba.wukong.sync;

import java.util.List;
import java.util.Map;

public class SyncInfo {

	/**
	 * selrovel 操作
	 */
	public String operation;
	/**
	 * 请求头部
	 */
	public Map<String, List<String>> headers;
	/**
	 * 请求内容
	 */
	public byte[] payload;
	/**
	 * 唯一标识 operation和tag可以标识一个离线请求
	 */
	public String tag;
	/**
	 * 自定义附加数据
	 */
	public Map<String, String> mExtras;
	/**
	 * 请求时间
	 */
	public long timestamp;
	/**
	 * 已重试次数
	 */
	public int retry;
	/**
	 * 超时时间 默认20s
	 */
	public long timeout = 20000L;

	public String getOperation() {
		return operation;
	}
	
	public Map<String, List<String>> getHeaders() {
		return headers;
	}
	
	public byte[] getPayload() {
		return payload;
	}
	
	public String getTag() {
		return tag;
	}

	public long getTimeout() {
		return timeout;
	}
	
	public int getRetry() {
		return retry;
	}
	
	/**
	 * Returns the new count, so a first timeout from 0 yields 1, which the executor still retries.
	 */
	public int incrementRetry() {
		return ++retry;
	}
	
}
