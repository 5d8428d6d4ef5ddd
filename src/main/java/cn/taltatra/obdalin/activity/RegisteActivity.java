/*
 * Creates a new account from a mobile number, an SMS verification code and a password, then signs
 * the user in on the device. The send-code button validates the number, starts watching incoming
 * SMS so the code can be filled in, and asks the server whether the number is registered. Only a
 * successful check leads to sendVerifyCode, and that reply starts a 60-second resend countdown. A
 * successful register saves the user to the database, application memory and preferences, logs
 * into IM, syncs cookies, posts refresh events and finishes with result 200 after 500 ms. Each
 * request goes through RequestRegistry under one of three per-instance ids, and onSuccess2 and
 * onError branch on the id that replied.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.RadioButton;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.RefreshServiceEvent;
import cn.taltatra.obdalin.bean.MeFragmentRefreshEvent;
import cn.taltatra.obdalin.bean.LoginSuccessEvent;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.utils.RequestErrorReporter;
import cn.taltatra.obdalin.utils.SmsCodeObserver;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.utils.CookieHelper;
import cn.taltatra.obdalin.utils.DateUtils;
import cn.taltatra.obdalin.utils.ViewUtils;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.view.Button;
import cn.taltatra.obdalin.view.ClearableEditText;
import cn.taltatra.obdalin.view.EditText;
import cn.taltatra.obdalin.view.TextView;
import cn.taltatra.obdalin.wukongim.ImLoginManager;

import com.alibaba.wukong.auth.AuthService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.igexin.sdk.PushManager;
import com.obdalin.idl.login.AppLoginProto;

import de.greenrobot.event.EventBus;

public class RegisteActivity extends BaseActivity implements RequestCallback {
    private ClearableEditText mobileEditText;
    private EditText vCodeEditText;
    private EditText passwordEditText;
    private RadioButton hidePasswordBtn;
    private Button sendCodeBtn;
    private Button registeBtn;
    private TextView toolbarTitleTv;
    private TextView toolbarCancelTv;
    private TextView agreementTv;
    /**
     * Whether the password is shown as plain text. The toggle flips this flag and the radio
     * button's checked state together.
     */
    private boolean passwordVisible = false;
    private int fromType;//从哪进入注册
    private SendCodeTimer sendCodeTimer;
    private SmsCodeObserver smsObserver = null;
    private DialogHelper loadingDialog;
    private RequestErrorReporter errorReporter;
    /**
     * Each id is generated once per activity and lets onSuccess2 and onError tell the three
     * requests apart. hasCallback on an id keeps the same request from being sent twice while its
     * callback is still registered.
     */
    public int sendCodeRequestId = RequestRegistry.generateId();
    public int registerRequestId = RequestRegistry.generateId();
    public int checkRegisteredRequestId = RequestRegistry.generateId();

    private SharedPreferences sharedPreferences;
    private TextView successTv;

    /**
     * Receives messages from SmsCodeObserver. One with what == 1 carries the code as a String and
     * writes it into the verification field. The handler is built on the thread that creates the
     * activity, so the view update happens there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String code = (String) msg.obj;
                vCodeEditText.setText(code);
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // initListeners and initViews use these fields, so initData has to run before them.
        mobileEditText = (ClearableEditText) findViewById(R.id.registe_mobile_Edt);
        vCodeEditText = (EditText) findViewById(R.id.v_code_Edt);
        passwordEditText = (EditText) findViewById(R.id.v_password_Edt);
        hidePasswordBtn = (RadioButton) findViewById(R.id.hide_show_password_Btn);
        hidePasswordBtn.setChecked(passwordVisible);
        sendCodeBtn = (Button) findViewById(R.id.send_code_Btn);
        registeBtn = (Button) findViewById(R.id.registe_Btn);
        agreementTv = (TextView) findViewById(R.id.agreement_Tv);
        toolbarCancelTv = (TextView) findViewById(R.id.toolbar_cancel_tv);
        toolbarCancelTv.setText("返回");
        toolbarTitleTv = (TextView) findViewById(R.id.toolbar_title_tv);
        toolbarTitleTv.setText("注册");
        successTv = (TextView) findViewById(R.id.tv_success);
        successTv.setText("注册成功");
    }

    @Override
    public void onSuccess2(int cacheId, Object content) {
        super.onSuccess2(cacheId, content);
        // The loading dialog stays open after the registered-check, because its success goes
        // straight on to the send-code request; that reply or an error then dismisses it.
        if (cacheId != checkRegisteredRequestId) {
            loadingDialog.dismissDialog();
        }
        if (cacheId == sendCodeRequestId) {
            AppLoginProto.SendCodeResponse sendVCodeResp = (AppLoginProto.SendCodeResponse) content;
            if (null != sendVCodeResp) {

                // Any non-null reply starts the countdown, which keeps the send button disabled
                // and shows the remaining seconds.
                sendCodeTimer.start();

            }
        } else if (cacheId == registerRequestId) {
            AppLoginProto.RegisterResponse registerToken = (AppLoginProto.RegisterResponse) content;
            if (null != registerToken) {
                successTv.setVisibility(View.VISIBLE);
                AppLoginProto.UserInfo proUser = registerToken.getUserInfo();
                if (null != proUser) {
                    UserInfo dbUser = new UserInfo();
                    dbUser.setUserId(proUser.getId());
                    dbUser.setSid(proUser.getSid());
                    dbUser.setToken(proUser.getToken());
                    // The mobile is taken from the input field, trimmed, not from the response.
                    dbUser.setMobile(mobileEditText.getText().toString().trim());
                    dbUser.setAvatar(proUser.getAvatar());
                    dbUser.setName(proUser.getName());
                    dbUser.setTitle(proUser.getTitle());
                    dbUser.setCompany(proUser.getCompany());
                    dbUser.setSeller(proUser.getIsSeller());
                    //User 存储到用户数据库
                    dbUser.save();
                    //User 缓存到内存
                    ZfwApplication.getInstance().setUserInfo(dbUser);
                    ZfwApplication.getInstance().setSelectedTab(1);
                    sharedPreferences = ZfwApplication.getInstance().getUserPrefs();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Only sellers get the once-a-day popup flag. If the stored "time" equals
                    // today's date string, isShowPopup becomes false; if it is missing or from an
                    // earlier day, today is stored and the flag set true. For non-sellers neither
                    // key is written.
                    if (proUser.getIsSeller()) {
                        String currentTime = DateUtils.getTodayDateString();
                        String reminderTime = sharedPreferences.getString("time", null);
                        if (!TextUtils.isEmpty(reminderTime) && currentTime.equals(reminderTime)) {//如果两个时间为同一天则不提示
                            editor.putBoolean("isShowPopup", false);
                        } else {
                            editor.putString("time", currentTime);
                            editor.putBoolean("isShowPopup", true);//第一次登录进入或者第二天登录进入都会提示
                        }
                    }

                    //保存用户数据给xml
                    editor.putInt("fromType", fromType);
                    editor.putString("mobile", mobileEditText.getText().toString().trim());
                    editor.putBoolean("loginSuccess", true);
                    // apply updates the preferences in memory at once and writes all these keys to
                    // disk in the background, without blocking the UI thread.
                    editor.apply();

                    //登录IM
                    if (!AuthService.getInstance().isLogin()) {
                        // IM login is skipped when the IM auth service already reports a logged-in
                        // session.
                        new ImLoginManager(this).doImLogin();
                    }
                    //同步注册用户cookie
                    CookieHelper cookieHelper = new CookieHelper(this);
                    // The cookie values are passed in the order sid, then token.
                    String[] value = {proUser.getSid(), proUser.getToken()};
                    cookieHelper.syncCookies(value);
                    StatisticsHelper.registerUser(proUser.getSid());
                    StatisticsHelper.setUserProfile();
                }
                // Both refresh events are posted whenever the response is non-null, even when the
                // user info branch above was skipped.
                EventBus.getDefault().post(new MeFragmentRefreshEvent());
                EventBus.getDefault().post(new RefreshServiceEvent());
                // After 500 ms the login event is posted and the screen finishes with result 200
                // and loginSuccess set to true; until then the success text stays on screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        Intent intent = new Intent();
                        intent.putExtra("loginSuccess", true);
                        setResult(200, intent);
                        finish();
                    }
                }, 500);

            }
        } else if (cacheId == checkRegisteredRequestId) {

            // A successful check goes straight on to requesting the SMS code for the same trimmed
            // number. A failed check goes to onError instead, which focuses the mobile field, and
            // no code is sent.
            sendVerifyCode(mobileEditText.getText().toString().trim());
        }
    }

    @Override
    public void onError(int cacheId, String errorMsg, int errType, String showMsg) {
        // The reporter is created on the first error and reused afterwards.
        if (errorReporter == null) {
            errorReporter = new RequestErrorReporter();
        }
        errorReporter.reportException(errorMsg, errType, false);
        // The dialog is dismissed for every failed request, whichever id it carries, and the
        // server's showMsg is shown in a confirm dialog.
        loadingDialog.dismissDialog();
        showConfirmDialog("" + showMsg);
        if (cacheId == registerRequestId) {
            // cancel alone does not call onFinish. Calling it directly afterwards puts the send
            // button back into its enabled resend state at once.
            sendCodeTimer.cancel();
            sendCodeTimer.onFinish();
            // 按错误码定位到对应输入框
            if (errType == 40702) {
                vCodeEditText.requestFocus();
            } else if (errType == 40703) {
                passwordEditText.requestFocus();
            }
        } else if (cacheId == checkRegisteredRequestId) {
            mobileEditText.requestFocus();
        }
    }

    /**
     * 获取短信验证码
     */
    void sendVerifyCode(String mobile) {
        // No dialog is shown here. When this is reached from onSuccess2, the dialog opened by
        // checkMobileRegistered is still up and is dismissed by this request's reply.
        if (!RequestRegistry.getInstance().hasCallback(sendCodeRequestId)) {
            String tag = RegisteActivity.this.getClass().getSimpleName() + "-LoginService/sendVerfyCode";
            RequestRegistry.getInstance().register(this, tag, new int[]{sendCodeRequestId});
            new ApiRequests().sendVerfyCode(sendCodeRequestId, mobile);
        }
    }

    /**
     * 注册
     */
    void register(String mobile, String vcode, String password) {
        // The push client id is sent with the registration. If it is empty, the push SDK is
        // initialized and asked once more, and if it is still empty an empty string is sent in
        // place of null.
        String clientId = PushManager.getInstance().getClientid(RegisteActivity.this);
        if (TextUtils.isEmpty(clientId)) {
            PushManager.getInstance().initialize(getApplicationContext());
            clientId = PushManager.getInstance().getClientid(RegisteActivity.this);
        }
        if (TextUtils.isEmpty(clientId)) {
            clientId = "";
        }
        // The dialog cannot be cancelled, so it stays up until onSuccess2 or onError dismisses it.
        loadingDialog.buildLoadingDialog("正在注册...").cancelable(false).build();
        loadingDialog.showDialog();
        if (!RequestRegistry.getInstance().hasCallback(registerRequestId)) {
            String tag = RegisteActivity.this.getClass().getSimpleName() + "-LoginService/register";
            RequestRegistry.getInstance().register(this, tag, new int[]{registerRequestId});
            new ApiRequests().register(registerRequestId, mobile, vcode, clientId, password);
        }

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Defaults to 0 when the extra is absent; after a successful registration it is stored in
        // preferences.
        fromType = getIntent().getIntExtra("fromType", 0);

        String mobile = getIntent().getStringExtra("mobile");
        mobileEditText.setText("" + mobile);
        // Puts the cursor after the last character of the pre-filled number.
        mobileEditText.setSelection(("" + mobile).length());
        // Starts disabled; InputWatcher enables it once all three fields have text.
        registeBtn.setEnabled(false);
        loadingDialog = new DialogHelper(this);
        // 60000 ms in total with a tick every 1000 ms, so the label counts down from 60000 / 1000
        // = 60 seconds.
        sendCodeTimer = new SendCodeTimer(60000L, 1000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_registe);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Each watcher re-checks all three fields, not only its own, so an edit in any of them can
        // enable or disable the register button.
        mobileEditText.addTextChangedListener(new InputWatcher(mobileEditText));
        vCodeEditText.addTextChangedListener(new InputWatcher(vCodeEditText));
        passwordEditText.addTextChangedListener(new InputWatcher(passwordEditText));
        hidePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The text is read first so the cursor can be put back at its end after the
                // transformation changes.
                String password = passwordEditText.getText().toString();
                if (passwordVisible) {
                    hidePasswordBtn.setChecked(false);
                    passwordVisible = false;
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    hidePasswordBtn.setChecked(true);
                    passwordVisible = true;
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordEditText.setSelection(password.length());
            }
        });
        mobileEditText.addTextChangedListener(new InputWatcher(mobileEditText));
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String mobile = mobileEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showConfirmDialog(getResources().getString(R.string.registe_number_null_tip));
                    mobileEditText.requestFocus();
                } else if (mobile.length() == 0) {
                    showConfirmDialog(getResources().getString(R.string.login_mobile_error_tip));
                    mobileEditText.requestFocus();
                } else if (mobile.length() > 0 && !mobile.matches("^[1][3-8]\\d{9}$")) {
                    showConfirmDialog(getResources().getString(R.string.login_mobile_error_tip));
                    mobileEditText.requestFocus();
                } else {
                    ViewUtils.hideKeyboard(sendCodeBtn);
                    // The SMS observer is registered before the check so that a code arriving soon
                    // after can still be filled in automatically.
                    registerSmsObserver();//验证前先注册短信监听
                    checkMobileRegistered(mobile);//验证前先做是否已注册过检测
                }
            }
        });
        registeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ViewUtils.hideKeyboard(registeBtn);
                String mobile = mobileEditText.getText().toString().trim();
                // Fields are checked in the order mobile, code, password, and the first failure
                // focuses its own field. The code and password are validated trimmed but sent as
                // typed.
                if (mobile.length() == 0) {
                    showConfirmDialog(getResources().getString(R.string.login_mobile_error_tip));
                    mobileEditText.requestFocus();
                } else if (mobile.length() > 0 && !mobile.matches("^[1][3-8]\\d{9}$")) {
                    showConfirmDialog(getResources().getString(R.string.login_mobile_error_tip));
                    mobileEditText.requestFocus();
                } else if (TextUtils.isEmpty(vCodeEditText.getText().toString().trim())) {
                    showConfirmDialog(getResources().getString(R.string.login_vcode_null_tip));
                    vCodeEditText.requestFocus();
                } else if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
                    showConfirmDialog(getResources().getString(R.string.login_password_null_tip));
                    passwordEditText.requestFocus();
                } else {
                    register(mobile, vCodeEditText.getText().toString(), passwordEditText.getText().toString());
                }
            }
        });
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String mProtocolURL = ZfwApplication.getInstance().getAppConfig().getAgreementUrl();
                // Falls back to a fixed protocol page when the app config gives no agreement URL.
                if (TextUtils.isEmpty(mProtocolURL)) {
                    mProtocolURL = "http://m.service.example/protocol?from=app";
                }
                startPage(new Intent(RegisteActivity.this, WebViewWithTitleActivity.class).putExtra("url", mProtocolURL));
            }
        });
        toolbarCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
    }

    /**
     * Keeps the register button in step with the inputs. It is enabled only when all three trimmed
     * fields are non-empty; for example, with mobile and password filled but the code blank, it
     * stays disabled.
     */
    class InputWatcher implements TextWatcher {
        android.widget.EditText editText;

        public InputWatcher(android.widget.EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(vCodeEditText.getText().toString().trim()) ||
                    TextUtils.isEmpty(mobileEditText.getText().toString().trim()) ||
                    TextUtils.isEmpty(passwordEditText.getText().toString().trim())
                    ) {
                registeBtn.setEnabled(false);
            } else {
                registeBtn.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Drives the send-code button. Each tick disables it and shows the remaining seconds, and
     * onFinish re-enables it with the resend label. onError and onDestroy call onFinish by hand to
     * reset the button at once.
     */
    class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeBtn.setText("重新发送");
            sendCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeBtn.setEnabled(false);
            // Integer division drops the fraction, so 59400 ms shows as 59.
            sendCodeBtn.setText(millisUntilFinished / 1000 + "秒重新发送");
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after the activity is destroyed.
        if(null != sendCodeTimer) {
            sendCodeTimer.cancel();
            sendCodeTimer.onFinish();
        }
        if(null != handler) {
            handler = null;
        }
        if (smsObserver != null) {
            // Unregisters the observer so SMS changes no longer reach this activity's handler;
            // clearing the field lets a later registerSmsObserver create a fresh one.
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
    }
    /**
     * 注册短信监听，自动读取验证码
     */
    private void registerSmsObserver() {
        if (smsObserver == null) {
            // The observer is created and registered once; the 4 is passed through to
            // SmsCodeObserver.
            smsObserver = new SmsCodeObserver(handler, this, 4);
            getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
        }
    }
    /**
     * 判断手机是否已注册
     */
    private void checkMobileRegistered(String mobile) {
        // Shows a dialog that cannot be cancelled. It stays up through the follow-on send-code
        // request until that reply or an error dismisses it.
        if (!RequestRegistry.getInstance().hasCallback(checkRegisteredRequestId)) {
            loadingDialog.buildLoadingDialog("短信下发中，请留意查收").cancelable(false).build();
            loadingDialog.showDialog();
            String tag = RegisteActivity.this.getClass().getSimpleName() + "-LoginService/checkIsRegistered";
            RequestRegistry.getInstance().register(this, tag, new int[]{checkRegisteredRequestId});
            new ApiRequests().checkIsRegistered(checkRegisteredRequestId, mobile, 0);
        }
    }



}
