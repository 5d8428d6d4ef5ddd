/*
 * Wraps a list of DeliveryMessageReadStatusModel entries set from index 1. The cast checks only
 * the List type, so entries are checked when they are read.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.List;

public final class MessageReadStatusListModel implements Decodable {
    @FieldIndex(index = 1)
    public List<DeliveryMessageReadStatusModel> readStatusList;

    public MessageReadStatusListModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.readStatusList = (List<DeliveryMessageReadStatusModel>) fieldValue;
                break;
            default:
                break;
        }
    }

}
