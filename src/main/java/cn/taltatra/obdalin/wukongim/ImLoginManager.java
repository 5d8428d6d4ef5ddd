/*
 * Logs into the IM SDK in two steps. First, doImLogin asks the app's server for login credentials
 * through RequestRegistry and ApiRequests. Then login3 passes the openId, nonce, timestamp and
 * signature to the SDK's AuthService. Server errors are only reported, while SDK failures are
 * retried until loginAttempts passes 10, after which a toast is shown. Each instance owns one
 * request id and one attempt counter.
 */
package cn.taltatra.obdalin.wukongim;

import android.content.Context;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.RequestErrorReporter;
import cn.taltatra.obdalin.utils.ToastHelper;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.ALoginParam;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.IMEngine;
import com.orhanobut.logger.Logger;
import com.obdalin.idl.im.ImLoginProto.ImLoginResponse;

public class ImLoginManager {
    private Context context;

    /**
     * One id per instance, generated when the object is created. doImLogin uses it both to skip a
     * second request while a callback is registered and to match the response.
     */
    private int requestId = RequestRegistry.generateId();

    public ImLoginManager(Context context) {
        this.context = context;

    }

    // 登陆尝试次数
    private int loginAttempts = 0;

    public void doImLogin() {
        if (RequestRegistry.getInstance().hasCallback(requestId)) {
            return;
        }

        final String tag = getClass().getSimpleName() + "-ImLoginService/doImLogin";
        // The callback is registered before the request is sent, so the response is routed to it
        // by id.
        RequestRegistry.getInstance().register(new RequestCallback() {
            @Override
            public void onSuccess2(int requestCode, Object response) {
                if (requestCode == requestId) {
                    ImLoginResponse imLoginResponse = (ImLoginResponse) response;
                    if (imLoginResponse == null) {
                        return;
                    }
                    long openId = imLoginResponse.getOpenId();
                    String nonce = imLoginResponse.getNonce();
                    long timestamp = imLoginResponse.getTimestamp();
                    String signature = imLoginResponse.getSignature();

                    // The four server fields go unchanged into the SDK login parameters built by
                    // ImLoginArgs.
                    ALoginParam loginParam = ImLoginArgs.createLoginParam(openId, nonce, timestamp, signature);
                    login3(loginParam);
                }
            }

            @Override
            public void onError(int requestCode, String tag, int errorCode, String errorMessage) {
                RequestErrorReporter requestErrorReporter = new RequestErrorReporter();
                requestErrorReporter.reportException(tag, errorCode, false);
            }
        }, tag, new int[]{requestId});

        ApiRequests apiRequests = new ApiRequests();
        apiRequests.doImLogin(requestId);
    }

    /**
     * 登录ImEngine，失败时重试
     *
     * @param loginParam
     */
    public void login3(final ALoginParam loginParam) {
        // The counter rises before each attempt, so with the check of at most 10 below, 11
        // failures in a row end in the toast. The count belongs to the instance and carries over
        // between doImLogin calls.
        loginAttempts++;
        IMEngine.getIMService(AuthService.class).login(loginParam,
                new Callback<AuthInfo>() {

                    @Override
                    public void onProgress(AuthInfo result, int progress) {
                    }

                    @Override
                    public void onSuccess(AuthInfo result) {
                    }

                    @Override
                    public void onException(String code, String message) {
                        if(loginAttempts <= 10) {
                            login3(loginParam);
                        } else {
                            ToastHelper.showToast(context, R.string.login_im_fail_tip);
                            Logger.d("登录失败，请重新登录"
                                    + code + " " + message);
                        }
                    }

                });
    }
}
