/*
 * Carries a code and reason, filled either by the two-string constructor or field by field by the
 * msgpack decoder through decode.
 */
package com.selrovel.rpc.common;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

/**
 * An error answered by the server (the body of a 400/500 response), or made locally.
 */
public class ServiceException extends Exception implements Decodable {

    @FieldIndex(index = 1)
    public String code;

    @FieldIndex(index = 2)
    public String reason;

    public ServiceException() {
    }

    /**
     * The message joins code and reason with a space; the no-arg form used for decoding leaves the
     * message null.
     */
    public ServiceException(String code, String reason) {
        super(code + " " + reason);
        this.code = code;
        this.reason = reason;
    }

    @Override
    public void decode(int fieldId, Object fieldValue) {
        // Unknown field ids are ignored.
        switch (fieldId) {
            case 1:
                code = (String) fieldValue;
                break;
            case 2:
                reason = (String) fieldValue;
                break;
        }
    }
}
