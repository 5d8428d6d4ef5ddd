/*
 * Records a voice clip in a full-screen popup and uploads it. showPopup shows the window, starts
 * the voice helper and, one second later, a countdown. When the countdown reaches zero,
 * startRecording begins the real capture; the cancel and save buttons stop the helper. When the
 * helper reports a finished message, handleAudioMessage checks the file and the network and
 * registers this window for a signature request. onSuccess2 then passes the returned url,
 * signature and policy to uploadAudio, whose result goes to the AudioRecordCallback. showStatus
 * drives the caller's progress bar, icon and text, and cancelTimer is the one place that stops the
 * shared countdown.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.bean.UploadAvatarbean;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.HttpUploader;
import cn.taltatra.obdalin.utils.PopupAnimations;
import cn.taltatra.obdalin.utils.RequestErrorReporter;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.VoiceRecordHelper;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.upyun.UpyunFromApiProto;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class AudioRecordPopupWindow extends PopupWindow implements RequestCallback, VoiceRecordHelper.VoiceRecordCallback {
    /**
     * Seconds shown in the hint before capture starts; it seeds remainingSeconds, which each
     * countdown tick lowers by one.
     */
    private static final int RECORD_COUNTDOWN_DELAY = 3;
    /**
     * Length of the countdown in milliseconds. With the 1000 ms interval set in initViews, it
     * leaves room for the ticks that bring remainingSeconds from 3 to 0, and startRecording
     * cancels the timer at that point.
     */
    private static final int COUNTDOWN_TIMES = 4000;

    private Context context;
    private LayoutInflater inflater;
    private View contentView, anchorView;
    private AnimationSet animation;
    private RelativeLayout rootLayout;
    private TextView hintText, minuteText, secondText, cancelButton, saveButton;
    private LinearLayout timeLayout;
    private ImageView recordingIcon;
    private RecordCountDownTimer countDownTimer;

    /**
     * Set only by the cancel button; the countdown tick and the delayed start in showPopup check
     * it, so a cancelled window never starts capture.
     */
    private boolean cancelled;
    private VoiceRecordHelper voiceRecorder;
    private int remainingSeconds = RECORD_COUNTDOWN_DELAY;

    private String audioPath;
    private MessageContent.AudioContent audioContent;

    private ProgressBar progressBar;
    private File audioFile;
    private TextView statusText;
    private ImageView statusIcon;
    /**
     * Must be set through setCallback before the helper reports no sound or a finished message,
     * since onNoSound and handleAudioMessage call it without a null check.
     */
    private AudioRecordCallback callback;
    private Handler handler;

    public AudioRecordPopupWindow(Context context, View parent, ProgressBar progressBar, TextView statusText, ImageView statusIcon, Handler handler) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        anchorView = parent;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.statusIcon = statusIcon;

        voiceRecorder = new VoiceRecordHelper(context);
        voiceRecorder.setCallback(this);
        this.handler = handler;

        initViews();
    }

    private void initViews() {
        contentView = inflater.inflate(R.layout.record_popupwindow, null);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rv_popup);
        hintText = (TextView) contentView.findViewById(R.id.tv_hint);
        minuteText = (TextView) contentView.findViewById(R.id.tv_mint);
        secondText = (TextView) contentView.findViewById(R.id.tv_sec);
        recordingIcon = (ImageView) contentView.findViewById(R.id.iv_recording);
        timeLayout = (LinearLayout) contentView.findViewById(R.id.ll_time);
        timeLayout.setVisibility(View.GONE);//开始时先隐藏，计时开始以后再显示
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        saveButton = (TextView) contentView.findViewById(R.id.tv_save);
        // The window covers the whole screen with a transparent background and is focusable, so it
        // receives key events such as back.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(contentView);
        initAnimation();
        update();
        cancelButton.setOnClickListener(new RecordClickListener());
        saveButton.setOnClickListener(new RecordClickListener());
        // Save starts disabled; the voice helper receives this button, the time texts and the icon
        // in bindViews below.
        saveButton.setEnabled(false);
        voiceRecorder.bindViews(minuteText, secondText, saveButton, recordingIcon);
        // The hint format takes the remaining seconds, so it first reads with 3.
        hintText.setText(String.format(context.getResources().getString(R.string.demand_record_hint), remainingSeconds));
        // The timer is built only here, and cancelTimer sets it to null, so after any cancel this
        // window cannot run the countdown again.
        countDownTimer = new RecordCountDownTimer(COUNTDOWN_TIMES, 1000);
    }

    private void initAnimation() {
        animation = PopupAnimations.createPopupAnimation(context);
    }

    private void startEntryAnimation() {
        // Animates only when the window is not yet showing, so a repeated showPopup does not
        // replay the entry animation.
        if (!isShowing()) {
            rootLayout.startAnimation(animation);
        }
    }

    @Override
    public void onNoSound() {
        // Closes the window, tells the owner the recording was abandoned and stops any pending
        // countdown.
        dismiss();
        callback.onRecordAbort();
        cancelTimer();
    }

    public void showStatus(int progressVisibility, int statusVisibility, String text) {
        // Progress GONE means the work is over, so the anchor view is re-enabled. Any other value
        // disables it, so a new recording cannot start while the signature request or upload is
        // running.
        if (progressVisibility == View.GONE) {
            anchorView.setEnabled(true);
        } else {
            anchorView.setEnabled(false);
        }
        progressBar.setVisibility(progressVisibility);
        statusIcon.setVisibility(statusVisibility);
        statusText.setText(text);
    }

    private String uploadPath;

    @Override
    public void onSuccess2(int requestId, Object result) {

        // Only the signature reply for this window's own request id is handled; a null reply is
        // treated as a network failure and closes the window.
        if (requestId == uploadType) {
            UpyunFromApiProto.UploadSignatureResponse referenceData = (UpyunFromApiProto.UploadSignatureResponse) result;
            if (referenceData == null) {
                ToastHelper.showToast(context, "网络异常，请重试");
                showStatus(View.GONE, View.VISIBLE, context.getResources().getString(R.string.demand_description_voice_hint));
                this.dismiss();
                cancelTimer();
                return;
            }
            String url = referenceData.getUrl();
            String signature = referenceData.getSignature();
            String policy = referenceData.getPolicy();
            // Kept in a field because the upload finishes asynchronously and onPostExecute hands
            // this path to the callback.
            uploadPath = referenceData.getPath();
            // The local file saved by handleAudioMessage must still exist; the signature and
            // policy go as form fields alongside it.
            if (!TextUtils.isEmpty(audioPath)) {
                File file = new File(audioPath);
                if (file != null && file.exists()) {
                    audioFile = file;
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("signature", signature);
                    params.put("policy", policy);
                    if (audioFile != null)
                        uploadAudio(url, params, audioFile);
                } else {
                    showStatus(View.GONE, View.VISIBLE, context.getResources().getString(R.string.demand_description_voice_hint));
                    ToastHelper.showToast(context, "保存失败");
                }
            } else {
                showStatus(View.GONE, View.VISIBLE, context.getResources().getString(R.string.demand_description_voice_hint));
                ToastHelper.showToast(context, "保存失败");
            }
        }
    }


    class RecordCountDownTimer extends CountDownTimer {
        public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Example: remainingSeconds starts at 3, and successive ticks lower it to 2, 1 and 0,
         * updating the hint each time; at 0 capture starts and the timer is cancelled.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // A cancel between ticks stops the timer before it can change the hint or start
            // capture.
            if (cancelled) {
                cancelTimer();
                return;
            }
            remainingSeconds--;
            if (remainingSeconds >= 0) {
                String hint = String.format(context.getResources().getString(R.string.demand_record_hint), remainingSeconds);
                hintText.setText(hint);
            }
            if (remainingSeconds == 0) {
                startRecording();
            }
        }

        @Override
        public void onFinish() {
        }
    }


    @Override
    public void onError(int requestId, String url, int errorCode, String errorString) {
        // Every failed request is reported and its message toasted. Only this window's signature
        // request also deletes the local clip and resets the status, so the caller can record
        // again.
        new RequestErrorReporter().reportException(url, errorCode, false);
        ToastHelper.showToast(context, errorString);
        if (requestId == uploadType) {
            if (!TextUtils.isEmpty(audioPath)) {
                File audioFile = new File(audioPath);
                if (audioFile.exists())
                    audioFile.delete();
            }
            showStatus(View.GONE, View.VISIBLE, context.getResources().getString(R.string.demand_description_voice_hint));
        }
    }

    class RecordClickListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Cancelling first stops the countdown whichever button is pressed, so a click during
            // the countdown never leads to startRecording.
            cancelTimer();//不管什么情况下都先取消一次定时器
            switch (v.getId()) {
                case R.id.tv_cancel:
                    // Cancel stops the helper with true and sets cancelled, while save stops it
                    // with false; both then close the window.
                    voiceRecorder.stopRecording(true);
                    cancelled = true;
                    break;
                case R.id.tv_save:
                    voiceRecorder.stopRecording(false);
                    break;
            }
            dismiss();
        }
    }

    public interface AudioRecordCallback {
        /**
         * Called after a successful upload with the server path from the signature reply, the
         * recorded audio content and the helper.
         */
        public void onAudioUploaded(String uploadPath, MessageContent.AudioContent audioContent, VoiceRecordHelper voiceRecorder);

        public void onRecordAbort();
    }

    public void setCallback(AudioRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRecordComplete(Message message) {
        // The window closes before the upload work begins; progress is then shown through the
        // caller's views via showStatus.
        dismiss();
        handleAudioMessage(message);
    }

    private void handleAudioMessage(Message message) {
        // Cleared first so a rejected message leaves no stale path for onSuccess2 or onError.
        audioPath = null;
        // Only content whose type() equals 3 is cast to audio; any other message is ignored
        // without a toast.
        if (message.messageContent().type() == 3) {
            audioContent = (MessageContent.AudioContent) message.messageContent();
            if (audioContent == null) {
                ToastHelper.showToast(context, "保存失败");
            } else {
                audioPath = audioContent.url();
                if (TextUtils.isEmpty(audioPath)) {
                    ToastHelper.showToast(context, "保存失败");
                } else {
                    File audioFile = new File(audioPath);
                    // A missing or empty file is treated as an abort, with no toast, and the owner
                    // is told through onRecordAbort.
                    if (audioFile == null || !audioFile.exists() || audioFile.length() <= 0) {
                        cancelTimer();
                        callback.onRecordAbort();
                    } else {
                        // A negative network class is taken as no connection: the clip is deleted
                        // and the status reset, so nothing is uploaded.
                        if (NetworkUtil.getNetworkClass(context) < 0) {
                            if(!TextUtils.isEmpty(audioPath)) {
                                File audioFile1 = new File(audioPath);
                                if (audioFile1.exists()) {
                                    audioFile1.delete();
                                }
                            }
                            ToastHelper.showToast(context, R.string.network_error_message);
                            showStatus(View.GONE, View.VISIBLE, context.getResources().getString(R.string.demand_description_voice_hint));
                            return;
                        }
                        // The signature request is sent only if no callback is already registered
                        // for this window's id. While one is registered, a second completion sends
                        // nothing; the reply arrives in onSuccess2 or onError.
                        if (!RequestRegistry.getInstance().hasCallback(uploadType)) {
                            String tag = getClass().getSimpleName() + "- UpyunService/" + "prepay";
                            RequestRegistry.getInstance().register(this, tag, new int[]{uploadType});
                            // ApiRequests is created on first use and reused for later recordings.
                            if (recorder == null) {
                                recorder = new ApiRequests();
                            }
                            recorder.getUploadSignature(uploadType, 1, "amr");
                            // Shows the progress bar and hides the icon, which also disables the
                            // anchor until showStatus is called with GONE.
                            showStatus(View.VISIBLE, View.INVISIBLE, context.getResources().getString(R.string.demand_save_hint));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRecordError(String message) {
        ToastHelper.showToast(context, "" + message);
    }

    private ApiRequests recorder;
    /**
     * Id generated per window; it is used both to register with RequestRegistry and to match
     * replies in onSuccess2 and onError.
     */
    private int uploadType = RequestRegistry.generateId();

    /**
     * HttpUploader.upload runs on a background thread with the file under the form field name
     * file; any exception is printed and turned into a null result.
     */
    public void uploadAudio(final String url, final Map<String, Object> params, final File file) {
        new AsyncTask<Object, Void, UploadAvatarbean>() {
            @Override
            protected void onPostExecute(UploadAvatarbean uploadAvatarbean) {
                super.onPostExecute(uploadAvatarbean);
                // On the UI thread the status is reset first, whatever the outcome.
                showStatus(View.GONE, View.VISIBLE, context.getResources().getString(R.string.demand_description_voice_hint));
                if (uploadAvatarbean == null) {
                    cancelTimer();
                    dismiss();
                    ToastHelper.showToast(context, "保存失败");
                    return;
                }
                // Only code 200 counts as success and reaches the callback; any other code just
                // shows a toast.
                if (uploadAvatarbean.getCode() == 200) {
                    if (callback != null) {
                        callback.onAudioUploaded(uploadPath, audioContent, voiceRecorder);
                    } else {
                        ToastHelper.showToast(context, "保存失败");
                    }
                } else {
                    ToastHelper.showToast(context, "网络错误，请重试");
                }
            }

            @Override
            protected UploadAvatarbean doInBackground(Object... args) {
                UploadAvatarbean bean = null;
                try {
                    bean = (UploadAvatarbean) HttpUploader.upload(url, file, "file", params, UploadAvatarbean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bean;
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void showPopup() {
        startEntryAnimation();
        // Shows the popup centred on the anchor and starts the helper at once with true, while
        // real capture waits for the countdown.
        VdsAgent.showAtLocation(this,anchorView,Gravity.CENTER, 0, 0);
        voiceRecorder.startRecording(true);
        // The countdown starts one second later, unless cancel was pressed in between or the timer
        // was already cancelled and set to null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countDownTimer != null) {
                    if (cancelled) {
                        cancelTimer();
                    } else {
                        countDownTimer.start();
                    }
                }
            }
        }, 1000);
    }

    public void startRecording() {
        // Stops the timer because this runs from the tick that reached zero.
        cancelTimer();
        hintText.setText(R.string.demand_recording_hint);
        timeLayout.setVisibility(View.VISIBLE);
        voiceRecorder.beginRecord(true);
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Lets the owner tear everything down: it closes the window, stops the countdown and discards
     * any recording by stopping the helper with true.
     */
    public void closeRecorder() {
        dismiss();//关闭录音界面
        cancelTimer();//取消定时器
        if (voiceRecorder != null) {
            voiceRecorder.stopRecording(true);//取消录音
        }
    }

}
