/*
 * Collects a service demand, meaning a text or voice description plus a contact name and phone,
 * and publishes it. Text watchers call updateCommitButton on every edit, which trims the three
 * inputs into fields that onClick and onBackPressed read later and enables the commit button only
 * when the form is complete. Tapping the record area opens AudioRecordPopupWindow; its
 * onAudioUploaded callback stores the uploaded voice URL, local file path and player and switches
 * recordState to playback. Submitting validates, shows a loading dialog and sends publishDemand;
 * onSuccess2 deletes the local audio file and opens ReleaseDemandSuccessActivity, while onError
 * only dismisses the dialog.
 */
package cn.taltatra.obdalin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.DemandClickEvent;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.SharedPrefUtils;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.utils.ViewUtils;
import cn.taltatra.obdalin.utils.VoiceRecordHelper;
import cn.taltatra.obdalin.view.AudioRecordPopupWindow;
import cn.taltatra.obdalin.view.Button;
import cn.taltatra.obdalin.view.ClearableEditText;
import cn.taltatra.obdalin.view.EditText;
import cn.taltatra.obdalin.view.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.wukong.im.MessageContent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

public class ReleaseDemandActivity extends BaseActivity implements AudioRecordPopupWindow.AudioRecordCallback {

    @Bind(R.id.demand_dEt)
    EditText mDemandDEt;

    @Bind(R.id.iv_voice)
    ImageView iv_voice;

    @Bind(R.id.record_progressBar)
    ProgressBar recordProgressBar;

    @Bind(R.id.input_name_Edt)
    ClearableEditText mInputNameEdt;
    @Bind(R.id.input_phone_number_Edt)
    ClearableEditText mInputPhoneNumberEdt;

    @Bind(R.id.demand_commit_Btn)
    Button mDemandCommitBtn;

    @Bind(R.id.tv_record_hint)
    TextView tvRecordHint;

    @Bind(R.id.tv_delete)
    TextView tvDelete;

    @Bind(R.id.rv_record)
    RelativeLayout rvRecord;

    private DialogHelper dialogHelper;
    private AudioRecordPopupWindow recorder;
    /**
     * Holds stateIdle, statePlaying or statePaused: idle at start, statePlaying after an upload
     * with content, toggled between playing and paused by each tap on the record area, and back to
     * idle when the recording is deleted.
     */
    private int recordState;//状态
    private long recordDuration;//录音时长

    private MessageContent.AudioContent audioContent;//录音内容
    /**
     * Taken from the audio content's url; this local file is deleted on confirmed deletion, on
     * confirmed exit and after a successful publish.
     */
    private String audioFilePath;//录音语音文件路径
    private VoiceRecordHelper player;//播放器
    /**
     * Remote URL from the upload, sent as the voice argument of publishDemand.
     */
    private String voicePath;//上传后的录音地址
    private UserInfo userInfo;
    private Handler handler;

    /**
     * name, phone and description hold the trimmed text as of the last updateCommitButton call and
     * are null until it first runs; TextUtils.isEmpty treats null as empty, so the checks that
     * read them also hold before any edit.
     */
    private String name;//需求人姓名
    private String phone;//需求人电话
    private String description;//需求描述
    /**
     * Set true only in onAudioUploaded with non-null content and false on confirmed deletion; it
     * lets a recording stand in for an empty text description.
     */
    private boolean hasVoice = false;//是否有录音

    /**
     * Drawn once per activity instance; it ties the publish request sent in onClick to its result
     * in onSuccess2.
     */
    private int publishRequestCode = RequestRegistry.generateId();

    /**
     * These codes are also passed to the player's controlVoicePlayback, and showConfirmDialog
     * compares its playerIcon against stateIdle (0) to tell deletion from exit, which passes -1.
     */
    private int statePlaying = 1;//播放中
    private int statePaused = 2;//播放暂停
    private int stateIdle = 0;//空闲状态

