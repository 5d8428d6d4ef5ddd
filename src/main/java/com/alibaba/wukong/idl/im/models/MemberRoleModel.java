/*
 * Decodes a member role pairing: an already decoded OpenIdExModel at index 1 and an Integer role
 * at index 2. Other indices are ignored, and missing fields stay null.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class MemberRoleModel implements Decodable {
    @FieldIndex(index = 1)
    public OpenIdExModel openIdEx;
    @FieldIndex(index = 2)
    public Integer role;

    public MemberRoleModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.openIdEx = (OpenIdExModel) fieldValue;
                break;
            case 2:
                this.role = (Integer) fieldValue;
                break;
            default:
                break;
        }
    }

}
