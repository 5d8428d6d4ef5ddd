/*
 * Groups several TypingModel entries under index 1 so they can be delivered in one message.
 */
package com.alibaba.wukong.idl.typing.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

import java.util.List;

public final class DeliveryTypingModel implements Decodable {

    @FieldIndex(index = 1)
    public List<TypingModel> typingModels;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                // The cast is unchecked, so the list's elements are not verified as TypingModel at
                // this point.
                typingModels = (List<TypingModel>) value;
                break;
        }
    }
}
