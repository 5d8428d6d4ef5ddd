/*
 * Decodes a code and its expires value from indexed fields: index 1 sets the String code, index 2
 * sets the Long expires, and any other index is ignored.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class CodeModel implements Decodable {
    @FieldIndex(index = 1)
    public String code;
    @FieldIndex(index = 2)
    public Long expires;

    public CodeModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.code = (String) fieldValue;
                break;
            case 2:
                this.expires = (Long) fieldValue;
                break;
            default:
                break;
        }
    }

}
