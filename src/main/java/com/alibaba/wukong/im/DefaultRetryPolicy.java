/*
 * Fixed policy: a timeout of 30000 and three attempts, the count performRequest also uses without
 * a policy.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.request.RetryPolicy;

public class DefaultRetryPolicy implements RetryPolicy {

	@Override
	public int getCurrentTimeout() {
		return 30000;
	}

	@Override
	public int getRetryCount() {
		return 3;
	}

}
