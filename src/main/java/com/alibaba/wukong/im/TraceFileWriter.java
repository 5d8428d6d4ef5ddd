/*
 * Buffers trace text per business name in two in-memory builders, index 0 for info and index 1 for
 * errors, and appends it to hourly files through a worker thread group named TAG. Text moves to
 * disk in four cases: when a buffer reaches 10 K chars, when a 3 s main-thread timer fires, when
 * flushBuffers is called, or after a crash. getChannel2 keeps one open append channel per log type
 * and reopens it when the hour changes. The constructor picks external or internal storage, then
 * queues deletion of files older than 10 or 5 days. copyLogsToStream reads the hourly files of a
 * time range back out.
 */
package com.alibaba.wukong.im;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.crash.CrashHandler;
import com.alibaba.doraemon.crash.CrashMonitor;
import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责写本地的trace文件
 * 作用是平均分布trace文件写频率
 * 用法是直接调用appendToBuffer方法即可
 * 此类根据bizName区分不同的业务
 */
public class TraceFileWriter implements Handler.Callback {
    /**
     * The array index is the log type. It is shared by fileHolders, buffers, handler message codes
     * and the file name suffix.
     */
    public static final String LOG_FILE_NAMES[] = {"trace_info.log", "trace_error.log"};

    private static final String TAG = TraceFileWriter.class.getSimpleName();
    /**
     * One writer per business name, created lazily by getInstance. Entries are never removed in
     * this class.
     */
    private static final Map<String, TraceFileWriter> INSTANCES = new HashMap<String, TraceFileWriter>();
    /**
     * Set by prepareLogDir: 0 for external storage, 1 for the internal files directory. isExpired
     * uses it to choose 10 or 5 days of retention.
     */
    private int storageType = 0;
    private String logDir = null;
    private String bizName = null;

    /**
     * Hour-level stamp that prefixes every file name. copyLogsToStream and isExpired parse names
     * with this same pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
    private FileHolder[] fileHolders = new FileHolder[2];
    private StringBuilder[] buffers = new StringBuilder[2];
    /**
     * Main-looper handler with this object as callback. Each delayed message's what is a buffer
     * index, which handleMessage flushes.
     */
    private Handler mMainHandler;

    /**
     * On a crash, the crashing thread first pushes buffered content out, then a worker thread
     * appends one crash record to both files.
     */
    private CrashHandler crashHandler = new CrashHandler() {
        @Override
        public void onCaughtCrash(Thread thread, final Throwable throwable) {
            com.alibaba.doraemon.threadpool.Thread artifact = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
            // Runs on the crashing thread so buffered text is queued, and waited on for up to 10
            // s, before the crash-record task. With the TAG group at concurrency 1, it is written
            // first.
            flushBuffers();
            artifact.addThread2Group(TAG);
            artifact.start(new Runnable() {
                @Override
                public void run() {
                    StringBuilder errorLog = new StringBuilder();
                    errorLog.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
                    // Record layout: timestamp, "-1", "[E]", an empty field, the message, then one
                    // field per stack frame. Fields are \001-separated and the record ends with a
                    // newline.
                    errorLog.append('\001').append("-1");
                    errorLog.append('\001').append("[E]").append('\001').append("");
                    errorLog.append('\001').append(throwable.getMessage()).append(" ");
                    for (StackTraceElement elem : throwable.getStackTrace()) {
                        errorLog.append('\001').append(elem.toString()).append(" ");
                    }
                    errorLog.append("\n");
                    // Written directly, bypassing the buffers, first to the error file and then to
                    // the info file.
                    writeToFile(errorLog.toString(), 1);
                    writeToFile(errorLog.toString(), 0);
                }
            });
        }
    };

    public static TraceFileWriter getInstance(String bizName) {
        // Null and empty names share the "_default" writer.
        if (TextUtils.isEmpty(bizName)) {
            bizName = "_default";
        }
        TraceFileWriter writer = INSTANCES.get(bizName);
        if (writer == null) {
            synchronized (INSTANCES) {
                // Re-checked under the lock so two threads that both missed the first lookup don't
                // create two writers for one name.
                writer = INSTANCES.get(bizName);
                if (writer == null) {
                    writer = new TraceFileWriter(bizName);
                    INSTANCES.put(bizName, writer);
                }
            }
        }
        return writer;
    }

