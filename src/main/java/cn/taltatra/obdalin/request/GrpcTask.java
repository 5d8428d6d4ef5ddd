/*
 * Runs gRPC calls on a shared background pool and delivers each outcome on the main thread.
 * sendRequest builds a common BaseRequest and a fresh channel, checks connectivity, and hands both
 * to a RequestSender with a ResultCallback. Results and errors are posted as ResponseRunnables.
 * These look up the callback and error title registered in RequestRegistry under the request id,
 * check the response's error code, dispatch, and then unregister the id.
 */
package cn.taltatra.obdalin.request;

import android.os.Handler;
import android.os.Looper;

import cn.taltatra.obdalin.AppConstants;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.grpc.BaseGrpcController;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.ViewUtils;

import com.obdalin.idl.base.BaseRequest;
import com.obdalin.idl.base.BaseResponse;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.internal.ManagedChannelImpl;
import io.grpc.okhttp.NegotiationType;
import io.grpc.okhttp.OkHttpChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class GrpcTask<T> {
    /**
     * Core and maximum sizes are both 6, and the deque is unbounded. Extra tasks therefore wait in
     * the queue rather than being rejected or starting more threads.
     */
    protected static ThreadPoolExecutor executor = new ThreadPoolExecutor(6, 6, 6, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    public static int defaultTimeout = 15;

    /**
     * Fills the shared device and app fields. The sid and token are added only when a user is
     * present.
     */
    public static BaseRequest buildRequest(int requestId) {
        BaseRequest.Builder builder = BaseRequest.newBuilder().setAppVersion(ZfwApplication.getInstance().getChannel())
                .setDeviceType(BaseRequest.DeviceType.ANDROID).setDeviceId(ViewUtils.getDeviceId())
                .setDeviceToken(ViewUtils.getDeviceToken())
                .setBundle("");
        UserInfo user = ZfwApplication.getInstance().getUserInfo();
        if (user != null) {
            builder.setSid(user.getSid())
                    .setToken(user.getToken());
        }
        return builder.build();
    }

    public ManagedChannelImpl createChannel() {
        AppConstants.ServerConfig serverConfig = null;
        // Each call builds a new OkHttp channel using plaintext negotiation.
        return OkHttpChannelBuilder.forAddress(serverConfig.getHost(), serverConfig.getPort()).negotiationType(NegotiationType.PLAINTEXT).build();

    }

    /**
     * Runs entirely on the pool. With no network, an error carrying network_error_message is
     * posted. If the sender throws, an error with an empty message is posted. A null sender posts
     * nothing, so the registered callback stays in RequestRegistry.
     */
    public void sendRequest(final int requestId, final RequestSender sender) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseRequest request = buildRequest(requestId);
                ManagedChannelImpl channel = createChannel();
                // -1 means there is no network connection
                if (-1 == NetworkUtil.getNetworkClass(ZfwApplication.getInstance().getApplicationContext())) {
                    postError(requestId, ZfwApplication.getInstance().getApplicationContext().getString(R.string.network_error_message), channel);
                } else {
                    try {
                        if(sender!=null) {
                            sender.invoke(request, channel, new ResultCallback(requestId,channel));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postError(requestId, "", channel);
                    }
                }
            }
        });
    }

    /**
     * Posts to the main looper so RequestCallback methods run on the UI thread.
     */
    public static void postResult(int requestId, Object result, ManagedChannelImpl channel) {
        new Handler(Looper.getMainLooper()).post(new ResponseRunnable(requestId, result, null, channel));
    }

    public static void postError(int requestId, String msg, ManagedChannelImpl channel) {
        new Handler(Looper.getMainLooper()).post(new ResponseRunnable(requestId, null, msg, channel));
    }

    /**
     * Status codes are compared by their numeric value, and then the three socket exception types
     * are checked. Any other throwable reaches the final return.
     */
    public static String describeError(Throwable t) {
        if (t instanceof StatusRuntimeException) {
            Status status = ((StatusRuntimeException) t).getStatus();
            if (status.getCode().value() == Status.INTERNAL.getCode().value()) {
                return "";
            } else if (status.getCode().value() == Status.UNAVAILABLE.getCode().value()) {
                return "";
            } else if (status.getCode().value() == Status.UNIMPLEMENTED.getCode().value()) {
                return "";
            } else if (status.getCode().value() == Status.UNAUTHENTICATED.getCode().value()) {
                return "";
            } else if (status.getCode().value() == Status.PERMISSION_DENIED.getCode().value()) {
                return "";
            } else if (status.getCode().value() == Status.INVALID_ARGUMENT.getCode().value()) {
                return "";
            } else if (status.getCode().value() == Status.ABORTED.getCode().value()) {
                return "";
            } else if (status.getCode().value() == Status.CANCELLED.getCode().value()) {
                return "";
            } else if (status.getCode().value() == Status.DEADLINE_EXCEEDED.getCode().value()) {
                return "";
            }
        } else if (t instanceof ConnectException) {
            return  "";
        } else if (t instanceof SocketTimeoutException) {
            return  "";
        } else if (t instanceof UnknownHostException) {
            return  "";
        }
        return "";
    }

    /**
     * Each onNext posts a result. Because ResponseRunnable unregisters the id after its first
     * dispatch, any later values for the same id find no callback and are dropped.
     */
    public static class ResultCallback implements StreamObserver {
        int requestId;

        ManagedChannelImpl channel;

        public ResultCallback(int requestId,ManagedChannelImpl channel)
        {
            this.requestId = requestId;
            this.channel = channel;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(Object o) {
            postResult(requestId, o, channel);
        }

        @Override
        public void onError(Throwable throwable){
            throwable.printStackTrace();
            // The error text comes from BaseGrpcController.checkErrType, not from describeError.
            postError(requestId, BaseGrpcController.checkErrType(throwable), channel);
        }
    }

    public interface RequestSender{
        public void invoke(BaseRequest request, ManagedChannelImpl channel, StreamObserver callback);
    }

    /**
     * Runs on the main thread. If no callback is registered for the id, nothing happens.
     */
    public static class ResponseRunnable implements Runnable{

        int requestId = 0;

        Object result = null;

        String errorMessage = "";

        ManagedChannelImpl channel ;

        public ResponseRunnable(int requestId, Object result, String errorMessage,ManagedChannelImpl channel)
        {
            this.requestId = requestId;
            this.result = result;
            this.errorMessage = errorMessage;
            this.channel = channel;
        }
        @Override
        public void run() {
            RequestCallback callback = RequestRegistry.getInstance().getCallback(requestId);
            // If the id was registered with a null title, the concatenations below produce the
            // text "null".
            String title = RequestRegistry.getInstance().getError(requestId);
            if(callback!=null) {
                if (result != null) {
                    try {
                        // Reads the base_ field of the response message by reflection. An error
                        // code of 0 counts as success; any other code goes to onError with that
                        // server code and message.
                        Field field = result.getClass()
                                .getDeclaredField("base_");
                        field.setAccessible(true);
                        BaseResponse response = (BaseResponse) field.get(result);
                        String error = response.getErrorInfo();
                        int errorCode = response.getErrorCode();
                        if (errorCode == 0) {
                            callback.onSuccess2(requestId, result);
                        } else {
                            callback.onError(requestId, title + "" + error, errorCode, error);
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        // Local failures use distinct codes just below Integer.MAX_VALUE: minus 1
                        // for a missing field, minus 2 for a denied access, and minus 3 for a
                        // posted error with no result.
                        callback.onError(requestId, title + "", 2147483646, "");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        callback.onError(requestId, title + "", 2147483645, "");
                    }
                } else {
                    callback.onError(requestId, title + "" + errorMessage, 2147483644, errorMessage);
                }
                // Removing the id drops both the callback and its title, so each registration is
                // dispatched at most once.
                RequestRegistry.getInstance().unregister(new int[]{requestId});
            }
        }
    }
}
