/*
 * Shows a bottom sheet where the user picks Alipay or WeChat Pay, asks the server over gRPC to
 * build an order for the chosen method, then hands the reply to the matching payment SDK command.
 * A click sets payType and fires the shared PopWindowCallBack; a caller then passes an order
 * number to initPay, which starts one gRPC task per method. The reply arrives through the Callback
 * methods: onSuccess picks the SDK by the reply's class. Alipay's outcome then comes back as a
 * Message to alipayHandler, which maps the status string to a toast and a success or fail
 * callback.
 */
package cn.taltatra.obdalin.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.grpc.Callback;
import cn.taltatra.obdalin.grpc.GrpcController;
import cn.taltatra.obdalin.grpc.TaskManager;
import cn.taltatra.obdalin.pay.AliPayResult;
import cn.taltatra.obdalin.pay.AlipayCommand;
import cn.taltatra.obdalin.pay.WeixinPayCommand;
import cn.taltatra.obdalin.utils.ToastHelper;

import com.orhanobut.logger.Logger;
import com.obdalin.idl.alipay.Alipay;
import com.obdalin.idl.weixin.WeixinPay;

import java.util.List;

public class PayPopupwindow extends PopupWindow implements Callback {

    /**
     * Values stored in payType; a new instance holds 0, which matches neither, so initPay does
     * nothing until a method has been picked.
     */
    private static final int PAY_TYPE_ALI = 1;
    private static final int PAY_TYPE_WEIXIN = 2;
    private WeixinPayCommand weixinPayCommand;
    private AlipayCommand alipayCommand;
    private Context context;

    private View parent,view;
    private Handler alipayHandler;
    private LayoutInflater inflater;
    private GrpcController grpcController;
    private int payType;
    /**
     * Each WeChat order appends to this buffer and nothing here clears it, so it holds the text of
     * every WeChat order made by this instance.
     */
    private StringBuffer weixinBuffer = new StringBuffer();
    private TextView aliPayTxt, weChatPayTxt, cancelTxt;
    private LinearLayout payLl;
    /**
     * Static, so the instance setter replaces the callback for every PayPopupwindow; the last one
     * set receives all events, including Alipay results from other instances.
     */
    public static PopWindowCallBack popWindowCallBack;
    private int desc;

    /**
     * 支付方式选择及支付结果的回调接口
     */
    public interface PopWindowCallBack{

        void onWeiXinSelected();
        void onAliPaySelected();
        void onAliPaySuccess();
        void onAliPayFail();
        void onWeiXinPaySuccess();
        void onWeiXinPayFail();


    }

    private PackageManager mPackageManager;

    /**
     * The popup is built and shown at once, so parent must already be in a window. The context
     * must be an Activity, because initPayUtil casts it for AlipayCommand.
     */
    public PayPopupwindow(Context context,View parent) {
        super(context);
        this.context = context;
        this.parent=parent;
        findView();
    }

