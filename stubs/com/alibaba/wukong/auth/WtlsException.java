// Stand-in for the WTLS library (lws:// connections): its failure.
package com.alibaba.wukong.auth;

import java.io.IOException;

public class WtlsException extends IOException {

    public WtlsException(String message) {
        super(message);
    }
}
