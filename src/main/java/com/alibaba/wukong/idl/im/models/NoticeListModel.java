/*
 * Wraps a list of NoticeModel entries set from index 1. Any other index is ignored, which leaves
 * noticeModels null if index 1 never arrives.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

import java.util.List;

public final class NoticeListModel implements Decodable {
    @FieldIndex(index = 1)
    public List<NoticeModel> noticeModels;

    public NoticeListModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.noticeModels = (List<NoticeModel>) fieldValue;
                break;
            default:
                break;
        }
    }

}
