// Stand-in for the Alipay payment SDK: no Alipay app or server is reachable, so every payment ends cancelled (status 6001) unless a test sets a status; a paid one notifies the order's notify_url as Alipay does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // Unlike Alipay, whose server notifies notify_url apart from the client, a failed notify
        // here turns "paid" into 4000.
        if ("9000".equals(status) && !notifyPaid(orderInfo)) {
            status = "4000";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }

    /** Tells the merchant's server at notify_url that out_trade_no was paid; false when it does not accept it. */
    private static boolean notifyPaid(String orderInfo) {
        try {
            String query = "out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8");
            HttpURLConnection http = (HttpURLConnection) new URL(field(orderInfo, "notify_url") + "?" + query).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.getOutputStream().close();
            return http.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    private static String field(String orderInfo, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : "";
    }
}
