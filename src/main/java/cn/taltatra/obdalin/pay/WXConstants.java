/*
 * Holds the WeChat Pay app ID, merchant number and API key as static string constants for the
 * payment code.
 */
package cn.taltatra.obdalin.pay;

/**
 * 常量
 */
public class WXConstants {
    public static final String APP_ID = "YOUR_WX_APP_ID";                            //微信分配的公众帐号ID
    public static final String MCH_ID = "YOUR_WX_MCH_ID";                            //微信支付商户号
    public static final String API_KEY = "YOUR_WX_API_KEY";                          //微信API密钥
}
