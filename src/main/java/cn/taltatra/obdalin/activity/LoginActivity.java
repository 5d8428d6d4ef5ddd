/*
 * Logs a user in with a mobile number and password, then spreads the new session through the app.
 * initData binds the views and registers with EventBus, which onDestroy undoes. initListeners
 * restores the last mobile number, reads fromType, and creates the handler and loading dialog that
 * passwordLogin and onSuccess2 later use. A validated tap calls passwordLogin; onSuccess2 then
 * saves the user locally and in preferences, starts IM login, syncs cookies, records statistics,
 * posts refresh events and closes the screen with result 99 after a short delay.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.OrderRefreshEvent;
import cn.taltatra.obdalin.bean.LastMobileEvent;
import cn.taltatra.obdalin.bean.MeFragmentRefreshEvent;
import cn.taltatra.obdalin.bean.LoginBackEvent;
import cn.taltatra.obdalin.bean.UserInfoChangedEvent;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.utils.CookieHelper;
import cn.taltatra.obdalin.utils.DateUtils;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.utils.ViewUtils;
import cn.taltatra.obdalin.view.ClearableEditText;
import cn.taltatra.obdalin.view.KeyboardLayout;
import cn.taltatra.obdalin.view.TextView;
import cn.taltatra.obdalin.wukongim.ImLoginManager;

import com.alibaba.wukong.auth.AuthService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.igexin.sdk.PushManager;
import com.obdalin.idl.login.AppLoginProto;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity {
    /**
     * passwordLogin registers the callback under this id, and onSuccess2 acts only on replies that
     * carry it.
     */
    public int requestId = RequestRegistry.generateId();
    private KeyboardLayout keyboardLayout;
    private TextView titleText,cancelText;
    private ImageView welcomeImage;
    private ClearableEditText mobileEdt,passwordEdt;
    private Button loginButton;
    private TextView registerText,findPasswordText;
    private TextView tipText;
    private View dividerLine;
    /**
     * Read from the intent in initListeners. It is saved in preferences, passed on to registration
     * and returned with result 99; the values 4, 5 and 6 also trigger LoginBackEvent.
     */
    private int fromType;
    private DialogHelper loadingDialog4;
    private SharedPreferences preferences;
    private TextView successText;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_login);
    }

    @Override
    protected void initData() {
        super.initData();
        keyboardLayout = (KeyboardLayout) findViewById(R.id.rootRl);
        titleText = (TextView) findViewById(R.id.toolbar_title_tv);
        cancelText = (TextView) findViewById(R.id.toolbar_cancel_tv);
        welcomeImage = (ImageView) findViewById(R.id.welcome_image);
        mobileEdt = (ClearableEditText) findViewById(R.id.login_mobile_Edt);
        passwordEdt = (ClearableEditText) findViewById(R.id.login_password_Edt);
        loginButton = (Button) findViewById(R.id.login_Btn);
        registerText = (TextView) findViewById(R.id.login_registe);
        findPasswordText = (TextView) findViewById(R.id.login_find_password);
        tipText = (TextView) findViewById(R.id.login_tip);
        dividerLine = findViewById(R.id.vi_line);
        successText = (TextView) findViewById(R.id.tv_success);
        successText.setText("登录成功");
        // Needed for onEventMainThread to receive LastMobileEvent; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
    }

    void passwordLogin(String mobile, String passWord) {
        // The push client id is sent with the login; if none is available yet, the push service is
        // initialised and asked once more.
        String clientId = PushManager.getInstance().getClientid(this);
        if (TextUtils.isEmpty(clientId)) {
            PushManager.getInstance().initialize(getApplicationContext());
            clientId = PushManager.getInstance().getClientid(this);
        }
        // If the id is still empty after initialising, an empty string is sent rather than null.
        if (TextUtils.isEmpty(clientId)) {
            clientId = "";
        }
        // While a callback for requestId is registered, further taps send nothing and show no
        // second dialog.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            String callbackTag = getClass().getSimpleName() + "-LoginService/passwordLogin";
            RequestRegistry.getInstance().register(this, callbackTag, new int[]{requestId});
            // Depends on loadingDialog4 from initListeners. The dialog cannot be cancelled, so it
            // stays until onSuccess2 or onError dismisses it.
            loadingDialog4.buildLoadingDialog("正在登录...").cancelable(false).build();
            loadingDialog4.showDialog();
            new ApiRequests().passwordLogin(requestId, mobile, passWord, clientId);
        }
    }

    @Override
    public void onSuccess2(int id, Object object) {
        super.onSuccess2(id, object);
        if (id == requestId) {
            AppLoginProto.PasswordLoginResponse response = (AppLoginProto.PasswordLoginResponse) object;
            if (response != null) {
                AppLoginProto.UserInfo userInfo = response.getUserInfo();
                // Without user info nothing is stored, but the refresh events, dialog dismissal
                // and delayed close below still run.
                if (userInfo != null) {
                    UserInfo userInfo2 = new UserInfo();
                    //用户在服务器的ID
                    userInfo2.setUserId(userInfo.getId());
                    userInfo2.setSid(userInfo.getSid());
                    userInfo2.setToken(userInfo.getToken());
                    // The stored mobile is read, trimmed, from the input field rather than taken
                    // from the server reply.
                    userInfo2.setMobile(mobileEdt.getText().toString().trim());
                    userInfo2.setAvatar(userInfo.getAvatar());
                    userInfo2.setName(userInfo.getName());
                    userInfo2.setTitle(userInfo.getTitle());
                    userInfo2.setCompany(userInfo.getCompany());
                    userInfo2.setSeller(userInfo.getIsSeller());
                    // The user is saved locally before being made the application's current user.
                    userInfo2.save();
                    ZfwApplication.getInstance().setUserInfo(userInfo2);
                    ZfwApplication.getInstance().setSelectedTab(1);
                    preferences = ZfwApplication.getInstance().getUserPrefs();
                    SharedPreferences.Editor editor = preferences.edit();
                    // Only sellers touch these keys. The first seller login of a day stores
                    // today's date and sets isShowPopup true; a later login the same day finds the
                    // stored date equal to today and sets it false; a login on the next day sets
                    // it true again.
                    if (userInfo.getIsSeller()) {
                        String date1 = DateUtils.getTodayDateString();
                        String date2 = preferences.getString("time", null);
                        if (!TextUtils.isEmpty(date2) && date1.equals(date2)) {
                            editor.putBoolean("isShowPopup", false);
                        } else {
                            editor.putString("time", date1);
                            editor.putBoolean("isShowPopup", true);
                        }
                    }
                    editor.putInt("fromType", fromType);
                    editor.putString("mobile", mobileEdt.getText().toString().trim());
                    editor.putBoolean("loginSuccess", true);
                    // apply updates the in-memory values at once and writes them to disk in the
                    // background.
                    editor.apply();
                    // IM login is started only when the IM service does not already report a
                    // logged-in session.
                    if (!AuthService.getInstance().isLogin()) {
                        ImLoginManager imLoginManager = new ImLoginManager(this);
                        imLoginManager.doImLogin();
                    }
                    // sync cookie
                    new CookieHelper(this).syncCookies(new String[] {
                            userInfo.getSid(), userInfo.getToken()
                    });

                    // The numeric user id is turned into a string by concatenating it with "".
                    StatisticsHelper.updateUserAccount2(mobileEdt.getText().toString().trim(),userInfo.getId()+"");
                    StatisticsHelper.trackEvent(getString(R.string.hit_app_login), null);
                    StatisticsHelper.setUserProfile();
                }
                // These three events are posted for every non-null response, with or without user
                // info, so their subscribers can refresh.
                EventBus.getDefault().post(new MeFragmentRefreshEvent());
                EventBus.getDefault().post(new UserInfoChangedEvent());
                EventBus.getDefault().post(new OrderRefreshEvent());
                loadingDialog4.dismissDialog();
                successText.setVisibility(View.VISIBLE);
                // The success text stays visible for 150 ms; after that the result is set and the
                // activity finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((fromType == 4) || (fromType == 5) || (fromType == 6)) {
                            EventBus.getDefault().post(new LoginBackEvent());
                        }
                        // Result code 99 carries fromType back so the caller can read it.
                        setResult(99, new Intent().putExtra("fromType", fromType));
                        LoginActivity.this.finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }
                }, 150);
            }
        }
    }

    @Override
    public void onError(int id, String msg, int code, String source) {
        // Does not call super, so it only dismisses the dialog and shows the source string;
        // concatenating with "" turns a null source into the text "null".
        loadingDialog4.dismissDialog();
        showConfirmDialog("" + source);
    }

    /**
     * Attached to both input fields, so an edit in either one re-checks both.
     */
    class LoginInputWatcher implements TextWatcher {
        EditText editText;
        public LoginInputWatcher(EditText editText) {
            this.editText = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is enabled only while both trimmed fields are non-empty; for example, a
            // password of only spaces keeps it disabled.
            if (!TextUtils.isEmpty(passwordEdt.getText().toString().trim()) && (!TextUtils.isEmpty(mobileEdt.getText().toString().trim()))) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        handler = new Handler();
        titleText.setText(R.string.login);
        // Defaults to 0 when the caller passes no fromType.
        fromType = getIntent().getIntExtra("fromType", 0);
        loginButton.setEnabled(false);
        preferences = ZfwApplication.getInstance().getUserPrefs();
        String mobile = preferences.getString("mobile", "");
        // Pre-fills the last mobile saved by onSuccess2 and puts the cursor at its end; the empty
        // default leaves the field blank.
        mobileEdt.setText(mobile);
        mobileEdt.setSelection(mobile.length());
        // The tip is hidden once an earlier login has stored loginSuccess as true.
        if (preferences.getBoolean("loginSuccess", false)) {
            tipText.setVisibility(View.GONE);
        }
        loadingDialog4 = new DialogHelper(this);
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
        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.OnKbdStateListener() {
            @Override
            public void onKbdStateChanged(int state, int height) {
                // State -3 hides the welcome image and shows the title and divider; -2 and any
                // other state show the image and hide the title and divider.
                switch (state) {
                    case -3:
                        welcomeImage.setVisibility(View.GONE);
                        titleText.setVisibility(View.VISIBLE);
                        dividerLine.setVisibility(View.VISIBLE);
                        break;
                    case -2:
                        welcomeImage.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                        break;
                    default:
                        welcomeImage.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                        break;
                }
            }
        });
        mobileEdt.addTextChangedListener(new LoginInputWatcher(mobileEdt));
        passwordEdt.addTextChangedListener(new LoginInputWatcher(passwordEdt));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ViewUtils.hideKeyboard(loginButton);
                String mobile = mobileEdt.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showConfirmDialog(getResources().getString(R.string.registe_number_null_tip));
                    mobileEdt.requestFocus();
                } else if (mobile.length() == 0) {
                    showConfirmDialog(getResources().getString(R.string.login_mobile_error_tip));
                    mobileEdt.requestFocus();
                } else if (mobile.length() > 0) {
                    // Accepts exactly 11 digits that start with 1 and have 3 to 8 as the second
                    // digit; for example, an 11-digit number starting 13 passes, while one
                    // starting 12 or having 10 digits is rejected.
                    String regex = "^[1][3-8]\\d{9}$";
                    if (mobile.matches(regex)) {
                        if (TextUtils.isEmpty(passwordEdt.getText().toString().trim())) {
                            showConfirmDialog(getResources().getString(R.string.login_password_null_tip));
                            passwordEdt.requestFocus();
                        } else {
                            // The password is sent untrimmed, though only its trimmed form was
                            // checked for emptiness.
                            passwordLogin(mobile, passwordEdt.getText().toString());
                        }
                    } else {
                        showConfirmDialog(getResources().getString(R.string.login_mobile_error_tip));
                        mobileEdt.requestFocus();
                    }
                }
            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(LoginActivity.this, RegisteActivity.class);
                intent.putExtra("fromType", fromType);
                intent.putExtra("mobile", "" + mobileEdt.getText().toString().trim());
                // onActivityResult matches request code 200 to learn whether registration logged
                // the user in.
                startPageForResult(intent, 200);
            }
        });
        findPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(LoginActivity.this,FindPasswordActivity.class);
                intent.putExtra("mobile", "" + mobileEdt.getText().toString().trim());
                startPage(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When registration reports loginSuccess, this screen returns the same result 99 as a
        // direct login and closes.
        if ((requestCode == 200) && (data != null)) {
            boolean loginSuccess = data.getBooleanExtra("loginSuccess", false);
            if (loginSuccess) {
                setResult(99, new Intent().putExtra("fromType", fromType));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler = null;
        }
    }


    /**最后的登录电话号*/
    public void onEventMainThread(LastMobileEvent lastMobileEvent) {
        // Relies on preferences set in initListeners; it clears the password and reloads the saved
        // mobile with the cursor at its end.
        String mobile = preferences.getString("mobile", "");
        passwordEdt.setText("");
        mobileEdt.setText(mobile);
        mobileEdt.setSelection(mobile.length());
    }

}
