/*
 * Holds a single read-status integer; decode stores the value only when the index is 1 and ignores
 * every other index.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class ReceiverMessageStatusModel implements Decodable {
    @FieldIndex(index = 1)
    public Integer readStatus;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                // A value that is not an Integer throws ClassCastException here.
                this.readStatus = (Integer)obj;
                break;
        }
    }
}
