/*
 * Single-method callback that receives one value of type T.
 */
package com.selrovel.protocol.callback;

public interface Listener<T> {

    public void accept(T t);

}
