/*
 * Records a traced push by day, level and push type; day is kept as a String, not as a date type.
 */
package com.alibaba.wukong.idl.trace.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

/**
 * 推送追踪.
 */
public final class PushTraceModel implements Decodable {
    /**
     * 日期
     */
    @FieldIndex(index = 1)
    public String day;

    /**
     * 级别
     */
    @FieldIndex(index = 2)
    public Integer level;
    /**
     * 推送类型
     */
    @FieldIndex(index = 3)
    public Integer type;

    /**
     * Indexes map in declaration order from 1 to 3, and unknown indexes are skipped.
     */
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                day = (String) value;
                break;
            case 2:
                level = (Integer) value;
                break;
            case 3:
                type = (Integer) value;
                break;
        }
    }
}
