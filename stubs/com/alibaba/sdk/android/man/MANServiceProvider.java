// Stand-in for Alibaba Mobile Analytics (MAN): hands out the one local MANService.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService service = new MANService();

    public static MANService getService() {
        return service;
    }
}
