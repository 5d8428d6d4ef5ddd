/*
 * Buffers log records in memory and appends them in batches to one file per hour inside a
 * directory. Each level method queues a record through log, which drops it when the logger is
 * disabled or below AppConfig.logLevel, and then calls flush. Flush writes only once maxPending
 * records are waiting: it opens or creates the current hour's file, swaps out the pending list and
 * writes each record as UTF-8 text. recordLock guards the pending list and the stream, and a
 * failure to create or open a file disables the logger with nothing here turning it back on. Every
 * level call is also forwarded to an optional delegate, whether or not file logging is enabled.
 */
package com.selrovel.protocol.log;

import android.os.Process;

import com.selrovel.protocol.AppConfig;
import com.selrovel.protocol.codec.DateUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class FileLogger implements Logger {

    /**
     * Ordered lowest to highest; log compares ordinals against AppConfig.logLevel, so a configured
     * WARN keeps WARN and ERROR and drops DEBUG and INFO.
     */
    public enum Level {
        DEBUG, INFO, WARN, ERROR
    }

    /**
     * Called each time openFile opens a new stream, while flush holds recordLock and before the
     * pending list is swapped; because ReentrantLock is reentrant, a listener may call prependWarn
     * on the same thread.
     */
    public interface RollListener {
        void onFileOpened();
    }

    /**
     * Inner class so format can read the outer logger's plainMessages flag and separators; time is
     * taken when the record is queued, not when it is written.
     */
    class LogRecord {
        Level level;
        Date time;
        String message;
        Throwable error;

        LogRecord(Level level, String message, Throwable error) {
            this.level = level;
            this.time = new Date();
            this.message = message;
            this.error = error;
        }

        /**
         * Plain mode emits just the message and a line break; otherwise it writes time, process
         * id, level and message joined by spaces, then for an error its message (or class name
         * when the message is null), a line break and the stack trace, and finally a line break.
         * Example: a WARN "retry" with no error in process 1234 gives the formatted time followed
         * by " 1234 WARN retry".
         */
        public StringBuilder format() {
            StringBuilder log = new StringBuilder();
            if (plainMessages) {
                log.append(message).append(lineSeparator);
            } else {
                log.append(DateUtil.formatTime(time)).append(separator);
                log.append(Process.myPid()).append(separator);
                log.append(level.name()).append(separator);
                log.append(message);
                if (error != null) {
                    log.append(separator);
                    if (error.getMessage() != null) {
                        log.append(error.getMessage());
                    } else {
                        log.append(error.getClass().getName());
                    }
                }
                if (error != null) {
                    log.append(lineSeparator);
                    // The stack trace is rendered into a StringWriter; any failure while printing
                    // is swallowed so the rest of the record is still written.
                    PrintWriter writer = null;
                    try {
                        StringWriter text = new StringWriter();
                        writer = new PrintWriter(text);
                        error.printStackTrace(writer);
                        log.append(text.toString());
                    } catch (Throwable t) {
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                log.append(lineSeparator);
            }
            return log;
        }

    }

    File logDir;
    /**
     * Becomes true only when the constructor gets an existing directory; disable turns it off
     * again.
     */
    boolean enabled = false;
    boolean plainMessages = false;
    boolean uploadable = false;
    String namePrefix;
    /**
     * Records waiting to be written, guarded by recordLock and replaced by a fresh list on each
     * flush.
     */
    List<LogRecord> pendingRecords = new ArrayList<LogRecord>();
    ReentrantLock recordLock = new ReentrantLock();
    Logger delegate;
    /**
     * Append stream to the current hour's file, kept open across flushes and replaced only when
     * openFile has to create a new file.
     */
    FileOutputStream stream;
    /**
     * Batch threshold: flush writes nothing until this many records are pending; the short
     * constructor uses 20.
     */
    int maxPending;
    private final String separator = " ";
    private final String lineSeparator = System.getProperty("line.separator");
    RollListener rollListener;

    /**
     * Defaults: timestamped lines, not uploadable, no roll listener, batches of 20.
     */
    public FileLogger(File dir, String namePrefix) {
        this(dir, namePrefix, false, false, null, 20);
    }

    public FileLogger(File dir, String namePrefix, boolean plainMessages, boolean uploadable, RollListener rollListener, int maxPending) {
        this.namePrefix = namePrefix;
        this.rollListener = rollListener;
        this.plainMessages = plainMessages;
        this.uploadable = uploadable;
        this.maxPending = maxPending;
        // A null or missing directory leaves the logger disabled; the directory is not created
        // here.
        if (dir != null && dir.exists()) {
            enabled = true;
            logDir = dir;
        }
    }

    private void log(Level level, String message, Throwable e) {

        if (!enabled) {
            return;
        }

        // Example: with AppConfig.logLevel at INFO (ordinal 1), a DEBUG record (ordinal 0) is
        // dropped.
        if (level.ordinal() < AppConfig.logLevel.ordinal()) {
            return;
        }

        recordLock.lock();
        try {
            pendingRecords.add(new LogRecord(level, message, e));
        } finally {
            recordLock.unlock();
        }
        // Called after the lock is released; it writes only once the threshold is reached.
        flush();
    }

    /**
     * Returns true only when a new stream is opened. A missing file is created along with its
     * parent directories, and the old stream is closed so a stream on the new file is opened
     * below. If the file exists and a stream is already open, it returns false and the caller
     * keeps using that stream. Any creation failure disables the logger.
     */
    private boolean openFile(File file) {
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        disable();
                        return false;
                    }
                }
                if (!file.createNewFile()) {
                    disable();
                    return false;
                }
                // Closing the previous stream here is what moves output to the newly created
                // hour's file.
                if (stream != null) {
                    stream.close();
                    stream = null;
                }
            } catch (IOException e) {
                disable();
                return false;
            }
        }

        if (stream == null) {
            try {
                // Append mode, so an existing file for this hour keeps its earlier lines.
                stream = new FileOutputStream(file, true);
                if (rollListener != null) {
                    rollListener.onFileOpened();
                }
                return true;
            } catch (FileNotFoundException e) {
            }
        }

        return false;
    }

    private void disable() {
        enabled = false;
    }

    public File getDir() {
        return logDir;
    }

    /**
     * Name is prefix, underscore, DateUtil.formatHour of the date and ".log" inside logDir; flush
     * and the upload task both use it to locate the same hourly file.
     */
    public File fileFor(Date date) {
        return new File(logDir, String.format("%s_%s.log", namePrefix, DateUtil.formatHour(date)));
    }

    public void setDelegate(Logger delegate) {
        this.delegate = delegate;
    }

    @Override
    public void debug(String message) {
        log(Level.DEBUG, message, null);
        // The delegate gets the message even when file logging is disabled or the level is
        // filtered out.
        if (delegate != null) {
            delegate.debug(message);
        }
    }

    @Override
    public void debugFormat(String format, Object... args) {
        // Formats with String.format and then goes through the matching level method, so the
        // delegate gets the formatted text.
        debug(String.format(format, args));
    }

    @Override
    public void warn(String message) {
        log(Level.WARN, message, null);
        if (delegate != null) {
            delegate.warn(message);
        }
    }

    @Override
    public void warnFormat(String format, Object... args) {
        warn(String.format(format, args));
    }

    @Override
    public void info(String message) {
        log(Level.INFO, message, null);
        if (delegate != null) {
            delegate.info(message);
        }
    }

    @Override
    public void infoFormat(String format, Object... args) {
        info(String.format(format, args));
    }

    @Override
    public void error(String message) {
        log(Level.ERROR, message, null);
        if (delegate != null) {
            delegate.error(message);
        }
    }

    @Override
    public void error(String message, Throwable throwable) {
        log(Level.ERROR, message, throwable);
        if (delegate != null) {
            delegate.error(message, throwable);
        }
    }

    public String getPrefix() {
        return namePrefix;
    }

    public boolean isUploadable() {
        return uploadable;
    }

    /**
     * Also called by LogManager's flush task; records below the batch threshold stay in memory
     * only.
     */
    public void flush() {

        if (pendingRecords.size() < maxPending) {
            return;
        }

        // Held while the list is swapped and written, so no record lands in a list already taken
        // and no two writes interleave.
        recordLock.lock();
        try {

            File file = fileFor(new Date());
            // Its return value is not used; success is judged by whether stream is non-null.
            openFile(file);

            List<LogRecord> currentRecords = pendingRecords;
            // The list is taken before the stream and size checks, so in every branch the taken
            // records are gone from the queue whether or not they get written.
            pendingRecords = new ArrayList<LogRecord>();

            if (stream == null) {
                // No stream could be opened, so the logger switches itself off.
                disable();
            } else {
                // records are dropped once the file exceeds the size limit
                if (file.length() > AppConfig.maxLogFileSize) {
                    return;
                }

                for (LogRecord record : currentRecords) {
                    if (record != null) {
                        // A write failure jumps to the empty catch, dropping the rest of the
                        // batch.
                        stream.write(record.format().toString().getBytes("utf-8"));
                    }
                }
                stream.flush();
            }
        } catch (Exception e) {
        } finally {
            recordLock.unlock();
        }
    }

    /**
     * Inserts at the head of the pending list so the warning is written before records already
     * waiting; LogHelper's roll listener uses this to repeat context at the top of a new file.
     */
    public void prependWarn(String message) {
        if (!enabled) {
            return;
        }

        recordLock.lock();
        try {
            pendingRecords.add(0, new LogRecord(Level.WARN, message, null));
        } finally {
            recordLock.unlock();
        }
        flush();
    }

}
