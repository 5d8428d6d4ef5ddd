// Stand-in for MAN's analytics API: uploads nothing.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    private final MANTracker tracker = new MANTracker();

    /**
     * Both arguments are ignored and no SDK starts here, unlike MAN's init.
     */
    public void init(Application application, Context context) {
    }

    public void turnOffCrashHandler() {
    }

    public void setChannel(String channel) {
    }

    public void setAppVersion(String appVersion) {
    }

    public void updateUserAccount(String userNick, String userId) {
    }

    public void userRegister(String userNick) {
    }

    public MANTracker getDefaultTracker() {
        return tracker;
    }
}
