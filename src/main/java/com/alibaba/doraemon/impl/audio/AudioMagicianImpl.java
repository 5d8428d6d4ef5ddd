/*
 * Records microphone audio to AMR files and plays local or remote audio through MediaPlayer,
 * reporting events to one current OnPlayListener and one current OnRecordListener. play and seekTo
 * first stop any playback and recording; local paths go straight to doPlayLocalFile, while remote
 * URLs are fetched with a Request whose shared AudioRequestReceiver writes the bytes to a reused
 * temp file and then plays that file. record builds a MediaRecorder and starts a timer that polls
 * amplitude every 66 ms into mAllSamples; stopRecord hands the file path, the samples and the
 * duration to the listener. mCurUrl marks the single active playback, and pause, resume, stop and
 * the in-place branch of seekTo act only when their url equals it. Downloads are deduplicated by
 * url under the mDownloadingPool lock, and update2RemoteUrl copies audio into the "AUDIOCACHE"
 * artifact under a new url on a worker thread.
 */
package com.alibaba.doraemon.impl.audio;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.OnPlayListener;
import com.alibaba.doraemon.audio.OnRecordListener;
import com.alibaba.doraemon.audio.SampleConverter;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 可以录音录音,可以播放音频
 *
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class AudioMagicianImpl implements AudioMagician {

    /**
     * Used as the log tag and also as the thread group name in both update2RemoteUrl methods.
     */
    private static final String TAG = AudioMagicianImpl.class.getSimpleName();

    /**
     * Period in ms between playback progress reports, so about six or seven reports per second
     * while playing.
     */
    private static final int EVERY_TIME = 150;

    /**
     * Period in ms between amplitude samples while recording; with the 50-sample window in
     * notifySampleResult, each live report covers about 50 × 66 = 3300 ms of audio.
     */
    private static final int EVERY_SAMPLE_TIME = 66;

    /**
     * Subdirectory, under external or internal app storage, that createRecordFile puts recordings
     * in.
     */
    private static final String RECORD_DIR = "doraemon_records";

    /**
     * Chunk size for reading a file into memory in update2RemoteUrl; the buffer is borrowed from
     * ByteArrayPool and returned in finally.
     */
    private static final int BYTE_BUFFER_SIZE = 2048;

    /**
     * Request tag key holding a Boolean: true for a download started by preDownloadAudio, false
     * for one that should play when it finishes.
     */
    private static final int PRE_DOWN_TAG = 0x20110707;

    /**
     * Request tag key holding an Integer seek position in ms, or -1 for no seek; onRequestFinsh
     * passes it on to doPlayLocalFile.
     */
    private static final int SEEK_TO_TAG = 0x20110606;

    private Context mContext;
    /**
     * Set only while a recording is being set up or is running; record() starts nothing while it
     * is non-null, and stopRecord and the record() error paths null it.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Player for the current playback; stopPlay stops, releases and nulls it, and pause, resume
     * and seekTo check it for null first.
     */
    private MediaPlayer   mPlayer = null;
    private AudioCache    mAudioCache;
    /**
     * File the current recording writes to; it is deleted on failure and cleared by the completion
     * callback of stopRecord.
     */
    private File          mCurRecordFile;
    /**
     * Url or path of the current playback, set by play and seekTo and cleared inside UI callbacks
     * on completion, error or stop; a finished download is ignored unless its cache key still
     * equals this value.
     */
    private String        mCurUrl;
    private OnPlayListener mCurPlayListener;
    private OnRecordListener mCurRecordListener;
    /**
     * Urls with a download in flight; this list also serves as the lock for mDownloadingRequests.
     */
    private final List<String> mDownloadingPool = new ArrayList<String>();
    private Timer     mTimer;
    private TimerTask mTimerTask;
    private Timer     mSampleTimer;
    private TimerTask mSampleTimerTask;
    /**
     * Maps each in-flight url to its Request, so a later play of the same url can change the
     * pending request's tags instead of starting a second download.
     */
    private Map<String, Request> mDownloadingRequests = new HashMap<String, Request>();
    private AudioRequestReceiver mResponseReceiver;
    /**
     * A single temp file is reused for every downloaded clip: it is created on the first download
     * and truncated and overwritten later, with all access synchronized on this instance.
     */
    private RandomAccessFile     mRAFile    = null;
    private String               tmpFilePath;
    /**
     * Wall-clock time in ms at which recording started; both the live sample duration and the
     * final recording duration are now minus this value.
     */
    private long                 mSampleStartTime = 0;
    /**
     * Recording settings that record() reads each time it builds a MediaRecorder; the setters
     * below change them for the next recording only.
     */
    private int                  mOutputFormat = MediaRecorder.OutputFormat.AMR_NB;
    private int                  mBitRate = 5525;
    private int                  mAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    /**
     * Amplitude samples of the current recording, appended by the sample timer thread and cleared
     * after stopRecord or any record error.
     */
    private LinkedList<Integer>  mAllSamples = new LinkedList<Integer>();
    /**
     * Optional mapping applied to each raw amplitude before it is stored; null keeps raw values.
     */
    private SampleConverter mSampleConverter = null;

    /**
     * Creates the cache client and the one response receiver shared by every download, and asks
     * the THREAD artifact for an "AUDIO" group with a concurrency of 1.
     */
    protected AudioMagicianImpl(Context context){
        mContext = context;
        mAudioCache = new AudioCache();
        mResponseReceiver = new AudioRequestReceiver();
        Thread thread = (Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group("AUDIO");
        thread.setGroupConcurrents(1);
    }

    /**
     * Picks the recording directory: the app's external files directory when external storage is
     * mounted (the external storage root below API 8), otherwise the internal files directory. The
     * name carries the current time in ms, so a call at 123456 ms yields record123456.amr.
     */
    private File createRecordFile() {
        File record = null;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus != null && sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = null;
            if (Build.VERSION.SDK_INT >= 8) {
                sdDir = mContext.getExternalFilesDir(""); //默认的SD目录
                String st = null;
                if (sdDir != null) {
                    st = sdDir.getAbsolutePath();
                    // An empty path from getExternalFilesDir falls back to the external storage
                    // root.
                    if (TextUtils.isEmpty(st)) {
                        st = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                    }
                }
                sdDir = new File(st, RECORD_DIR);
            } else {
                sdDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath(), RECORD_DIR);
            }
            // The external directory is used only if it already exists or mkdirs creates it;
            // otherwise record stays null and the internal directory below is used.
            if (sdDir.isDirectory() || sdDir.mkdirs()) {
                record = sdDir;
            }
        }
        if (record == null) {
            File dataDir = new File(mContext.getFilesDir().getAbsolutePath(), RECORD_DIR);
            if (!dataDir.isDirectory()) {
                dataDir.mkdirs();
            }
            record = dataDir;
        }
        return new File(record, "record" + System.currentTimeMillis() + ".amr");
    }

    /**
     * Builds a fresh MediaPlayer from the file's descriptor, installs listeners, prepares
     * synchronously, seeks when msec >= 0 and starts. Failures go to the listener as code 5 for a
     * missing descriptor, code 2 for argument, security or state exceptions and code 1 for IO
     * errors, and each of these clears mCurPlayListener and mCurUrl. The stream is closed in
     * finally, which MediaPlayer.setDataSource(FileDescriptor) permits once that call has
     * returned.
     */
    private void doPlayLocalFile(final String path, int msec) {
        if (!TextUtils.isEmpty(path)) {
            FileInputStream inputStream = null;
            try {
                mPlayer = new MediaPlayer();
                mPlayer.reset();
                inputStream = new FileInputStream(path);
                if (inputStream.getFD() != null) {
                    mPlayer.setDataSource(inputStream.getFD());

                    // Reports play state 1 to the current listener once the player is prepared.
                    mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            CallbackUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCurPlayListener != null) {
                                        mCurPlayListener.onPlayStateListener(mCurUrl, 1);
                                    }
                                }
                            });
                        }
                    });

                    // On completion, state 6 is reported and the listener and url are dropped;
                    // then the progress timer is cancelled and stopPlay releases the player.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            CallbackUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCurPlayListener != null) {
                                        mCurPlayListener.onPlayStateListener(mCurUrl, 6);
                                        mCurPlayListener = null;
                                    }
                                    mCurUrl = null;
                                }

                            });
                            stopProgress();
                            stopPlay();
                        }
                    });

                    // Logs the error codes, reports error code 3 with them, clears the listener
                    // and url, and tears the player down. Returning false means the error is not
                    // marked as handled, which MediaPlayer documents as leading to the completion
                    // listener.
                    mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, final int what, final int extra) {
                            DoraemonLog.w(TAG, "MediaPlayer error type:" + what + " extra-code:" + extra);
                            CallbackUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCurPlayListener != null) {
                                        mCurPlayListener.onPlayErrorListener(mCurUrl, 3, "MediaPlayer.OnErrorListener what="
                                            + what + " extra=" + extra);
                                        mCurPlayListener = null;
                                    }
                                    mCurUrl = null;
                                }
                            });
                            stopProgress();
                            stopPlay();
                            return false;
                        }
                    });
                    // prepare() blocks the calling thread until the file is ready; play() passes
                    // -1, so it seeks only on the seekTo path or for a download that carried a
                    // seek position.
                    mPlayer.prepare();
                    if (msec >= 0) {
                        mPlayer.seekTo(msec);
                    }
                    // The progress timer starts before start(); showPlayPragress skips ticks until
                    // the player is playing with a position above 0.
                    timerShowPragress();
                    mPlayer.start();
                } else {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurPlayListener != null) {
                                mCurPlayListener.onPlayErrorListener(mCurUrl, 5, path + " is not existed!");
                                mCurPlayListener = null;
                            }
                            mCurUrl = null;
                        }
                    });
                    mPlayer = null;
                }
            } catch (final IllegalArgumentException |SecurityException | IllegalStateException e) {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurPlayListener != null) {
                            mCurPlayListener.onPlayErrorListener(mCurUrl, 2, "INTERNAL_ERROR: " + getStackTraceAsString(e));
                            mCurPlayListener = null;
                        }
                        mCurUrl = null;
                    }
                });
                mPlayer = null;
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    e.printStackTrace();
                }
            } catch (final IOException e) {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurPlayListener != null) {
                            mCurPlayListener.onPlayErrorListener(mCurUrl, 1, "IO_ACCESS_ERROR: " + getStackTraceAsString(e));
                            mCurPlayListener = null;
                        }
                        mCurUrl = null;
                    }
                });
                mPlayer = null;
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Downloads a remote clip for playback. If the url is already in flight, for example after
     * preDownloadAudio(u) followed by play(u), the pending request gets the new seek and
     * PRE_DOWN_TAG false, so its finish triggers playback, and no second request starts. Otherwise
     * the url is registered under the lock and a LOW-priority request keyed by the url is started.
     */
    private void doPlayNetworkFile(String url, int msec) {
        Request request = (Request) Doraemon.getArtifact("REQUEST");
        synchronized (mDownloadingPool) {
            if (mDownloadingPool.contains(url)) {
                Request exsit = mDownloadingRequests.get(url);
                if (exsit != null) {
                    exsit.setTag(SEEK_TO_TAG, msec);
                    exsit.setTag(PRE_DOWN_TAG, false);
                }
                return;
            }
            mDownloadingPool.add(url);
            mDownloadingRequests.put(url, request);
        }
        request.setCacheKey(url)
               .setCacheClient(mAudioCache)
               .setRequestUrl(url)
               .setPriority(Priority.LOW)
               .setTag(SEEK_TO_TAG, msec)
               .setTag(PRE_DOWN_TAG, false)
               .setResponseReceiver(mResponseReceiver);
        // Starting happens outside the lock, after the url is already registered, so a concurrent
        // duplicate call sees it in the pool.
        request.start();
    }

    /**
     * Runs on the sample timer thread. MediaRecorder.getMaxAmplitude returns the peak since its
     * previous call, so each stored value covers about one 66 ms period; a RuntimeException from
     * the recorder is printed and that sample is skipped.
     */
    private void doUpdateSample() {
        if (mRecorder != null) {
            try {
                int amplitude = mRecorder.getMaxAmplitude();
                if (mSampleConverter != null) {
                    amplitude = mSampleConverter.convertTo(amplitude);
                }
                mAllSamples.add(amplitude);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns a throwable's full stack trace into text for the error messages sent to listeners.
     */
    private String getStackTraceAsString(Throwable ex) {
        StringWriter stackTrace = new StringWriter();
        ex.printStackTrace(new PrintWriter(stackTrace));
        return stackTrace.toString();
    }

    private boolean isLocalFile(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return TextUtils.isEmpty(scheme) || scheme.compareTo(ContentResolver.SCHEME_FILE) == 0 || scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0;
    }

    /**
     * Sends the listener a copy of the newest 50 samples (or all of them if fewer) together with
     * the time since recording began. With 120 samples, entries 70 to 119 are sent; copying keeps
     * the callback's list apart from later appends by the timer.
     */
    private void notifySampleResult() {
        final LinkedList<Integer> instantSamples = new LinkedList<Integer>();
        try {
            int keyCount = 50;
            int size = mAllSamples.size();
            if (size <= keyCount) {
                instantSamples.addAll(mAllSamples);
            } else {
                instantSamples.addAll(mAllSamples.subList(size - keyCount, size));
            }
            final long samplDuration = System.currentTimeMillis() - this.mSampleStartTime;
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurRecordListener != null) {
                        mCurRecordListener.notifySampleResult(samplDuration, instantSamples);
                    }
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one progress report of current position and duration; any exception from querying the
     * player is printed and the tick is skipped.
     */
    private void showPlayPragress() {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCurPlayListener != null && mPlayer != null && mPlayer.isPlaying() && mPlayer.getDuration() > 0
                        && mPlayer.getCurrentPosition() > 0) {
                        mCurPlayListener.onProgressListener(mCurUrl, mPlayer.getCurrentPosition(), mPlayer.getDuration());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops and releases the player, cancels progress reporting and posts play state 2; nothing
     * happens when no player exists. play, seekTo and record call it before starting anything new.
     */
    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            stopProgress();
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurPlayListener != null) {
                        mCurPlayListener.onPlayStateListener(mCurUrl, 2);
                        mCurPlayListener = null;
                    }
                    mCurUrl = null;
                }
            });
            mPlayer = null;
        }
    }

    /**
     * Cancels the sample timer and its task; calling it with neither set does nothing.
     */
    private void stopSample() {
        if (mSampleTimer != null) {
            mSampleTimer.cancel();
            mSampleTimer = null;
        }
        if (mSampleTimerTask != null) {
            mSampleTimerTask.cancel();
            mSampleTimerTask = null;
        }
    }

    /**
     * Creates a new "VoicePlayer" timer that reports progress at once and then every 150 ms;
     * stopProgress cancels it.
     */
    private void timerShowPragress() {
        mTimer = new Timer("VoicePlayer");
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                showPlayPragress();
            }
        };
        mTimer.schedule(mTimerTask,0, EVERY_TIME);
    }

    /**
     * Creates a new "VoiceRecorderSample" timer whose ticks, the first at delay 0 and then every
     * 66 ms, store one amplitude and then push the recent window to the listener.
     */
    private void triggerTimerSample() {
        mSampleTimer = new Timer("VoiceRecorderSample");
        mSampleTimerTask = new TimerTask() {
            @Override
            public void run() {
                doUpdateSample();
                notifySampleResult();
            }
        };
        mSampleTimer.schedule(mSampleTimerTask, 0, EVERY_SAMPLE_TIME);
    }

    /**
     * Pauses only when the url matches the current one and the player is playing, then cancels
     * progress reporting and posts state 3. The listener and url are kept so resume can continue
     * with them.
     */
    @Override
    public void pause(String url) {
        CommonUtils.throwExceptionNotMainThread();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mCurUrl) && url.compareTo(mCurUrl) == 0) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                stopProgress();
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurPlayListener != null) {
                            mCurPlayListener.onPlayStateListener(mCurUrl, 3);
                        }
                    }
                });
            }
        }
    }

    /**
     * An empty url is logged and ignored before the main-thread check. Any previous playback and
     * recording are stopped before the new url and listener are stored, and -1 means play from the
     * start.
     */
    @Override
    public void play(String url, OnPlayListener listener) {
        if (TextUtils.isEmpty(url)) {
            DoraemonLog.d(TAG, "Url audio playing is null");
            return;
        }
        CommonUtils.throwExceptionNotMainThread();
        stopPlay(); // 无论如何 先停止之前的播放
        stopRecord();
        mCurUrl = url;
        mCurPlayListener = listener;
        boolean needNetwork = !isLocalFile(url);
        if (needNetwork) {
            doPlayNetworkFile(url, -1);
        } else {
            doPlayLocalFile(url, -1);
        }
    }

    /**
     * Starts a download for a remote url that is not already in flight, tagged as a pre-download;
     * its finish only clears the bookkeeping unless a later play or seekTo sets PRE_DOWN_TAG to
     * false. Empty and local urls are ignored.
     */
    @Override
    public void preDownloadAudio(String url) {
        if (TextUtils.isEmpty(url) || isLocalFile(url)) {
            return;
        }
        CommonUtils.throwExceptionNotMainThread();
        synchronized (mDownloadingPool) {
            if (!mDownloadingPool.contains(url)) {
                Request request = (Request) Doraemon.getArtifact("REQUEST");
                mDownloadingPool.add(url);
                mDownloadingRequests.put(url, request);
                request.setCacheKey(url)
                       .setCacheClient(mAudioCache)
                       .setRequestUrl(url)
                       .setPriority(Priority.LOW)
                       .setTag(SEEK_TO_TAG, -1)
                       .setTag(PRE_DOWN_TAG, true)
                       .setResponseReceiver(mResponseReceiver);
                request.start();
            }
        }
    }

    /**
     * Starts a recording and returns its absolute path, or null when setup failed or a recorder
     * already exists; in the latter case the new listener is ignored. The MediaRecorder calls keep
     * the order the platform requires: source before output format, encoder after format, output
     * file before prepare, prepare before start.
     */
    @Override
    public String record(OnRecordListener recordListener) {
        final OnRecordListener listener = recordListener;
        String recordFile=null;
        CommonUtils.throwExceptionNotMainThread();
        stopPlay();

        try {
            if (mRecorder == null) {
                mCurRecordListener = listener;
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(mAudioSource);
                mRecorder.setAudioEncodingBitRate(mBitRate);
                mRecorder.setOutputFormat(mOutputFormat);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // A recorder error stops and releases the recorder, stops sampling, clears the
                // samples and reports error code 3.
                mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mr, final int what, final int extra) {
                        DoraemonLog.w(TAG, "MediaRecorder error type:" + what + " extra-code:" + extra);
                        mr.stop();
                        mr.release();
                        stopSample();
                        mAllSamples.clear();
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCurRecordListener != null) {
                                    mCurRecordListener.onRecordErrorListener(3 ,"MediaRecorder.OnErrorListener what=" + what + " extra=" + extra);
                                    mCurRecordListener = null;
                                }
                            }
                        });
                    }
                });
                // The output file is created only now, so the error paths below delete it only if
                // this step was reached.
                mCurRecordFile = createRecordFile();
                mRecorder.setOutputFile(mCurRecordFile.getAbsolutePath());
                mRecorder.prepare();
                mRecorder.start();
                triggerTimerSample();
                mSampleStartTime = System.currentTimeMillis();
                if (mCurRecordFile != null) {
                    recordFile = mCurRecordFile.getAbsolutePath();
                }
                final String finalPath = recordFile;
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurRecordListener != null) {
                            mCurRecordListener.onRecordStart(finalPath);
                        }
                    }
                });
            }
        } catch (final RuntimeException ex) {
            stopSample();
            mAllSamples.clear();
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            if (mCurRecordFile != null) {
                mCurRecordFile.delete();
                mCurRecordFile = null;
            }
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurRecordListener != null) {
                        mCurRecordListener.onRecordErrorListener(3,"RuntimeException: " + getStackTraceAsString(ex));
                        mCurRecordListener = null;
                    }
                }
            });
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                ex.printStackTrace();
            }
        } catch (final IOException ioEx) {
            stopSample();
            mAllSamples.clear();
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            if (mCurRecordFile != null) {
                mCurRecordFile.delete();
                mCurRecordFile = null;
            }
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurRecordListener != null) {
                        mCurRecordListener.onRecordErrorListener(1,"RuntimeException: " + getStackTraceAsString(ioEx));
                        mCurRecordListener = null;
                    }
                }
            });
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                ioEx.printStackTrace();
            }
        }
        return recordFile;
    }

    /**
     * Restarts a paused player only when the url matches the current one, restarts progress
     * reporting and posts state 5.
     */
    @Override
    public void resume(String url) {
        CommonUtils.throwExceptionNotMainThread();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mCurUrl) && url.compareTo(mCurUrl) == 0) {
            if (mPlayer != null && !mPlayer.isPlaying()) {
                mPlayer.start();
                timerShowPragress();
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurPlayListener != null) {
                            mCurPlayListener.onPlayStateListener(mCurUrl, 5);
                        }
                    }
                });

            }
        }
    }

    /**
     * For the current url with a live player, seeks in place: a playing player is paused and its
     * timer cancelled first, and in both cases the timer is restarted and playback started, so a
     * paused clip resumes too. Any other url is handled like play, but starts at msec.
     */
    @Override
    public void seekTo(String url, int msec, OnPlayListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CommonUtils.throwExceptionNotMainThread();
        if (!TextUtils.isEmpty(mCurUrl) && url.compareTo(mCurUrl) == 0 && mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                stopProgress();
                mPlayer.seekTo(msec);
                timerShowPragress();
                mPlayer.start();
            } else {
                mPlayer.seekTo(msec);
                timerShowPragress();
                mPlayer.start();
            }
        } else {
            stopPlay(); // 无论如何 先停止之前的播放
            stopRecord();
            mCurUrl = url;
            mCurPlayListener = listener;
            boolean needNetwork = !isLocalFile(url);
            if (needNetwork) {
                doPlayNetworkFile(url, msec);
            } else {
                doPlayLocalFile(url, msec);
            }
        }
    }

    /**
     * Chainable setter; the value is read by the next record() call.
     */
    @Override
    public AudioMagician setAudioSource(int source) {
        CommonUtils.throwExceptionNotMainThread();
        mAudioSource = source;
        return this;
    }

    /**
     * Chainable setter for bit rate and output format; the encoder stays AMR_NB whatever format is
     * set.
     */
    @Override
    public AudioMagician setRecordParams(int bitRate, int outputFormat) {
        CommonUtils.throwExceptionNotMainThread();
        mBitRate = bitRate;
        mOutputFormat = outputFormat;
        return this;
    }

    /**
     * Chainable setter; null makes doUpdateSample store raw amplitudes.
     */
    @Override
    public AudioMagician setSampleConverter(SampleConverter converter) {
        CommonUtils.throwExceptionNotMainThread();
        mSampleConverter = converter;
        return this;
    }

    /**
     * Stops playback only when the url matches the current one.
     */
    @Override
    public void stop(String url) {
        CommonUtils.throwExceptionNotMainThread();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mCurUrl) && url.compareTo(mCurUrl) == 0) {
            stopPlay();
        }
    }

    /**
     * Cancels the progress timer and task; with neither set it does nothing.
     */
    public void stopProgress() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Stops sampling, stops the recorder and posts the file path, a copy of all samples and the
     * elapsed ms to the listener, which then drops the listener and file. MediaRecorder.stop
     * throws a RuntimeException when no valid audio was received; that path deletes the file and
     * reports code 3. finally releases the recorder and clears the samples, so with no recorder
     * this only stops sampling and clears the list.
     */
    @Override
    public void stopRecord() {
        CommonUtils.throwExceptionNotMainThread();
        try {
            stopSample();
            if (mRecorder != null) {
                mRecorder.stop();
                long endTime = System.currentTimeMillis();
                long expandTime = endTime - mSampleStartTime;
                final long duration = expandTime;
                // 1200 is only the starting capacity, about 1200 × 66 ms ≈ 79 s of samples; longer
                // recordings still copy every sample.
                final ArrayList<Integer> allSamples = new ArrayList<Integer>(
                    1200);
                allSamples.addAll(mAllSamples);

                CallbackUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mCurRecordListener != null) {
                            if (mCurRecordFile != null) {
                                mCurRecordListener.onRecordCompleted(
                                    mCurRecordFile.getAbsolutePath(),
                                    allSamples, duration);
                                mCurRecordListener = null;
                                mCurRecordFile = null;
                            }
                        }
                    }
                });

            }
        } catch (final RuntimeException ex) {
            if (mCurRecordFile != null) {
                mCurRecordFile.delete();
                mCurRecordFile = null;
            }
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurRecordListener != null) {
                        mCurRecordListener.onRecordErrorListener(3,"RuntimeException: " + getStackTraceAsString(ex));
                        mCurRecordListener = null;
                    }
                }
            });
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                ex.printStackTrace();
            }
        } finally {
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            mAllSamples.clear();
        }
    }

    /**
     * On a worker thread, reads the whole file into memory in 2048-byte chunks, writes it to
     * AUDIOCACHE under newUrl and then deletes the file. A 5000-byte file is read as 2048, 2048
     * and 904 bytes before -1 ends the loop. On a read error the file is kept and nothing is
     * written.
     */
    @Override
    public void update2RemoteUrl(final String filePath, final String newUrl) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(newUrl)) {
            return;
        }
        Thread thread = (Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(TAG);
        thread.setGroupConcurrents(1);
        thread.start(new Runnable() {

            @Override
            public void run() {
                Cache audioCache = (Cache) Doraemon.getArtifact("AUDIOCACHE");
                File file = new File(filePath);
                FileInputStream in = null;
                ByteArrayOutputStream out = null;
                byte[] buffer = null;
                try {
                    in = new FileInputStream(file);
                    out = new ByteArrayOutputStream();
                    buffer = ByteArrayPool.getBuf(BYTE_BUFFER_SIZE);
                    int chunk = 0;
                    while ((chunk = in.read(buffer, 0, BYTE_BUFFER_SIZE)) != -1) {
                        out.write(buffer, 0, chunk);
                    }
                    audioCache.write(newUrl, out.toByteArray(), null);
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    ByteArrayPool.returnBuf(buffer);
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        DoraemonLog.e(TAG, CommonUtils.getStackMsg(e));
                    }
                }
            }
        });
    }

    /**
     * Writes the given bytes to AUDIOCACHE under newUrl on a worker thread; a null array or empty
     * url is ignored.
     */
    @Override
    public void update2RemoteUrl(final byte[] audioData, final String newUrl) {
        if (audioData == null || TextUtils.isEmpty(newUrl)) {
            return;
        }
        Thread thread = (Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(TAG);
        thread.setGroupConcurrents(1);
        thread.start(new Runnable() {

            @Override
            public void run() {
                Cache audioCache = (Cache) Doraemon.getArtifact("AUDIOCACHE");
                audioCache.write(newUrl, audioData, null);
            }
        });
    }

    /**
     * The single receiver for every download; it identifies a request by its cache key, which both
     * download paths set to the url.
     */
    class AudioRequestReceiver implements ResponseReceiver {

        @Override
        public void onProgressChange(Request request, long totalSize, long currentSize) {
        }

        /**
         * Clears the url from both pools first, so a later request for the same url starts a fresh
         * download. Only a playback download whose url is still current goes on: on success, the
         * size is reported, the bytes are written to the temp file, and playback starts at the
         * tagged seek; otherwise error code 4 is reported.
         */
        @Override
        public void onRequestFinsh(Request request, final Response response) {
            final String url = request.getCacheKey();
            final int msec = (Integer)request.getTag(SEEK_TO_TAG);
            boolean preDown = (Boolean)request.getTag(PRE_DOWN_TAG);
            synchronized (mDownloadingPool) {
                mDownloadingPool.remove(url);
                mDownloadingRequests.remove(url);
            }
            if (!preDown) { // 不是预下载
                if (mCurUrl != null && mCurUrl.compareTo(url) == 0) {
                    if (response.isSuccess() && response.getResponseBody() != null) {
                        final byte[] bytes = response.getResponseBody().toBytes();
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCurPlayListener != null) {
                                    mCurPlayListener.onRequestFinsh(mCurUrl, bytes.length);
                                }
                            }
                        });
                        // Locks the outer instance so two finishing downloads cannot write the
                        // shared temp file at once.
                        synchronized (AudioMagicianImpl.this) {
                            try {
                                if (mRAFile == null) {
                                    File tmpFile = File.createTempFile("doraemon_audio","amr");
                                    mRAFile = new RandomAccessFile(tmpFile,"rw");
                                    mRAFile.write(bytes);
                                    // The data is synced to disk before doPlayLocalFile opens the
                                    // file again by path.
                                    mRAFile.getFD().sync();
                                    tmpFilePath = tmpFile.getAbsolutePath();
                                } else {
                                    // Truncating to 0 also moves the file pointer back to 0, so
                                    // the next write starts at the beginning and no bytes of a
                                    // longer previous clip remain.
                                    mRAFile.setLength(0);
                                    mRAFile.write(bytes);
                                    mRAFile.getFD().sync();
                                }
                                CallbackUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The url is checked again inside the posted task, because
                                        // the user may have switched to another clip after the
                                        // download finished.
                                        if (mCurUrl != null && mCurUrl.compareTo(url) == 0) {
                                            doPlayLocalFile(tmpFilePath, msec);
                                        }
                                    }
                                });
                            } catch (final IOException ioException) {
                                CallbackUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mCurPlayListener != null) {
                                            mCurPlayListener.onPlayErrorListener(mCurUrl, 1, "IO_ACCESS_ERROR: " + getStackTraceAsString(ioException));
                                            mCurPlayListener = null;
                                        }
                                        mCurUrl = null;
                                    }
                                });
                                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                                    ioException.printStackTrace();
                                }
                            }
                        }
                    } else {
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCurPlayListener != null) {
                                    mCurPlayListener.onPlayErrorListener(mCurUrl, 4, "DOWNLOAD_RECORD_ERROR: " + response.getErrorDescription());
                                    mCurPlayListener = null;
                                }
                                mCurUrl = null;
                            }
                        });
                        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                            DoraemonLog.e(TAG, "request url " + mCurUrl + " failed :" + response.getErrorDescription());
                        }
                    }
                }
            }
        }

        /**
         * Reports the download start to the current play listener, passing mCurUrl.
         */
        @Override
        public void onRequestStarted(final Request request) {
            CallbackUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mCurPlayListener != null) {
                        mCurPlayListener.onRequestStart(mCurUrl);
                    }
                }
            });
        }

    }

}
