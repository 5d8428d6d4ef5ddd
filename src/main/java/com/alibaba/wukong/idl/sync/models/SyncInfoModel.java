/*
 * Holds the sync counters pts, seq and timestamp as boxed Longs, so an unset counter is null
 * rather than zero. SyncService uses this type both as the request and as the getState reply.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

/**
 * sync的状态信息.
 */
public final class SyncInfoModel implements Decodable {

    /**
     * 最大pts值
     */
    @FieldIndex(index = 1)
    public Long pts;

    /**
     * 最大seq值
     */
    @FieldIndex(index = 2)
    public Long seq;

    /**
     * 最大timestamp值
     */
    @FieldIndex(index = 3)
    public Long timestamp;

    /**
     * A value decoded as Integer rather than Long fails the cast, because a cast does not widen
     * boxed types.
     */
    @Override
    public void decode(int index, Object value) {
        switch(index) {
            case 1:
                pts = (Long) value;
                break;
            case 2:
                seq = (Long) value;
                break;
            case 3:
                timestamp = (Long) value;
                break;
        }
    }
}
