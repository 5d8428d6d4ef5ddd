// Stand-in for the WeChat SDK's API interface (sharing and pay requests to the WeChat app).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** The API level of the installed WeChat app; 0 when there is none. */
    int getWXAppSupportAPI();

    /** Hands the request to the WeChat app; false when it was not sent. */
    boolean sendReq(BaseReq req);
}
