package cn.taltatra.obdalin.request;

/**
 * Receives a request's outcome on the main thread, either as success data or as error details.
 */
public interface RequestCallback {
    public void onSuccess2(int requestId, Object data);
    public void onError(int requestId, String title, int errorCode, String errorMessage);
}
