/*
 * Wraps a list of NoticeModel entries under index 1; decode stores the list for that index and
 * ignores any other.
 */
package com.alibaba.wukong.idl.push.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

import java.util.List;

public final class NoticeListModel implements Decodable {
    @FieldIndex(index = 1)
    public List<NoticeModel> noticeModels;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                // Only the List type is checked here; the elements are assumed to be NoticeModel.
                this.noticeModels = (List)obj;
                break;
        }
    }
}
