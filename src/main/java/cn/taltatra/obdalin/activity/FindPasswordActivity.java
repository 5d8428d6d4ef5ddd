/*
 * Handles the forgot-password screen: verifying a mobile number by SMS code, then moving on to set
 * a new password. A send-code tap validates the number, starts SMS observation and calls
 * checkIsRegistered. Success of that check triggers sendVerfyCode, and success of the send starts
 * the 60-second ResendTimer on the send button. The SMS observer hands a code to smsHandler, which
 * writes it into codeEdit. InputWatcher enables the next button only when both fields hold text,
 * and a next tap sends forgotPasswordCheck, opening SettingPasswordActivity on success. An
 * EmptyBeanH event from EventBus closes the screen.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.EmptyBeanH;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.RequestErrorReporter;
import cn.taltatra.obdalin.utils.SmsCodeObserver;
import cn.taltatra.obdalin.utils.ViewUtils;
import cn.taltatra.obdalin.view.Button;
import cn.taltatra.obdalin.view.ClearableEditText;
import cn.taltatra.obdalin.view.EditText;
import cn.taltatra.obdalin.view.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.login.AppLoginProto;

import de.greenrobot.event.EventBus;

public class FindPasswordActivity extends BaseActivity {

    private TextView titleText;
    private TextView cancelText;
    private ClearableEditText mobileEdit;
    private EditText codeEdit;
    private Button sendCodeButton;
    private Button nextButton;
    private ResendTimer resendTimer;
    private DialogHelper loadingDialog3;
    private RequestErrorReporter errorTipHelper;
    /**
     * Request ids are generated per instance, so onSuccess2 and onError can tell the three calls
     * apart.
     */
    private int sendCodeRequestId = RequestRegistry.generateId();
    public int forgotPasswordRequestId = RequestRegistry.generateId();
    public int checkRegisteredRequestId = RequestRegistry.generateId();
    private SmsCodeObserver smsObserver = null;//短信监听
    /**
     * Message what 1 carries the code string in obj; other messages are ignored.
     */
    private Handler smsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String smsCode = (String) msg.obj;
                codeEdit.setText(smsCode);
            }
        }
    };

    private void requestCheckRegistered(String mobile) {
        if (!RequestRegistry.getInstance()
                .hasCallback(checkRegisteredRequestId)) {
            // The loading dialog opened here stays up through the check and the following
            // send-code request, and is dismissed when the send-code call returns.
            loadingDialog3.buildLoadingDialog("短信下发中，请留意查收").cancelable(false).build();
            loadingDialog3.showDialog();

            String key = getClass().getSimpleName() + "-"
                    + "LoginService/checkIsRegistered";
            RequestRegistry.getInstance().register(this, key,
                    checkRegisteredRequestId);
            ApiRequests requests = new ApiRequests();
            requests.checkIsRegistered(checkRegisteredRequestId, mobile, 1);

        }
    }

    /**
     * 提交忘记密码
     */
    private void submitForgotPassword() {
        // The dialog is shown before the guard, so it appears even when a request with this id is
        // already pending and no new one is sent.
        loadingDialog3.buildLoadingDialog("处理中").cancelable(false).build();
        loadingDialog3.showDialog();
        if (!RequestRegistry.getInstance()
                .hasCallback(forgotPasswordRequestId)) {
            String key = getClass().getSimpleName()
                    + "-"
                    + "LoginService/forgotPasswordCheck";
            RequestRegistry.getInstance().register(this, key,
                    forgotPasswordRequestId);
            if (requestManager == null) {
                requestManager = new ApiRequests();
            }

            requestManager
                    .forgotPasswordCheck(forgotPasswordRequestId, mobileEdit
                                    .getText().toString(),
                            codeEdit.getText().toString());
        }
    }

    /**
     * 注册短信监听器
     */
    private void registerSmsObserver() {
        // The observer is created and registered on the first send-code tap only, so the single
        // unregister in onDestroy removes it.
        if (smsObserver == null) {
            smsObserver = new SmsCodeObserver(smsHandler, this, 4);
            getContentResolver().registerContentObserver(
                    Uri.parse("content://sms"), true, smsObserver);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        cancelText = (TextView) findViewById(R.id.toolbar_cancel_tv);
        cancelText.setText("返回");
        mobileEdit = (ClearableEditText) findViewById(R.id.find_mobile_Edt);
        codeEdit = (EditText) findViewById(R.id.v_code_Edt);
        sendCodeButton = (Button) findViewById(R.id.send_code_Btn);
        nextButton = (Button) findViewById(R.id.next_Btn);
        titleText = (TextView) findViewById(R.id.toolbar_title_tv);
        titleText.setText("找回密码");
        // Paired with the unregister in onDestroy so onEventMainThread receives EmptyBeanH events
        // while the screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 成功回调事件
     */
    @Override
    public void onSuccess2(int requestId, Object response) {
        super.onSuccess2(requestId, response);
        // After a successful registration check the dialog is kept open, because the send-code
        // request follows at once.
        if (requestId != checkRegisteredRequestId) {
            loadingDialog3.dismissDialog();
        }

        if (requestId == sendCodeRequestId) {

            AppLoginProto.SendCodeResponse resp = (AppLoginProto.SendCodeResponse) response;
            if (resp != null) {
                // The countdown starts only when a non-null send-code response arrives.
                resendTimer.start();
            }
        } else if (requestId == forgotPasswordRequestId) {
            Intent intent = new Intent(this, SettingPasswordActivity.class);
            intent.putExtra("mobile", "" + mobileEdit.getText().toString());
            startPage(intent);
        } else if (requestId == checkRegisteredRequestId) {
            // Chains the flow: a successful registration check immediately requests the SMS code
            // for the trimmed number.
            requestVerifyCode(mobileEdit.getText().toString().trim());

        }
    }

    /**
     * 失败回调事件
     */
    @Override
    public void onError(int requestId, String errorMessage, int errorCode,
                        String errorDesc) {
        // Created lazily on the first error and reused afterwards.
        if (errorTipHelper == null) {
            errorTipHelper = new RequestErrorReporter();
        }
        errorTipHelper.reportException(errorMessage, errorCode, false);
        loadingDialog3.dismissDialog();
        showConfirmDialog("" + errorDesc);

        // Only a failed forgotPasswordCheck stops the countdown; onFinish is called directly to
        // restore the button text and enable it.
        if (requestId == forgotPasswordRequestId) {
            resendTimer.cancel();
            resendTimer.onFinish();
        }
    }

    void requestVerifyCode(String mobile) {
        if (!RequestRegistry.getInstance().hasCallback(sendCodeRequestId)) {
            String key = getClass().getSimpleName()
                    + "-"
                    + "LoginService/sendVerfyCode";
            RequestRegistry.getInstance().register(this, key,
                    sendCodeRequestId);
            if (requestManager == null) {
                requestManager = new ApiRequests();
            }
            requestManager.sendVerfyCode(sendCodeRequestId, mobile);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();

            }
        });

        codeEdit.addTextChangedListener(new InputWatcher(codeEdit));
        mobileEdit.addTextChangedListener(new InputWatcher(mobileEdit));

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String mobile = mobileEdit.getText().toString().trim();
                // The pattern accepts exactly 11 digits starting with 1 and a second digit from 3
                // to 8; for example "13812345678" passes and "12812345678" fails.
                if (TextUtils.isEmpty(mobile)) {
                    showConfirmDialog(getResources().getString(
                            R.string.registe_number_null_tip));
                    mobileEdit.requestFocus();
                    return;
                } else if (mobile.length() == 0) {
                    showConfirmDialog(getResources().getString(
                            R.string.login_mobile_error_tip));
                    mobileEdit.requestFocus();
                    return;
                } else if (mobile.length() > 0
                        && !mobile.matches("^[1][3-8]\\d{9}$")) {
                    showConfirmDialog(getResources().getString(
                            R.string.login_mobile_error_tip));
                    mobileEdit.requestFocus();
                    return;
                }
                ViewUtils.hideKeyboard(sendCodeButton);
                // The SMS observer is registered before the request, so a code arriving quickly is
                // still caught.
                registerSmsObserver();
                requestCheckRegistered(mobile);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ViewUtils.hideKeyboard(nextButton);

                String mobile = mobileEdit.getText().toString().trim();
                // The same number check as the send button, followed by a non-empty code check,
                // must pass before submitForgotPassword runs.
                if (mobile.length() == 0) {
                    showConfirmDialog(getResources().getString(
                            R.string.login_mobile_error_tip));
                    mobileEdit.requestFocus();
                    return;
                } else if (mobile.length() > 0
                        && !mobile.matches("^[1][3-8]\\d{9}$")) {
                    showConfirmDialog(getResources().getString(
                            R.string.login_mobile_error_tip));
                    mobileEdit.requestFocus();
                    return;
                } else if (TextUtils.isEmpty(codeEdit.getText().toString()
                        .trim())) {
                    showConfirmDialog(getResources().getString(
                            R.string.login_vcode_null_tip));
                    codeEdit.requestFocus();
                    return;
                } else {
                    submitForgotPassword();
                }

            }
        });

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Starts disabled; InputWatcher enables it once both fields hold text.
        nextButton.setEnabled(false);
        loadingDialog3 = new DialogHelper(this);
        // Runs 60 seconds with a tick each second; onTick shows the whole seconds left, so 45000
        // ms remaining reads "45秒重新发送".
        resendTimer = new ResendTimer(60 * 1000, 1000);
        String mobile = getIntent().getStringExtra("mobile");
        mobileEdit.setText("" + mobile);
        // Places the caret after the prefilled text.
        mobileEdit.setSelection(("" + mobile).length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_find_password);
    }

    /**
     * 计时
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Also called directly from onError and onDestroy to reset the button without waiting for
         * the countdown.
         */
        public void onFinish() {
            sendCodeButton.setText("重新发送");
            sendCodeButton.setEnabled(true);
        }

        public void onTick(long millisUntilFinished) {
            // Keeps the button disabled while counting, so no new code can be requested until
            // onFinish.
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒重新发送");
        }
    }

    /**
     * 输入监听，手机号和验证码都不为空时才可点下一步
     */
    class InputWatcher implements TextWatcher {

        /**
         * Stored but not read; onTextChanged checks both fields directly, so one class serves
         * either field.
         */
        android.widget.EditText editText;

        public InputWatcher(android.widget.EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            String code = codeEdit.getText().toString().trim();
            String mobile = mobileEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(mobile)) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the countdown and resets the button.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer.onFinish();
        }
        if (smsHandler != null) {
            smsHandler = null;
        }
        if (smsObserver != null) {
            // Removes the observer registered on the first send-code tap and clears the reference.
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }

    }

    /**
     * EventBus calls this on the main thread when an EmptyBeanH event is posted; it closes this
     * screen.
     */
    public void onEventMainThread(EmptyBeanH event) {
        finish();
    }
}