    private void findView() {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.item_popupwindow_pay_way, null);
        payLl= (LinearLayout) view.findViewById(R.id.rv_pay);
        aliPayTxt= (TextView) view.findViewById(R.id.ali_pay_Txt);
        weChatPayTxt= (TextView) view.findViewById(R.id.wechat_pay_Txt);
        cancelTxt= (TextView) view.findViewById(R.id.cancel_pay_Txt);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT); // 设置弹出窗体的宽
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT); // 设置弹出窗体的高
        // A background drawable is set so outside touches can dismiss the popup; the colour value
        // has a zero alpha byte, so the background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        setBackgroundDrawable(cd);
        setFocusable(true); // 设置弹出窗体可点
        setOutsideTouchable(true);
        setContentView(view);
        // The sheet is shown during construction, before the payment tools and listeners are wired
        // up, so no separate show call is needed after new.
        show();
        update();
        initPayUtil();
        // A release whose y lies above the top of the rv_pay panel counts as a tap on the dimmed
        // area and closes the popup. For example, if the panel's top is at 600 and the finger
        // lifts at y=200, the popup is dismissed; at y=700 it stays open. Returning true makes the
        // root view claim every gesture that reaches it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.rv_pay).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });
        mPackageManager = context.getPackageManager();
        cancelTxt.setOnClickListener(new PayClickListener());
        weChatPayTxt.setOnClickListener(new PayClickListener());
        aliPayTxt.setOnClickListener(new PayClickListener());
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public View getParent() {
        return parent;
    }

    public void setParent(View parent) {
        this.parent = parent;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setPopWindowCallBack(PopWindowCallBack popWindowCallBack){
        this.popWindowCallBack = popWindowCallBack;
    }

    /**
     * Runs two animations together, a fade on the whole view and a slide-in from the bottom on the
     * panel, then anchors the window to the bottom of parent at full width.
     */
    public  void show() {
        view.startAnimation(AnimationUtils.loadAnimation(context,R.anim.fade_in)); // 动画效果
        payLl.startAnimation(AnimationUtils.loadAnimation(context,R.anim.push_bottom_in));
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);//显示在底部
    }

    /**
     * 初始化支付相关工具类
     */
    private void initPayUtil() {
        // Receives results posted by AlipayCommand on the thread that built this handler. what 1
        // carries the raw result string and what 2 a check result; any other what returns false so
        // the message is left unhandled.
        alipayHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                boolean isHandled = false;
                switch (msg.what) {
                    // 支付检查结果
                    case 2:
                        Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                        isHandled = true;
                        break;
                    case 1:
                        AliPayResult payResult = new AliPayResult((String) msg.obj);
                        Logger.d("阿里支付结果-->>>" + payResult);

                        String resultStatus = payResult.getResultStatus();
                        // A status not listed below shows no toast and fires no callback, but the
                        // message still counts as handled.
                        switch (resultStatus){
                            case "8000": {
                                // "8000"代表支付结果还在等待确认
                                Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                                break;
                            }

                            case "9000": {
                                // 判断resultStatus 为9000则代表支付成功
                                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                if (popWindowCallBack != null) {
                                    popWindowCallBack.onAliPaySuccess();
                                }
                                break;
                            }
                            case "4000": {
                                // "4000"代表支付失败
                                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                                if (popWindowCallBack != null) {
                                    popWindowCallBack.onAliPayFail();
                                }
                                break;

                            }

                            case "6001": {
                                // "6001"用户中途取消
                                Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
                                if (popWindowCallBack != null) {
                                    popWindowCallBack.onAliPayFail();
                                }
                                break;
                            }
                            case "6002": {
                                // "6002"网络连接出错
                                Toast.makeText(context, "网络连接出错，支付失败", Toast.LENGTH_SHORT).show();
                                if (popWindowCallBack != null) {
                                    popWindowCallBack.onAliPayFail();
                                }
                                break;
                            }

                        }
                        isHandled = true;
                        break;
                    default:
                        break;
                }
                return isHandled;
            }
        });
        weixinPayCommand = new WeixinPayCommand(context);

        // Builds the Alipay command with the RSA private key from string resources and the handler
        // above, which receives its result messages.
        alipayCommand = new AlipayCommand((Activity) context, alipayHandler, context.getString(R.string.rsa_private));
    }



    /**
     * 按所选支付方式生成订单
     *
     * @param orderNo 订单号
     */
    public void initPay(String orderNo) {

        // Only the method chosen last is used; after a click on WeChat when the app is missing,
        // payType keeps its earlier value.
        if (payType == PAY_TYPE_WEIXIN) {
            buildWeixinPayOrder(orderNo);
        } else if (payType == PAY_TYPE_ALI) {
            buildAliPayOrder(orderNo);
        }
    }

    /**
     * 生成支付宝订单
     *
     * @param orderNo 订单号
     */
    private void buildAliPayOrder(String orderNo) {
        // Skips the request while a task with this id is still registered, so repeated taps do not
        // send a second build-order call.
        if (TaskManager.getInstance().exist(ID_TASK_GET_BUILD_ALIPAY_ORDER)) {
            return;
        }
        TaskManager.getInstance().addTask(this, ID_TASK_GET_BUILD_ALIPAY_ORDER);
        // The controller is created on the first order and reused by later orders of either
        // method.
        if (grpcController == null) {
            grpcController = new GrpcController();
        }
        grpcController.buildAliPayOrder(ID_TASK_GET_BUILD_ALIPAY_ORDER, orderNo);
    }

    /**
     * 生成微信支付订单
     *
     * @param orderNo 订单号
     */
    private void buildWeixinPayOrder(String orderNo) {
        if (TaskManager.getInstance().exist(ID_TASK_GET_BUILD_WEIXINPAY_ORDER)) {
            return;
        }

        TaskManager.getInstance().addTask(this, ID_TASK_GET_BUILD_WEIXINPAY_ORDER);
        if (grpcController == null) {
            grpcController = new GrpcController();
        }
        grpcController.buildWeiXinPayOrder(ID_TASK_GET_BUILD_WEIXINPAY_ORDER, orderNo);
    }


    /**
     * These are instance initialisers, so they run before the constructor body and each instance
     * asks TaskManager for its own pair of ids.
     */
    private int ID_TASK_GET_BUILD_ALIPAY_ORDER = TaskManager.getTaskId();
    private int ID_TASK_GET_BUILD_WEIXINPAY_ORDER = TaskManager.getTaskId();

    @Override
    public void onSuccess(int type, Object result) {

        // Replies are routed by their class, not by the type argument. Any other class is ignored,
        // and an Alipay reply is dropped if alipayCommand is null.
        if (result instanceof Alipay.BuildOrderResponse) {
            Alipay.BuildOrderResponse buildOrderResponse = (Alipay.BuildOrderResponse) result;
            if (alipayCommand != null) {
                alipayCommand.pay(buildOrderResponse.getSubject(),
                        buildOrderResponse.getBody(),
                        buildOrderResponse.getTotalFee(),
                        buildOrderResponse.getOutTradeNo(),
                        buildOrderResponse.getNotifyUrl());
            }
        } else if (result instanceof WeixinPay.PrepayResponse) {//微信支付
            WeixinPay.PrepayResponse buildOrderResponse = (WeixinPay.PrepayResponse) result;
            // Without pay info in the prepay reply, no WeChat request is sent and no callback
            // fires.
            if (weixinPayCommand != null && buildOrderResponse.getPayInfo() != null) {
                WeixinPay.PayInfo payInfo = buildOrderResponse.getPayInfo();
                weixinPayCommand.genPayReq(payInfo, weixinBuffer);
                // The prepay id is appended only after genPayReq has written into the same buffer,
                // and sendPayReq then sends the request.
                weixinBuffer.append("prepay_id\n" + payInfo.getPrepayid() + "\n\n");
                weixinPayCommand.sendPayReq();

            }
        }
    }

    @Override
    public void onFailure(int type, int errorCode, String msg) {
        // Any failed gRPC task, whichever method it was for, just shows the server's message; no
        // PopWindowCallBack method is called.
        ToastHelper.showToast(context, msg);
    }

    @Override
    public void cacheData(int type, Object data) {

    }

    /**
     * Every option closes the popup first; only a pick that passes its checks updates payType and
     * notifies the callback.
     */
    class PayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ali_pay_Txt:
                    dismiss();
                    payType = PAY_TYPE_ALI;
                    if (popWindowCallBack != null) {
                        popWindowCallBack.onAliPaySelected();
                    }
                    break;
                case R.id.wechat_pay_Txt:
                    dismiss();
                    // WeChat Pay needs the WeChat client installed. If it is missing, the user
                    // sees a hint and no selection callback fires.
                    boolean isInstall = checkAppExist(context, "com.tencent.mm");
                    if(!isInstall){
                        ToastHelper.showToast(context,"请安装微信客户端");
                    }else{
                        payType = PAY_TYPE_WEIXIN;
                        if (popWindowCallBack != null) {
                            popWindowCallBack.onWeiXinSelected();
                        }
                    }

                    break;
                case R.id.cancel_pay_Txt:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Builds an intent that has only a package name set and asks the package manager for
     * activities that can handle it. It returns true when at least one matches, which indicates
     * that the package is installed and visible to this app.
     */
    public boolean checkAppExist(Context context, String pkg) {
        Intent intent = new Intent();
        intent.setPackage(pkg);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(
                intent, 0);
        return list.size() > 0;

    }
}
