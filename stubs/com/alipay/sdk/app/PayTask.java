// Stand-in for the Alipay payment SDK: no Alipay app or server is reachable, so every payment ends cancelled (status 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Test-only: makes every later pay() answer with this result status ("9000" = paid);
     * null goes back to cancelled.
     */
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** Pays the signed order; answers "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        String status = testResultStatus != null ? testResultStatus : "6001";
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