    private TraceFileWriter(String bizName) {
        this.bizName = bizName;
        mMainHandler = new Handler(Looper.getMainLooper(), this);
        // Must run before the cleanup task is queued, because that task reads logDir and
        // storageType.
        prepareLogDir();

        //delete expired files
        com.alibaba.doraemon.threadpool.Thread artifact = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        if (artifact != null) {
            artifact.addThread2Group(TAG);
            // Concurrency 1 makes queued write tasks for this group run one at a time, in enqueue
            // order.
            artifact.setGroupConcurrents(1);
            artifact.start(new Runnable() {
                @Override
                public void run() {
                    try {
                        File dir = new File(logDir);
                        if (dir.isDirectory()) {
                            File[] files = dir.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    String fileName = file.getName();
                                    // The hour stamp is the part of the name before the first dot,
                                    // e.g. "yyyy-MM-dd-HH" out of "<stamp>.trace_info.log".
                                    String fileDate = fileName.substring(0, fileName.indexOf("."));
                                    // isExpired returns true for stamps it cannot parse, so files
                                    // in the directory that don't follow the naming are deleted as
                                    // well.
                                    if (isExpired(fileDate)) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        // Capacity sits just above the 10 K-char flush threshold, so a buffer usually reaches it
        // without regrowing.
        buffers[0] = new StringBuilder(11 * 1024);
        buffers[1] = new StringBuilder(11 * 1024);

        CrashMonitor artifact1 = (CrashMonitor) Doraemon.getArtifact("CRASHMONITOR");
        if (artifact1 != null) {
            artifact1.registerCrashHandler(crashHandler);
        }
    }

    private boolean isExpired(String fileDate) {
        Calendar calendar = Calendar.getInstance();
        // Cutoff is now minus 10 days on external storage, or minus 5 on internal. Example: on
        // external storage, a file stamped 11 days ago is before the cutoff and deleted, while one
        // stamped 9 days ago is kept.
        calendar.add(Calendar.DAY_OF_MONTH, (storageType == 1 ? 5 : 10) * -1);
        Date checkPoint = calendar.getTime();
        boolean isExpired = true;
        try {
            isExpired = dateFormat.parse(fileDate).before(checkPoint);
        } catch (ParseException e) {
        }
        return isExpired;
    }

    /**
     * Tries the external app-specific directory first, then the internal files dir under
     * data/trace/<bizName>. It returns null if neither can be created, and logDir then still names
     * the internal path.
     */
    private File prepareLogDir() {
        File dir = null;
        try {
            // A NullPointerException during the external attempt falls through to the internal
            // path.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                logDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/data/"
                        + Doraemon.getContext().getPackageName() + "/files/trace/" + bizName;
                dir = new File(logDir);
                if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                    storageType = 0;
                    return dir;
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        logDir = Doraemon.getContext().getFilesDir().getPath() + File.separator + "data" + File.separator + "trace" + File.separator + bizName;
        dir = new File(logDir);
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            dir = null;
        } else {
            storageType = 1;
        }
        return dir;
    }

    /**
     * 每天同一时间，只维护一个写的文件channel
     *
     * @return channel
     */
    private FileChannel getChannel2(int index) {
        // Example: during hour HH, index 1 yields "<yyyy-MM-dd-HH>.trace_error.log". A new hour
        // gives a new name, which forces a reopen below.
        String fileName = dateFormat.format(new Date()) + "." + LOG_FILE_NAMES[index];
        // Reopens when there is no holder, the hour changed, the channel is missing or closed, or
        // the file was deleted. Otherwise the cached channel is reused.
        if (fileHolders[index] == null || fileHolders[index].file == null || !fileHolders[index].file.getAbsolutePath()
                .endsWith(fileName) || fileHolders[index].channel == null || !fileHolders[index].channel.isOpen() ||
                !fileHolders[index].file.exists()) {
            if (fileHolders[index] == null) {
                fileHolders[index] = new FileHolder();
            }
            if (fileHolders[index] != null && fileHolders[index].channel != null) {
                try {
                    fileHolders[index].channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            fileHolders[index].file = new File(logDir + File.separator + fileName);
            try {
                fileHolders[index].file.getParentFile().mkdirs();
                // Append mode, so reopening within the same hour extends the existing file instead
                // of truncating it.
                FileOutputStream fileOutputStream = new FileOutputStream(fileHolders[index].file.getAbsolutePath(), true);
                fileHolders[index].channel = fileOutputStream.getChannel();
            } catch (FileNotFoundException e) {
                // On failure the holder keeps its old channel reference, which is null or already
                // closed. writeToFile then skips the write, or catches the IOException it throws.
                e.printStackTrace();
            }
        }
        return fileHolders[index].channel;
    }

    class FileHolder {
        public File file;
        public FileChannel channel;
    }

    /**
     * Carries a snapshot string to the worker. flushAfter marks the task that wakes a waiting
     * flushBuffers call.
     */
    class WriteTask implements Runnable {
        private String content;
        private int logType;
        private boolean flushAfter;

        public WriteTask(String content, int logType, boolean flushAfter) {
            this.content = content;
            this.logType = logType;
            this.flushAfter = flushAfter;
        }

        @Override
        public void run() {
            writeToFile(content, logType);
            if (flushAfter) {
                // TAG's monitor is available here because flushBuffers releases it inside wait.
                // This notify ends that wait before the 10 s timeout.
                synchronized (TAG) {
                    TAG.notify();
                }
            }
        }
    }

    protected void enqueueWrite(int logType, String content, boolean flushAfter) {
        if (content != null) {
            com.alibaba.doraemon.threadpool.Thread artifact = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
            // Without a thread artifact the content is dropped, because callers have already
            // cleared the buffer.
            if (artifact != null) {
                artifact.addThread2Group(TAG);
                artifact.setPriority(Priority.LOW);
                artifact.start(new WriteTask(content, logType, flushAfter));
            }
        }
    }


    /**
     * copy指定时间段的所有日志到输出流
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param logType   日志文件类型，LOG_FILE_NAMES的下标
     * @param stream    输出流
     */
    public void copyLogsToStream(Date startTime, Date endTime, int logType, OutputStream stream) {
        if (TextUtils.isEmpty(bizName) || startTime == null || endTime == null || startTime.after(endTime)) {
            return;
        }
        //所有内存中的缓存内容都要先flush出去，然后再读文件
        flushBuffers();
        // Recomputes logDir and storageType in case storage availability changed. Stops when no
        // directory can be created.
        File dir = prepareLogDir();
        if (dir == null) {
            return;
        }

        // Pooled 10 KB copy buffer, returned after the loop.
        byte[] buf = ByteArrayPool.getBuf(10 * 1024);
        long start = startTime.getTime();
        long end = endTime.getTime();
        // Steps one hour at a time from the hour containing start. Hours with no file, or with a
        // read error, are skipped. The do-while reads the start hour even when start equals end.
        Calendar startHour = Calendar.getInstance();
        startHour.setTime(startTime);
        startHour.set(Calendar.MINUTE, 0);
        startHour.set(Calendar.SECOND, 0);
        startHour.set(Calendar.MILLISECOND, 0);
        long time = startHour.getTimeInMillis();
        FileInputStream input = null;
        do {
            try {
                String logFile = logDir + File.separator + dateFormat.format(new Date(time)) + "." + LOG_FILE_NAMES[logType];
                File f = new File(logFile);
                if (!f.exists()) {
                    time += 1000 * 60 * 60;
                    // In a do-while, continue jumps straight to the while test, so time has to
                    // advance first or the loop would never end.
                    continue;
                }
                input = new FileInputStream(logFile);
                // Each hour's file is copied whole, so records in the first and last hour that
                // fall outside the range are included.
                for (int read = 0; -1 != (read = input.read(buf)); ) {
                    stream.write(buf, 0, read);
                }
                time += 1000 * 60 * 60; //单位为ms，设置下一个小时的日志
            } catch (Exception ex) {
                ex.printStackTrace();
                time += 1000 * 60 * 60; //单位为ms，设置下一个小时的日志
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (time < end);
        ByteArrayPool.returnBuf(buf);
    }

    public void flushBuffers() {
        // Holding TAG for the whole call makes concurrent flushBuffers calls run one after
        // another. wait releases TAG so a write task can notify.
        synchronized (TAG) {
            boolean needWait = false;
            synchronized (buffers[0]) {
                if (buffers[0].length() > 0) {
                    String cacheContent = buffers[0].toString();
                    // 第二个缓存为空时，由第一个写任务负责唤醒
                    enqueueWrite(0, cacheContent, buffers[1].length() <= 0);
                    buffers[0].setLength(0);
                    needWait = true;
                }
            }
            synchronized (buffers[1]) {
                if (buffers[1].length() > 0) {
                    // The error-buffer task always notifies. When it exists it is the last task
                    // queued, so with group concurrency 1 the wakeup follows both writes.
                    enqueueWrite(1, buffers[1].toString(), true);
                    buffers[1].setLength(0);
                    needWait = true;
                }
            }
            if (needWait)
                try {
                    // Returns early on notify, or after at most 10 s. When both buffers were
                    // empty, no wait happens.
                    TAG.wait(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * index must be 0 or 1. The per-buffer lock is also taken by flushBuffers and handleMessage,
     * which do not hold this object's lock.
     */
    public synchronized void appendToBuffer(String log, int index) {
        String cacheContent = null;
        synchronized (buffers[index]) {
            // Only the first append after a timed flush arms the 3 s timer, so small amounts of
            // text wait at most about 3 s. If a size-triggered flush empties the buffer first, the
            // pending message finds it empty and does nothing.
            if (!mMainHandler.hasMessages(index)) {
                mMainHandler.sendEmptyMessageDelayed(index, 3000);
            }
            buffers[index].append(log);
            
            //最多累计10KB再入队列
            if (buffers[index].length() < 10 * 1024) {
                return;
            }

            // The snapshot is taken and the buffer cleared under the lock. Enqueueing happens
            // after the lock is released, so appenders are not blocked by it.
            cacheContent = buffers[index].toString();
            buffers[index].setLength(0);
        }

        enqueueWrite(index, cacheContent, false);
    }

    public void writeToFile(String log, int index) {
        if (log != null) {
            FileChannel channel = getChannel2(index);
            if (channel != null) {
                try {
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    channel.write(ByteBuffer.wrap(log.getBytes()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        String cacheContent = null;
        synchronized (buffers[msg.what]) {
            if (buffers[msg.what].length() <= 0) {
                return true;
            }
            cacheContent = buffers[msg.what].toString();
            buffers[msg.what].setLength(0);
        }
        enqueueWrite(msg.what, cacheContent, false);
        return true;
    }
}
