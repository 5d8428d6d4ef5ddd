/*
 * Builds an order string, signs it with an RSA private key, and hands the signed string to the
 * payment SDK's PayTask on a new thread. The SDK's result string reaches the caller's Handler as a
 * message with what 1, so the outcome arrives on the Handler's thread rather than being returned
 * from pay.
 */
package cn.taltatra.obdalin.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付: 拼接订单信息并用商户私钥签名, 调起支付宝, 结果以 what=1 发给handler
 */
public class AlipayCommand {

    private static final int SDK_PAY_FLAG = 1;

    private final Activity activity;
    private final Handler handler;
    private final String rsaPrivate;

    public AlipayCommand(Activity activity, Handler handler, String rsaPrivate) {
        this.activity = activity;
        this.handler = handler;
        this.rsaPrivate = rsaPrivate;
    }

    /**
     * 发起支付
     *
     * @param subject    商品名称
     * @param body       商品详情
     * @param totalFee   金额
     * @param outTradeNo 商户订单号
     * @param notifyUrl  服务器异步通知地址
     */
    public void pay(String subject, String body, String totalFee, String outTradeNo, String notifyUrl) {
        // Each value sits in double quotes and is not escaped. The signature covers exactly this
        // string, so it must not change after signing.
        String orderInfo = "out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + totalFee + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
        String sign = sign(orderInfo);
        try {
            // The Base64 signature may contain +, / and =, so it is URL-encoded before being
            // appended; if encoding throws, the raw signature is used.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(payInfo, true);
                // The message's obj carries the raw result string, which AliPayResult can parse.
                Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    private String sign(String content) {
        try {
            // rsaPrivate must be a Base64-encoded PKCS#8 RSA key; the signature is SHA-1 with RSA
            // over the UTF-8 bytes of the order string.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps line breaks out of the signature, which is placed inside a quoted
            // field.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure yields an empty signature, which pay still appends.
        return "";
    }
}
