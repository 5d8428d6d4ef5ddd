/*
 * Holds the wire form of per-message push settings; decode sets the template id for index 1 and
 * ignores every other index.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

/**
 * Push (notification) settings sent with a message.
 */
public final class XpnPushModel implements Decodable {
    @FieldIndex(index = 1)
    public Integer templateId;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                this.templateId = (Integer) obj;
                break;
        }
    }
}
