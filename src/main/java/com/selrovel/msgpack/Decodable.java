/*
 * Callback through which a converted bean receives each field value by numeric id.
 */
package com.selrovel.msgpack;

/**
 * <p>Decode Interface.</p>
 */
public interface Decodable {
    void decode(int fieldId, Object fieldValue);
}