    /**
     * Creates the dialog helper and handler used later, resets recordState to idle, and prefills
     * name and phone from the application's user info when there is one.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        dialogHelper = new DialogHelper(this);
        handler = new Handler();
        recordState = 0;

        userInfo = ZfwApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            mInputNameEdt.setText("" + userInfo.getName());
            mInputPhoneNumberEdt.setText("" + userInfo.getMobile());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        // ButterKnife.bind must come first, since it is what sets these fields; each watcher then
        // refreshes the commit button on any change.
        mDemandDEt.addTextChangedListener(new InputWatcher(mDemandDEt));
        mInputNameEdt.addTextChangedListener(new InputWatcher(mInputNameEdt));
        mInputPhoneNumberEdt.addTextChangedListener(new InputWatcher(mInputPhoneNumberEdt));

    }

    /**
     * Recorder callback; shows the same hint string as a denied RECORD_AUDIO permission.
     */
    @Override
    public void onRecordAbort() {
        showMessage(getResources().getString(R.string.demand_record_jurisdiction_hint));
    }

    /**
     * 输入框监听（控制"发布需求"按钮的状态）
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
            // Runs on every keystroke or setText in any of the three watched fields, keeping the
            // button state and the cached name, phone and description current.
            updateCommitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * 显示对话框
     *
     * @param hint       要显示的文字提示
     * @param playerIcon 录音片段播放图标状态（退出提示时传"-1"，该字段只针对录音相关的提示）
     */
    public void showConfirmDialog(String hint, final int playerIcon) {
        // On OK, both uses stop playback and delete the local recording; a playerIcon of stateIdle
        // then only resets the voice UI, and any other value closes the page.
        dialogHelper.buildConfirmDialog(hint).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                //点击确定事件，需要关闭播放器，删除录音文件
                if (player != null) {
                    player.controlVoicePlayback(stateIdle, iv_voice, tvRecordHint);
                }

                if (!TextUtils.isEmpty(audioFilePath)) {
                    File file = new File(audioFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                // Example: the delete label passes stateIdle (0) and lands here; the back key
                // passes -1 and takes the else branch.
                if (playerIcon == stateIdle) {
                    //表示只需要删除录音内容
                    recordState = stateIdle;
                    if (tvDelete.getVisibility() == View.VISIBLE) {
                        tvDelete.setVisibility(View.GONE);
                    }
                    // Clearing hasVoice and voicePath before updateCommitButton means a form whose
                    // only description was the voice gets its commit button disabled again.
                    hasVoice = false;
                    voicePath = null;
                    iv_voice.setBackgroundResource(R.mipmap.icon_voice);
                    tvRecordHint.setText(R.string.demand_description_voice_hint);
                    updateCommitButton();
                } else {
                    //确认退出,将此页面关闭
                    finish();
                    // No enter animation for the page revealed below; this page leaves with
                    // push_bottom_out.
                    overridePendingTransition(0, R.anim.push_bottom_out);
                }
            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
                //点击取消键事件，不需要进行操作
            }

            @Override
            public void onNeutral(MaterialDialog materialDialog) {
                //do nothing
            }
        });
        dialogHelper.showDialog();
    }

    /**
     * Enabled when description is non-empty or hasVoice is set, and name and phone are non-empty
     * after trimming; example: empty description, hasVoice true, name "ab", phone "1" enables it,
     * because the length and format checks run only on submit.
     */
    public void updateCommitButton() {
        description = mDemandDEt.getText().toString().trim();
        name = mInputNameEdt.getText().toString().trim();
        phone = mInputPhoneNumberEdt.getText().toString().trim();
        if ((!TextUtils.isEmpty(description) || hasVoice) //描述信息（存在文本描述或语音描述）
                && !TextUtils.isEmpty(name) //需求人名字不能为空
                && !TextUtils.isEmpty(phone)) {//需求人电话不能为空
            mDemandCommitBtn.setEnabled(true);//发布需求按钮设置为可用
        } else {
            mDemandCommitBtn.setEnabled(false);
        }
    }

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        // Any open recorder is closed before deciding whether to leave or ask.
        if (recorder != null) {
            recorder.closeRecorder();
        }
        // Uses the values cached by the last updateCommitButton: an empty form exits at once,
        // while a partial and a complete form both ask first with different hints, passing -1 so
        // that confirming closes the page.
        if (TextUtils.isEmpty(description) && !hasVoice && TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)) {
            //全无录入，直接退出
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        } else if ((TextUtils.isEmpty(description) && !hasVoice)
                || TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            //信息不完整，提示退出
            showConfirmDialog(getResources().getString(R.string.demand_quit_edit_hint), -1);
        } else {//表示信息完整，提示退出
            showConfirmDialog(getResources().getString(R.string.demand_quit_hint), -1);
        }
    }

    @OnClick({R.id.demand_commit_Btn, R.id.tv_delete, R.id.rv_record})
    @Instrumented
    public void onClick(View view) {
        // Reports the tap to the GrowingIO analytics SDK before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.demand_commit_Btn://提交需求
                // Checks run in order and the first failure shows a message, focuses its field and
                // returns: description or voice, empty name, one-character name, empty phone,
                // phone format.
                if (!hasVoice && TextUtils.isEmpty(description)) {
                    showMessage(getResources().getString(R.string.demand_unable_description_empty));
                    mDemandDEt.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showMessage(getResources().getString(R.string.demand_unable_name_empty));
                    mInputNameEdt.requestFocus();
                    return;
                }
                if (name.length() <= 1) {
                    showMessage(getResources().getString(R.string.demand_less_than_a_word));
                    mInputNameEdt.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showMessage(getString(R.string.registe_number_null_tip));
                    mInputPhoneNumberEdt.requestFocus();
                    return;
                }

                if (phone.length() == 0) {
                    showMessage(getString(R.string.login_mobile_error_tip));
                    mInputPhoneNumberEdt.requestFocus();
                    return;
                }

                // The phone must be 11 digits: a 1, then a digit from 3 to 8, then nine more;
                // "13000000000" passes, "12000000000" and any 10-digit number fail.
                if (phone.length() > 0 && !phone.matches("^[1][3-8]\\d{9}$")) {
                    showMessage(getString(R.string.login_mobile_error_tip));
                    mInputPhoneNumberEdt.requestFocus();
                    return;
                }
                // 弹出提交的Dialog
                dialogHelper.buildLoadingDialog("提交中...").cancelable(false).build();
                dialogHelper.showDialog();
                // The request is sent only when RequestRegistry reports no callback for
                // publishRequestCode; before sending, the activity is registered with that code
                // under a key made of its simple class name plus the service path.
                if (!RequestRegistry.getInstance().hasCallback(publishRequestCode)) {
                    String key = getClass().getSimpleName() + "-DemandService/publish";
                    RequestRegistry.getInstance().register(ReleaseDemandActivity.this, key, new int[]{publishRequestCode});
                    // requestManager is created here if it is still null.
                    if (requestManager == null) {
                        requestManager = new ApiRequests();
                    }
                    // With no recording, an empty string is sent as the voice value instead of
                    // null.
                    voicePath = TextUtils.isEmpty(voicePath) ? "" : voicePath;
                    requestManager.publishDemand(publishRequestCode, phone, name, description, voicePath);
                }
                break;
            case R.id.tv_delete://删除录音
                showConfirmDialog(getResources().getString(R.string.demand_delete_record_hint), stateIdle);
                break;
            case R.id.rv_record:
                // The tap does something only when checkPermission returns true for RECORD_AUDIO.
                if (checkPermission(Manifest.permission.RECORD_AUDIO)) {
                    // The current state is passed to the player before it is flipped: a tap while
                    // playing sends statePlaying (1) and leaves statePaused (2), and the next tap
                    // sends 2 and goes back to 1.
                    if (recordState == stateIdle) {
                        startRecording();
                    } else if (recordState == statePlaying) {
                        player.controlVoicePlayback(recordState, iv_voice, tvRecordHint);
                        recordState = statePaused;
                    } else if (recordState == statePaused) {
                        player.controlVoicePlayback(recordState, iv_voice, tvRecordHint);
                        recordState = statePlaying;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // Disabling the record area for 500 ms keeps a quick second tap from opening another
        // popup; the recorder is given the views and the handler it works with.
        rvRecord.setEnabled(false);
        recorder = new AudioRecordPopupWindow(this, rvRecord, recordProgressBar, tvRecordHint, iv_voice, handler);
        recorder.setCallback(this);
        recorder.showPopup();
        //设置延时，防止可以连续点击
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvRecord.setEnabled(true);
            }
        }, 500);
        //键盘打开时将其隐藏
        if (ViewUtils.isKeyboardOpen(this)) {
            ViewUtils.hideKeyboard(mDemandDEt);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_release_demand);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        setTitleText("发布需求");
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the references to the handler, dialog helper and recorder are
        // dropped.
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
        if (dialogHelper != null) {
            dialogHelper = null;
        }
        if (recorder != null) {
            recorder = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 3000:
                // Only the first grant result is read: granted starts recording directly, denied
                // shows the permission hint.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意录音权限
                    startRecording();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    //用户拒绝录音权限
                    showMessage(getResources().getString(R.string.demand_record_jurisdiction_hint));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsHelper.trackEvent(getString(R.string.hit_release_demand_click), (Map) null);
        //如果没有点击过"发布需求"
        boolean demandClick = SharedPrefUtils.getZfwBoolean(this, "demandClick", false);
        if (!demandClick) {
            EventBus.getDefault().post(new DemandClickEvent());
        }
    }

    @Override
    public void onSuccess2(int requestCode, Object result) {
        super.onSuccess2(requestCode, result);
        // The loading dialog closes for any request code, but only the publish result leads away
        // from the form.
        dialogHelper.dismissDialog();
        if (requestCode == publishRequestCode) {
            //在发布完需求后，将录音文件删除掉
            if (!TextUtils.isEmpty(audioFilePath)) {
                File file = new File(audioFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            //需求发布成功，跳转到需求发布成功页面
            startPage(new Intent(this, ReleaseDemandSuccessActivity.class));
            // Finishing removes the form from the back stack, so leaving the success page does not
            // return to it.
            finish();
        }
    }

    @Override
    public void onError(int requestCode, String url, int errorCode, String errorMsg) {
        super.onError(requestCode, url, errorCode, errorMsg);
        // Only the loading dialog is closed; the form keeps its input and can be submitted again.
        dialogHelper.dismissDialog();
    }

    @Override
    public void onAudioUploaded(String voiceUrl, MessageContent.AudioContent audioContent, VoiceRecordHelper player) {
        // URL and player are stored even when audioContent is null; in that case only the delete
        // label is hidden and the voice state stays as it was.
        this.voicePath = voiceUrl;
        this.audioContent = audioContent;
        this.player = player;
        if (audioContent == null) {//录音内容为空
            tvDelete.setVisibility(View.GONE);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
            iv_voice.setBackgroundResource(R.mipmap.icon_record_complete);
            recordDuration = audioContent.duration();
            audioFilePath = audioContent.url();
            // Duration is divided by 1000 and truncated: 800 or 1000 shows 1", and 2500 shows 2".
            if (recordDuration <= 1000) {//如果时长不足一秒，固定为"1”
                tvRecordHint.setText("1\"");
            } else {
                tvRecordHint.setText((int) (recordDuration / 1000) + "\"");
            }
            hasVoice = true;
            // The new recording counts as playing, so the next tap on the record area takes the
            // pause branch in onClick.
            recordState = statePlaying;
            updateCommitButton();//有录音后刷新发布按钮状态
        }
    }
}
