/*
 * Base for gRPC request controllers that run each call on a shared thread pool, build the common
 * BaseRequest header and deliver results to a Callback on the main thread. sendRequest creates a
 * fresh OkHttp channel, checks connectivity, then hands the header, the channel and a
 * GrpcStreamObserver to the caller's ObserverCallback, which issues the stub call. The observer
 * forwards replies, or mapped error text, through postRight or postError to a GrpcRunnable. That
 * runnable looks the task id up in TaskManager, checks the server error code, invokes the
 * Callback, removes the task and shuts the channel down. If TaskManager holds no Callback for the
 * id when the result arrives, the result is dropped.
 */
package cn.taltatra.obdalin.grpc;

import android.os.Handler;
import android.os.Looper;

import cn.taltatra.obdalin.AppConstants;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.utils.ViewUtils;
import cn.taltatra.obdalin.utils.NetworkUtil;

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

/**
 * 所有想要实现请求都继承该类
 */
public abstract class BaseGrpcController<T> {

    /**
     * 默认超时时间
     */
    public static int GRPC_TIME_OUT_SECONDS = 15;

    /**
     * 线程池，请求耗时操作在子线程中处理，controller提供该线程池
     */
    protected static ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(
            6, 6, 6,
            TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());


    /**
     * Fills the app, device and bundle fields every request carries; sid and token are added only
     * when a user is logged in, so anonymous requests go out without them.
     */
    public static BaseRequest getInitialedBaseRequest(int id) {
        BaseRequest.Builder requestBuilder = BaseRequest.newBuilder()
                .setAppVersion(ZfwApplication.getInstance().getChannel())
                .setDeviceType(BaseRequest.DeviceType.ANDROID)
                .setDeviceId(ViewUtils.getDeviceId())
                .setDeviceToken(ViewUtils.getDeviceToken())
                .setBundle("cn.taltatra.obdalin");
        UserInfo userInfo = ZfwApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            requestBuilder.setSid(userInfo.getSid());
            requestBuilder.setToken(userInfo.getToken());
        }
        return requestBuilder.build();
    }


    /**
     * 请求成功 处理返回数据
     *
     * @param id      任务标识
     * @param request 服务器返回数据
     */
    public static void postRight(int id, Object request, ManagedChannelImpl channel) {
        // A main-looper Handler is created per call so GrpcRunnable, and thus the Callback, runs
        // on the UI thread whichever gRPC or pool thread reports.
        new Handler(Looper.getMainLooper())
                .post(new GrpcRunnable(id, request, null, channel));
    }

    /**
     * 请求失败 返回错误信息
     *
     * @param id  任务标识
     * @param msg 错误信息
     */
    public static void postError(int id, String msg, ManagedChannelImpl channel) {
        new Handler(Looper.getMainLooper())
                .post(new GrpcRunnable(id, null, msg, channel));
    }

    /**
     * 在所有请求中将返回的错误信息解析成用户看得懂的文字
     *
     * @param throwable
     */
    public static String checkErrType(Throwable throwable) {

        // Only gRPC status exceptions and three socket exceptions get specific text; any other
        // status code, such as NOT_FOUND, or any other exception type falls through to the generic
        // retry message at the end.
        if (throwable instanceof StatusRuntimeException) {
            StatusRuntimeException exception = (StatusRuntimeException) throwable;
            int errorCode = exception.getStatus().getCode().value();
            if (errorCode == Status.INTERNAL.getCode().value()) {
                return "网络不可用";
            } else if (errorCode == Status.UNAVAILABLE.getCode().value()) {
                return "该接口不可用";
            } else if (errorCode == Status.UNIMPLEMENTED.getCode().value()) {
                return "服务器未实现该功能";
            } else if (errorCode == Status.UNAUTHENTICATED.getCode().value()) {
                return "服务器验证失败";
            } else if (errorCode == Status.PERMISSION_DENIED.getCode().value()) {
                return "请求被拒绝";
            } else if (errorCode == Status.INVALID_ARGUMENT.getCode().value()) {
                return "无效的参数";
            } else if (errorCode == Status.ABORTED.getCode().value()) {
                return "请求被中断,稍候重试";
            } else if (errorCode == Status.CANCELLED.getCode().value()) {
                return "请求被取消";
            } else if (errorCode == Status.DEADLINE_EXCEEDED.getCode().value()) {
                return "请求超时";
            }
        } else if (throwable instanceof ConnectException) {
            return "网络未连接";
        } else if (throwable instanceof SocketTimeoutException) {
            return "连接超时";
        } else if (throwable instanceof UnknownHostException) {
            return "服务器不可用";
        }
        return "请求失败,稍候重试";
    }


    /**
     * Bridges the gRPC response stream to the main thread: onNext posts a success and onError
     * posts mapped text, both carrying the channel so GrpcRunnable can close it.
     */
    public static class GrpcStreamObserver implements StreamObserver {

        int taskId;
        ManagedChannelImpl channel;


        public GrpcStreamObserver(int taskId, ManagedChannelImpl channel) {
            this.taskId = taskId;
            this.channel = channel;
        }

        @Override
        public void onNext(Object request) {// 请求成功 处理返回数据
            postRight(taskId, request, channel);
        }

        @Override
        public void onError(Throwable throwable) {// 请求失败 返回错误信息
            throwable.printStackTrace();

            postError(taskId, checkErrType(throwable), channel);
        }

        /**
         * Completion posts nothing, so the channel is closed by the GrpcRunnable queued from
         * onNext or onError, not here.
         */
        @Override
        public void onCompleted() {

        }
    }


    public static class GrpcRunnable implements Runnable {

        int id;
        Object result;
        String msg;
        ManagedChannelImpl channel;


        public GrpcRunnable(int id, Object result, String msg, ManagedChannelImpl channel) {
            this.id = id;
            this.result = result;
            this.msg = msg;
            this.channel = channel;
        }

        @Override
        public void run() {

            // A null callback means the id was never registered or was already removed; the result
            // is dropped, but the channel is still shut down below.
            Callback callback = TaskManager.getInstance().get(id);

            if (callback != null) {

                if (result != null) {
                    // 请求成功
                    try {
                        // Reads the BaseResponse held in the response's private base_ field by
                        // reflection, so a response class without a field of that exact name ends
                        // in NoSuchFieldException.
                        Field field = result.getClass().getDeclaredField("base_");
                        field.setAccessible(true);
                        BaseResponse baseResponse = (BaseResponse) field.get(result);
                        // An errorCode of 0 is the only success value; any other code goes to
                        // onFailure with the server's own code and info.
                        if (baseResponse.getErrorCode() == 0) {
                            callback.onSuccess(id, result);
                        } else {
                            callback.onFailure(id, baseResponse.getErrorCode(),
                                    baseResponse.getErrorInfo());
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        // Local failures use codes just below Integer.MAX_VALUE: minus 1 for a
                        // missing field, minus 2 for access denial, minus 3 for transport errors,
                        // so the caller can tell which path failed.
                        callback.onFailure(id, Integer.MAX_VALUE - 1, "请求失败,稍候重试");

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        callback.onFailure(id, Integer.MAX_VALUE - 2, "请求失败,稍候重试");
                    }
                } else {
                    //请求失败
                    callback.onFailure(id, Integer.MAX_VALUE - 3, msg);
                }
                // Removing the task after delivery makes each id answered once; a later post for
                // the same id finds no callback.
                TaskManager.getInstance().removeTask(id);
            }
            // The channel is shut down on every path, including the offline and exception cases in
            // sendRequest, because those also post their channel here.
            if (channel != null) {
                channel.shutdown();
            }
        }
    }


    public interface ObserverCallback {

        void process(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver observer);
    }


    /**
     * Builds a new channel to the configured host and port with plaintext negotiation on each
     * call; the one made in sendRequest is closed by GrpcRunnable after delivery.
     */
    public ManagedChannelImpl getChannel() {
        return OkHttpChannelBuilder
                .forAddress(AppConstants.ServerConfig.getHost(), AppConstants.ServerConfig.getPort())
                .negotiationType(NegotiationType.PLAINTEXT)
                .build();
    }


    public void sendRequest(final int taskId, final ObserverCallback callback) {

        // Work runs on the shared six-thread pool; its queue is unbounded, so requests beyond six
        // wait instead of being rejected.
        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {

                BaseRequest baseRequest = getInitialedBaseRequest(taskId);
                final ManagedChannelImpl channel = getChannel();

                // A network class of -1 counts as offline: the error is posted without calling
                // process, and the already-built channel is passed along so GrpcRunnable shuts it
                // down.
                if (-1 == NetworkUtil.getNetworkClass(ZfwApplication.getInstance().getApplicationContext())) {
                    postError(taskId, ZfwApplication.getInstance().getApplicationContext().getString(R.string.network_error_message), channel);
                    return;
                }

                // 提交任务
                try {
                    if (callback != null) {
                        //回调并且传入baseRequest对象和自己写的回调对象
                        callback.process(baseRequest, channel, new GrpcStreamObserver(taskId, channel));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only exceptions thrown synchronously by process are caught here; failures
                    // during the call arrive through the observer's onError instead.
                    postError(taskId, "请求失败,稍候重试", channel);
                }
            }
        });

    }
}
