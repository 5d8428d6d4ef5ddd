/*
 * Sends a plain-text error report to the server through ApiRequests.logError, then frees its
 * request id when the answer arrives, whether it is a success or an error.
 */
package cn.taltatra.obdalin.utils;

import android.os.Build;

import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;

public class RequestErrorReporter implements RequestCallback {

    /**
     * Each instance has one id, so at most one report is in flight. A call made while the id is
     * still registered is dropped.
     */
    private int requestId;


    public RequestErrorReporter() {
        requestId = RequestRegistry.generateId();
    }

    @Override
    public void onSuccess2(int requestId, Object responseContent) {
        if (RequestRegistry.getInstance().hasCallback(requestId)) {
            RequestRegistry.getInstance().unregister(requestId);
        }
    }

    @Override
    public void onError(int requestId, String msg, int code, String url) {
        if (RequestRegistry.getInstance().hasCallback(requestId)) {
            RequestRegistry.getInstance().unregister(requestId);
        }
    }

    public void reportException(String url, int code, boolean isShare) {
        String model = "Android " + Build.VERSION.RELEASE + "-" + Build.MODEL;
        // The report has four lines: current time, Android release and device model, the url
        // (labelled by isShare as a share URL or as class and API name), and the error code.
        String content = DateFormatter.getCurrentTime() + "\n" + model + "\n" + (isShare ? "url-分享类型: " + url : "类名-接口名: " + url) + "\n错误码: " + code;
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            String tag = "RequestExceptionUtil";
            RequestRegistry.getInstance().register(this, tag, requestId);
            ApiRequests apiRequest = new ApiRequests();
            apiRequest.logError(requestId, content);
        }
    }
}
