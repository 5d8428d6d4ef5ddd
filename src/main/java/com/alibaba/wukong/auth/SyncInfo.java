package com.alibaba.wukong.auth;

/**
 * Sync position of this device: the server's pts, the last sequence received and its time. Sent
 * as the "sync" header "pts;seq;time".
 */
public class SyncInfo {

    /**
     * A new SyncInfo starts at pts 0, seq 0 and time 0 until set.
     */
    public long pts;

    public long seq;

    public long time;
}
