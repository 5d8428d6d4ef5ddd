/*
 * Holds a key and value pair of template strings, templateKey at index 1 and templateValue at
 * index 2, filled by decode. Other indices are ignored, and a value that is not a String throws
 * ClassCastException.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class XpnActionModel implements Decodable {
    @FieldIndex(index = 1)
    public String templateKey;
    @FieldIndex(index = 2)
    public String templateValue;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                this.templateKey = (String)obj;
                break;
            case 2:
                this.templateValue = (String)obj;
                break;
        }
    }
}
