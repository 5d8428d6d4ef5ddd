/*
 * String-to-string storage: look up a value by key, or store one.
 */
package com.selrovel.protocol.storage;

public interface KeyValueStore {

    String get(String key);

    void put(String key, String value);

}
