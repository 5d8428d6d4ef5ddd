/*
 * Holds two counts, unread and total, which decode sets for indices 1 and 2 respectively. Any
 * other index changes nothing, and a value that is not an Integer throws ClassCastException.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class SenderMessageStatusModel implements Decodable {
    @FieldIndex(index = 1)
    public Integer unReadCount;
    @FieldIndex(index = 2)
    public Integer totalCount;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                this.unReadCount = (Integer)obj;
                break;
            case 2:
                this.totalCount = (Integer)obj;
                break;
        }
    }
}
