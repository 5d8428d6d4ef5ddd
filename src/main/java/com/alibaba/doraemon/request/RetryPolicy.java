package com.alibaba.doraemon.request;

/**
 * A request's timeout in ms and how many attempts it gets.
 */
public interface RetryPolicy {

    int getCurrentTimeout();

    int getRetryCount();
}
