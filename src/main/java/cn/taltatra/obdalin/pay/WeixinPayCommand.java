/*
 * Copies server-issued prepay fields into a single PayReq and sends it through the WeChat IWXAPI.
 * genPayReq must run before sendPayReq, since the request is filled only there and is reused by
 * later calls on the same instance.
 */
package cn.taltatra.obdalin.pay;

import android.content.Context;

import com.obdalin.idl.weixin.WeixinPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付: 用服务端预支付信息生成支付请求并调起微信
 */
public class WeixinPayCommand {

    private final IWXAPI msgApi;
    private final PayReq req = new PayReq();

    public WeixinPayCommand(Context context) {
        msgApi = WXAPIFactory.createWXAPI(context, WXConstants.APP_ID, true);
    }

    /**
     * 生成支付请求, 各参数记入sb
     */
    public void genPayReq(WeixinPay.PayInfo payInfo, StringBuffer sb) {
        req.appId = WXConstants.APP_ID;
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayid();
        req.packageValue = payInfo.getPackageValue();
        req.nonceStr = payInfo.getNoncestr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();
        // Only the signature is written to sb; the other request fields are not recorded.
        sb.append("sign\n" + req.sign + "\n\n");
    }

    public void sendPayReq() {
        // The app id is registered on every send, before the request goes out.
        msgApi.registerApp(WXConstants.APP_ID);
        msgApi.sendReq(req);
    }
}
