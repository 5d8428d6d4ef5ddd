package com.alibaba.wukong;

/**
 * Result callback of an asynchronous SDK call.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onException(String code, String reason);

    void onProgress(T result, int progress);
}
