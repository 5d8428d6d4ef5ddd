/*
 * Decodes one member's status for a message: a nested OpenIdExModel at index 1 and two Integer
 * values, status and reachStatus, at indices 2 and 3.
 */
package com.alibaba.wukong.idl.im.models;

import com.selrovel.msgpack.FieldIndex;
import com.selrovel.msgpack.Decodable;

public final class MemberMessageStatusModel implements Decodable {
    @FieldIndex(index = 1)
    public OpenIdExModel openIdEx;

    @FieldIndex(index = 2)
    public Integer status;

    @FieldIndex(index = 3)
    public Integer reachStatus;

    public MemberMessageStatusModel() {
    }


    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            // openIdEx holds the object passed in; this model does not build it from raw fields.
            case 1:
                this.openIdEx = (OpenIdExModel) fieldValue;
                break;
            case 2:
                this.status = (Integer) fieldValue;
                break;
            case 3:
                this.reachStatus = (Integer) fieldValue;
                break;
            default:
                break;
        }
    }

}
