package com.alibaba.wukong.sync;

import java.util.Map;

/**
 * Result of an offline request, handed to its {@link SyncListener}: the request's arguments, the
 * answer and the extras it was queued with.
 */
public class SyncResult<T> {

    public boolean mSuccess;

    /**
     * Holds the request's arguments so a listener can match the result to its call.
     */
    public Object[] args;

    public T mData;

    public Map<String, String> mExtras;

    public String mErrorCode;

    public String mErrorDesc;
}
