/*
 * Adapts the PayPopupwindow base class to one PayPopupCallback. Choosing WeChat or Alipay reports
 * onPayAction, the success and failure of either provider map to onPaySuccess and onPayFailed, and
 * request failures go to showPayError. While no callback is set, these forwards are skipped, and
 * only failures fall back to the base class.
 */
package cn.taltatra.obdalin.view;

import android.app.Activity;
import android.view.View;

/**
 * 订单详情的支付弹框: 选择支付方式后由页面创建支付单, 再调用pay(orderId)发起支付; 支付代码沿用PayPopupwindow
 */
public class PayPopup extends PayPopupwindow implements PayPopupwindow.PopWindowCallBack {

    /**
     * 支付流程回调
     */
    public interface PayPopupCallback {
        void onPayAction();

        void showPayError(String msg);

        void onPayRetry();

        void onPaySuccess();

        void onOrderPaid();

        void onPayFailed();
    }

    private PayPopupCallback callback;

    public PayPopup(Activity activity, View parent) {
        super(activity, parent);
        // Registering itself here is what routes the base class's events into the overrides below.
        setPopWindowCallBack(this);
    }

    public void setCallback(PayPopupCallback callback) {
        this.callback = callback;
    }

    /**
     * 按所选支付方式为订单发起支付
     */
    public void pay(String orderId) {
        initPay(orderId);
    }

    @Override
    public void onWeiXinSelected() {
        if (callback != null) {
            callback.onPayAction();
        }
    }

    @Override
    public void onAliPaySelected() {
        if (callback != null) {
            callback.onPayAction();
        }
    }

    @Override
    public void onAliPaySuccess() {
        if (callback != null) {
            callback.onPaySuccess();
        }
    }

    @Override
    public void onAliPayFail() {
        if (callback != null) {
            callback.onPayFailed();
        }
    }

    @Override
    public void onWeiXinPaySuccess() {
        // WeChat results reuse the Alipay handlers, so both providers report through the same two
        // callback methods.
        onAliPaySuccess();
    }

    @Override
    public void onWeiXinPayFail() {
        onAliPayFail();
    }

    @Override
    public void onFailure(int type, int errorCode, String msg) {
        if (callback != null) {
            callback.showPayError(msg);
        } else {
            super.onFailure(type, errorCode, msg);
        }
    }
}
