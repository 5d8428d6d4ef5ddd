/*
 * Wraps one push: the package of sync data under index 1 and its extra type under index 2.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

/**
 * 推送的封包.
 */
public final class SyncPushModel implements Decodable {

    /**
     * 具体的推送
     */
    @FieldIndex(index = 1)
    public SyncPushPackageModel syncPushPackage;

    /**
     * 推送扩展.
     */
    @FieldIndex(index = 2)
    public SyncExtraTypeModel syncExtraType;

    /**
     * decode expects both values already decoded into their model types; a raw list or map in
     * their place throws ClassCastException at the cast.
     */
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                syncPushPackage = (SyncPushPackageModel) value;
                break;
            case 2:
                syncExtraType = (SyncExtraTypeModel) value;
                break;
        }
    }
}
