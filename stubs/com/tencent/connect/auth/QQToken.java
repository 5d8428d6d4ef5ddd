// Stand-in for the QQ SDK's app token.
package com.tencent.connect.auth;

public class QQToken {
    final String appId;

    QQToken(String appId) {
        this.appId = appId;
    }
}
