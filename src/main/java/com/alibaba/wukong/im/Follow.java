package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 *  用户关注关系数据结构
 */
public interface Follow extends Serializable,Comparable<Follow> {

	/**
	 * 关注状态.
	 */
	public static enum FollowStatus {
		FOLLOWING(0),			// 关注.
		FOLLOWER(1),			// 被关注.
		BOTHWAY_FOLLOW(2),		// 互相关注.
		STRANGE(-1);				// 无关系.
		
		/**
		 * Stored as a long because fromValue and getStatus work with long values.
		 */
		private long status;

		private FollowStatus(long value) {
			this.status = value;
		}
		
		/**
		 * get follow status.
		 * 
		 * @param value
		 * @return
		 */
		public static FollowStatus fromValue(long value) {
			FollowStatus[] allStatus = FollowStatus.values();

			for (FollowStatus status : allStatus) {
				if (status.getStatus() == value) {
					return status;
				}
			}

			// Any code not matched is treated as "no relationship" (STRANGE), not as an error.
			return STRANGE;
		}

		/**
		 * get status value.
		 * 
		 * @return
		 */
		public long getStatus() {
			return status;
		}
	}
}
