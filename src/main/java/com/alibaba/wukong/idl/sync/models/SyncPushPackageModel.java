/*
 * Describes one batch of pushed sync data: a seq range from startSeq to endSeq, a timestamp, the
 * highest pts, a hasMore flag and a list of SyncDataModel entries. SyncService.getDiff replies
 * with this type, and SyncPushModel wraps it.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

import java.util.List;

/**
 * 推送的包内容
 */
public final class SyncPushPackageModel implements Decodable {
    /**
     * startseq
     */
    @FieldIndex(index = 1)
    public Long startSeq;

    /**
     * endseq
     */
    @FieldIndex(index = 2)
    public Long endSeq;

    /**
     * 时间戳
     */
    @FieldIndex(index = 3)
    public Long timestamp;

    /**
     * 最大pts值
     */
    @FieldIndex(index = 4)
    public Long maxPts;

    /**
     * 是否还有更多的数据.
     */
    @FieldIndex(index = 5)
    public Boolean hasMore;

    /**
     * data数据
     */
    @FieldIndex(index = 6)
    public List<SyncDataModel> data;

    /**
     * hasMore is a boxed Boolean, so code that reads it must handle null when index 5 was never
     * decoded.
     */
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                startSeq = (Long) value;
                break;
            case 2:
                endSeq = (Long) value;
                break;
            case 3:
                timestamp = (Long) value;
                break;
            case 4:
                maxPts = (Long) value;
                break;
            case 5:
                hasMore = (Boolean) value;
                break;
            case 6:
                // The cast is unchecked: the list's elements are not checked against SyncDataModel
                // at this point.
                data = (List<SyncDataModel>) value;
                break;
        }
    }
}
