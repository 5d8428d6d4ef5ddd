/*
 * Keeps an error body's code and reason, set one field at a time by decode.
 */
package com.selrovel.msgpack.model;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

/**
 * Error body of a 500 response, as a sync task reads it.
 */
public class ErrorResult implements Decodable {

    @FieldIndex(index = 1)
    public String code;

    @FieldIndex(index = 2)
    public String reason;

    @Override
    public void decode(int fieldId, Object fieldValue) {
        // Ids 1 and 2 match the FieldIndex tags; other ids are ignored, and a non-String value
        // throws ClassCastException.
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
