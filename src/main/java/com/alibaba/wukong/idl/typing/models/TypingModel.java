/*
 * Describes one typing event: the conversation id, a conversation type and a command code, each
 * null until decoded.
 */
package com.alibaba.wukong.idl.typing.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class TypingModel implements Decodable {

    /**
     * 会话id.
     */
    @FieldIndex(index = 1)
    public String conversationId;

    /**
     * 会话类型.
     */
    @FieldIndex(index = 2)
    public Integer type;

    /**
     * 操作类型.
     */
    @FieldIndex(index = 3)
    public Integer command;

    /**
     * type and command are Integer, so a Long value at index 2 or 3 throws ClassCastException;
     * other indexes are ignored.
     */
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                conversationId = (String) value;
                break;
            case 2:
                type = (Integer) value;
                break;
            case 3:
                command = (Integer) value;
                break;
        }
    }
}
