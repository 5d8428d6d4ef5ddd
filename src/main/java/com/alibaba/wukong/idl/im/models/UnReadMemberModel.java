/*
 * Pairs a nested OpenIdExModel with an integer status. decode sets the first for index 1 and the
 * second for index 2, ignoring other indices.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

public final class UnReadMemberModel implements Decodable {
    @FieldIndex(index = 1)
    public OpenIdExModel openIdEx;
    @FieldIndex(index = 2)
    public Integer status;

    @Override
    public void decode(int index, Object obj) {
        switch (index) {
            case 1:
                // The value must already be an OpenIdExModel instance; other types throw
                // ClassCastException.
                this.openIdEx = (OpenIdExModel)obj;
                break;
            case 2:
                this.status = (Integer)obj;
                break;
        }
    }
}
