/*
 * Declares the remote authentication calls as an RpcService interface. Each method takes its
 * request arguments plus a ResponseCallback and returns void, so results arrive only through the
 * callback. Five calls deliver an OAuthModel, while sendLoginSms and kick deliver Void. The six
 * methods that take a model carry @Ignore and @NoEncode; kick alone takes plain Integer and String
 * arguments and has neither annotation.
 */
package com.alibaba.wukong.idl.auth.client;

import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.LoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.auth.models.RefreshTokenModel;
import com.alibaba.wukong.idl.auth.models.SmsRequestModel;
import com.alibaba.wukong.idl.auth.models.TokenLoginModel;
import com.selrovel.msgpack.Ignore;
import com.selrovel.msgpack.NoEncode;
import com.selrovel.msgpack.service.RpcService;
import com.selrovel.rpc.proxy.ResponseCallback;

/**
 * sendLoginSms and loginBySms take the same SmsRequestModel type, so one model carries both the
 * mobile number and the verification code.
 */
public interface OAuthIService extends RpcService {

    /**
     * 认证登录接口
     *
     * @param model
     */
    @Ignore
    @NoEncode
    void login(LoginModel model, ResponseCallback<OAuthModel> callback);

    /**
     * 认证登录接口
     *
     * @param model
     */
    @Ignore
    @NoEncode
    void loginWithToken(TokenLoginModel model, ResponseCallback<OAuthModel> callback);

    /**
     * 发送登录短信
     *
     * @param model
     */
    @Ignore
    @NoEncode
    void sendLoginSms(SmsRequestModel model, ResponseCallback<Void> callback);

    /**
     * 短信登录
     *
     * @param model
     */
    @Ignore
    @NoEncode
    void loginBySms(SmsRequestModel model, ResponseCallback<OAuthModel> callback);

    /**
     * 高级登录接口
     *
     * @param model
     */
    @Ignore
    @NoEncode
    void alogin(AdvancedLoginModel model, ResponseCallback<OAuthModel> callback);

    /**
     * 刷新令牌
     *
     * @param model
     */
    @Ignore
    @NoEncode
    void refreshToken(RefreshTokenModel model, ResponseCallback<OAuthModel> callback);

    /**
     * 踢人
     *
     * @param openId
     * @param deviceId
     */
    void kick(Integer openId, String deviceId, ResponseCallback<Void> callback);
}
