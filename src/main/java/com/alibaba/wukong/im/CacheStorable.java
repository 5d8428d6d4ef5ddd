/*
 * Holds parsed cache metadata. Both checks compare millisecond timestamps with the current time,
 * so a time equal to now does not count as past.
 */
package com.alibaba.wukong.im;

import java.util.HashMap;
import java.util.Map;

interface CacheStorable {

	public static class CacheHeader {

		public Map<String, String> headers = new HashMap<String, String>();
		public String etag;
		public long lastModified;
		public long expiresAt;
		public long refreshAt;

		public boolean needsRefresh() {
			return this.refreshAt < System.currentTimeMillis();
		}

		public boolean isExpired() {
			return this.expiresAt < System.currentTimeMillis();
		}

	}
}
