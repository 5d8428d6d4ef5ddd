/*
 * Collects a new password for the mobile number passed in the launching intent and sends it,
 * together with that number, through ApiRequests.forgotPasswordSave, keyed by this activity's
 * requestId. The confirm button stays disabled until the field holds non-blank text, and a radio
 * button switches the field between masked and plain text. When the save succeeds, the mobile
 * number is stored in the user preferences, two EventBus events are posted, and the activity
 * closes after 500 ms. On an error, the error is reported and the server's note is shown in a
 * dialog. initViews attaches listeners to views found in initData. The click and response paths
 * use the dialog, handler and mobile number set in initListeners.
 */
package cn.taltatra.obdalin.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import cn.taltatra.obdalin.bean.LastMobileEvent;
import cn.taltatra.obdalin.bean.EmptyBeanH;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.RequestErrorReporter;
import cn.taltatra.obdalin.utils.ViewUtils;
import cn.taltatra.obdalin.view.Button;
import cn.taltatra.obdalin.view.EditText;
import cn.taltatra.obdalin.view.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

public class SettingPasswordActivity extends BaseActivity {

    private TextView cancelTv;
    private EditText passwordEdt;
    private Button confirmBtn;
    private TextView titleTv;
    private RadioButton showPasswordBtn;
    private DialogHelper loadingDialog;
    private TextView successTv;
    /**
     * The id is registered with RequestRegistry and comes back as `what` in onSuccess2, which acts
     * only on a matching id.
     */
    public int requestId = RequestRegistry.generateId();
    /**
     * Kept equal to the radio button's checked state by the toggle handler below.
     */
    private boolean passwordVisible = false;
    private String mobile;

    private Handler handler;
    private RequestErrorReporter errorReporter;

    private void submitPasswordSave() {
        // If RequestRegistry already holds a callback for requestId, nothing is sent. The loading
        // dialog shown by the confirm click stays up until a response arrives.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            RequestRegistry.getInstance().register(this, this.getClass().getSimpleName() + "-LoginService/forgotPasswordSave", new int[]{requestId});
            if (requestManager == null) {
                requestManager = new ApiRequests();
            }
            // The password is sent exactly as typed. The button check trims it, but this call does
            // not, so " ab " is sent with its spaces.
            requestManager.forgotPasswordSave(requestId,mobile,passwordEdt.getText().toString());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        cancelTv = (TextView) findViewById(R.id.toolbar_cancel_tv);
        cancelTv.setText("返回");
        passwordEdt = (EditText) findViewById(R.id.v_password_Edt);
        confirmBtn = (Button) findViewById(R.id.confirm_Btn);
        showPasswordBtn = (RadioButton) findViewById(R.id.hide_show_password_Btn);
        showPasswordBtn.setChecked(passwordVisible);
        titleTv = (TextView)findViewById(R.id.toolbar_title_tv);
        titleTv.setText("设置密码");
        successTv = (TextView)findViewById(R.id.tv_success);
        successTv.setText("设置成功");
    }

    @Override
    public void onSuccess2(int what, Object response) {
        super.onSuccess2(what, response);
        // The dialog is dismissed and the success label is shown for any `what`. Saving the
        // number, posting events and finishing happen only for requestId.
        loadingDialog.dismissDialog();
        successTv.setVisibility(View.VISIBLE);
        if (what == requestId) {//设置密码
            SharedPreferences.Editor prefsEditor = ZfwApplication.getInstance().getUserPrefs().edit();
            prefsEditor.putString("mobile", mobile);
            // apply() commits the edit to memory at once and writes it to disk in the background.
            prefsEditor.apply();
            EventBus.getDefault().post(new EmptyBeanH());
            EventBus.getDefault().post(new LastMobileEvent());
            // The half-second delay keeps the success label on screen before the activity closes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    @Override
    public void onError(int what, String message, int type, String note) {
        if (errorReporter == null) {
            errorReporter = new RequestErrorReporter();
        }
        errorReporter.reportException(message, type, false);
        loadingDialog.dismissDialog();
        // Concatenating with "" turns a null note into the text "null" rather than passing null.
        showConfirmDialog("" + note);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The Handler is bound to the looper of the thread running this method. onSuccess2 needs
        // it to be set before a response arrives.
        handler = new Handler();
        // The button is enabled only by PasswordTextWatcher, once the field holds non-blank text.
        confirmBtn.setEnabled(false);
        loadingDialog = new DialogHelper(this);
        // If the extra is absent this is null, and the save request is sent with a null mobile.
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected void initViews() {
        super.initViews();
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        passwordEdt.addTextChangedListener(new PasswordTextWatcher(passwordEdt));
        showPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The length is captured before the transformation changes. setSelection then puts
                // the cursor back at the end of the text.
                String pwdStr = passwordEdt.getText().toString();
                if (passwordVisible) {
                    showPasswordBtn.setChecked(false);
                    passwordVisible = false;
                    passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    showPasswordBtn.setChecked(true);
                    passwordVisible = true;
                    passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordEdt.setSelection(pwdStr.length());
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The keyboard is hidden and the loading dialog is shown before the request. The
                // dialog is dismissed in onSuccess2 or onError.
                ViewUtils.hideKeyboard(confirmBtn);
                loadingDialog.buildLoadingDialog("处理中");
                loadingDialog.showDialog();
                submitPasswordSave();
            }
        });
    }

    /**
     * Reads passwordEdt directly; the editText passed to the constructor is stored but not read.
     */
    class PasswordTextWatcher implements TextWatcher {
        android.widget.EditText editText ;

        public PasswordTextWatcher(android.widget.EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Trimming keeps the button disabled for whitespace-only input: "   " disables it, "
            // a" enables it.
            if (!TextUtils.isEmpty(passwordEdt.getText().toString().trim())) {
                confirmBtn.setEnabled(true);
            } else {
                confirmBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_setting_password);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
    }
}
