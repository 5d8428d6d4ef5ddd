package cn.taltatra.obdalin.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.io.File;

/**
 * Records a voice clip (AMR) into the cache folder and plays the last one back. A finished clip is
 * handed to the callback as an IM audio message whose url is the local file.
 */
public class VoiceRecordHelper {

    /**
     * Playback state that stops the clip; any other state pauses a playing clip or plays it.
     */
    private static final int STATE_IDLE = 0;

    private Context context;
    private VoiceRecordCallback callback;
    /**
     * A Handler built here binds to the constructing thread's looper. The ticker touches views, so
     * create this helper on the UI thread.
     */
    private Handler handler = new Handler();
    private MediaRecorder recorder;
    private MediaPlayer player;
    private File audioFile;
    private long beginTime;
    private TextView minuteText, secondText, saveButton;
    private ImageView recordingIcon;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Counted from beginTime rather than per tick, so late posts do not drift: 125 s shows
            // "02" and "05".
            long seconds = (System.currentTimeMillis() - beginTime) / 1000;
            minuteText.setText(String.format("%02d", seconds / 60));
            secondText.setText(String.format("%02d", seconds % 60));
            // A clip shorter than one second cannot be saved.
            saveButton.setEnabled(seconds >= 1);
            // Reposts itself every second until stopRecording removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public VoiceRecordHelper(Context context) {
        this.context = context;
    }

    public void setCallback(VoiceRecordCallback callback) {
        this.callback = callback;
    }

    /**
     * The views that show the elapsed time; the save button is enabled after one second.
     */
    public void bindViews(TextView minuteText, TextView secondText, TextView saveButton, ImageView recordingIcon) {
        this.minuteText = minuteText;
        this.secondText = secondText;
        this.saveButton = saveButton;
        this.recordingIcon = recordingIcon;
    }

    /**
     * Opens the microphone and starts writing a new clip.
     */
    public void startRecording(boolean newClip) {
        // Without newClip a running recorder is kept. With it the current one is stopped and a new
        // file started, and the previous file stays in the cache folder.
        if (recorder != null && !newClip) {
            return;
        }
        releaseRecorder();
        // The timestamp gives each clip its own file name.
        audioFile = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder requires source, then format, then encoder and file before prepare and
            // start. Out of this order it throws IllegalStateException.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any failure releases the half-built recorder, so recorder is null again. The
            // callback must be set before this call.
            releaseRecorder();
            callback.onRecordError(e.getMessage());
        }
    }

    /**
     * The clip counts from here: the elapsed time shows and ticks every second.
     */
    public void beginRecord(boolean showTime) {
        // beginTime also marks a started clip: while it is 0, stopRecording takes the duration as
        // 0.
        beginTime = System.currentTimeMillis();
        // Time shows only after bindViews, and recordingIcon must be bound together with
        // minuteText.
        if (showTime && minuteText != null) {
            recordingIcon.setVisibility(View.VISIBLE);
            handler.post(ticker);
        }
    }

    /**
     * Ends the clip: discarded, it is deleted; kept, an empty clip reports no sound and any other
     * becomes the audio message of onRecordComplete.
     */
    public void stopRecording(boolean discard) {
        // Stops the ticker before beginTime is reset. Otherwise a pending tick would count from 0
        // and show the whole clock value.
        handler.removeCallbacks(ticker);
        // Duration in milliseconds, or 0 when beginRecord was never called.
        long duration = beginTime > 0 ? System.currentTimeMillis() - beginTime : 0;
        beginTime = 0;
        // The recorder is stopped before the file is checked, because the clip is only complete
        // after stop.
        releaseRecorder();
        if (audioFile == null) {
            return;
        }
        if (discard) {
            audioFile.delete();
        } else if (!audioFile.exists() || audioFile.length() <= 0) {
            callback.onNoSound();
        } else {
            Message message = IMEngine.getIMService(MessageBuilder.class)
                    .buildAudioMessage(audioFile.getAbsolutePath(), duration, null);
            callback.onRecordComplete(message);
        }
    }

    /**
     * STATE_IDLE stops the clip; another state pauses it while it plays and plays it otherwise.
     */
    public void controlVoicePlayback(int state, ImageView icon, TextView hint) {
        // With no clip there is nothing to play, so any state only releases.
        if (state == STATE_IDLE || audioFile == null) {
            releasePlayer();
        } else if (player != null && player.isPlaying()) {
            player.pause();
        } else if (player != null) {
            player.start();
        } else {
            try {
                player = new MediaPlayer();
                player.setDataSource(audioFile.getAbsolutePath());
                // Releasing on completion makes the next call prepare anew and play from the
                // start.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        releasePlayer();
                    }
                });
                // Synchronous prepare reads the local file on the calling thread.
                player.prepare();
                player.start();
            } catch (Exception e) {
                releasePlayer();
            }
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was recorded; the file is then empty
            }
            recorder.release();
            recorder = null;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * onNoSound reports an empty clip. onRecordError gets the exception message, which may be
     * null.
     */
    public interface VoiceRecordCallback {
        void onNoSound();

        void onRecordComplete(Message message);

        void onRecordError(String message);
    }
}
