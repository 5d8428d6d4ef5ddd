/*
 * A RequestException subtype built either empty or from a NetworkResponse; BodyRequest uses both
 * forms.
 */
package com.alibaba.wukong.im;

@SuppressWarnings("serial")
public class ServerError extends RequestException {

    public ServerError() {
        super();
    }

    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

}
