/*
 * Decodes a pair of Long values, openId at index 1 and tag at index 2. This model is nested in
 * MemberMessageStatusModel and MemberRoleModel as their index 1 field.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class OpenIdExModel implements Decodable {
    @FieldIndex(index = 1)
    public Long openId;

    @FieldIndex(index = 2)
    public Long tag;

    public OpenIdExModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                this.openId = (Long) fieldValue;
                break;
            case 2:
                this.tag = (Long) fieldValue;
                break;
            default:
                break;
        }
    }

}
