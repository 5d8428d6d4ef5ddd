/*
 * Coordinates the file loggers registered through addLogger. scheduleTasks always queues a flush
 * of every file logger followed by a failure-count report. At most once per cleanIntervalMs it
 * also queues removal of files older than three days, plus an upload of the previous hour's files
 * when AppConfig.uploadLogEnabled is set. handle interprets text commands that start forced
 * uploads or change AppConfig flags and the log level, replying through the given callback.
 */
package com.selrovel.protocol.log;

import android.annotation.TargetApi;
import android.os.SystemClock;

import com.selrovel.protocol.AppConfig;
import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.callback.Listener;
import com.selrovel.protocol.codec.StringUtil;
import com.selrovel.protocol.dispatch.CommandRouter;
import com.selrovel.protocol.task.TaskExecutor;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@TargetApi(8)
public class LogManager implements CommandRouter.Handler2 {

  /**
   * Logger for this class's own messages; setLogger can replace it.
   */
  Logger logger = LoggerRegistry.getSdkLogger();
  ConnectionManager config;
  /**
   * 30 minutes in milliseconds, the minimum gap between clean and upload rounds.
   */
  long cleanIntervalMs = 30 * 60 * 1000;
  /**
   * Starting at zero, the first scheduleTasks call runs a clean round whenever the device has been
   * up at least 30 minutes.
   */
  long lastCleanTime = 0;
  TaskExecutor executor;
  /**
   * Shared periodic upload: no date (previous hour), not all, no callback, not forced, so only
   * uploadable loggers take part.
   */
  UploadTask uploadTask = new UploadTask(null, false, null, false);
  TaskExecutor.Task flushTask = new TaskExecutor.Task("flush-log") {
    @Override
    public void run() {
      logger.debug("[Log] flush log");
      for (FileLogger l : fileLoggers) {
        // Each logger writes only if its pending batch has reached its threshold.
        l.flush();
      }
      FailureCounter.reportAndReset();
    }
  };
  TaskExecutor.Task cleanTask = new TaskExecutor.Task("clean-log") {
    @Override
    public void run() {
      try {
        deleteOldFiles();
      } catch (Exception e) {
        logger.infoFormat("[Log] clean error", e);
      }
    }
  };
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH", Locale.getDefault());

  /**
   * deleteOldFiles iterates over a copy of this list.
   */
  List<FileLogger> fileLoggers = new ArrayList<FileLogger>();

  public LogManager(TaskExecutor executor, ConnectionManager config) {
    this.config = config;
    this.executor = executor;
  }

  // removes log files last modified more than three days ago
  private void deleteOldFiles() {
    // The Calendar is lenient, so day 2 minus 3 becomes day -1, which resolves to the
    // second-to-last day of the previous month at the same time of day.
    Calendar d = Calendar.getInstance();
    d.set(Calendar.DAY_OF_MONTH, d.get(Calendar.DAY_OF_MONTH) - 3);
    final long cutoff = d.getTime().getTime();
    List<FileLogger> list = new ArrayList<FileLogger>(fileLoggers);
    for (final FileLogger l : list) {
      File dir = l.getDir();
      if (dir != null) {
        // Every file in the directory is judged by modification time, whatever its name or prefix.
        File[] files = dir.listFiles(new FileFilter() {
          @Override
          public boolean accept(File file) {
            return file.lastModified() < cutoff;
          }
        });
        if (files != null) {
          for (File file : files) {
            boolean deleted = file.delete();
            l.infoFormat("", dir.getName(), deleted);
          }
        }
      }
    }
  }

  public void scheduleTasks() {
    executor.execute(flushTask);
    // elapsedRealtime counts from boot and is unaffected by wall-clock changes.
    long delta = SystemClock.elapsedRealtime() - lastCleanTime;
    if (delta >= cleanIntervalMs) {
      // The timestamp is set before the tasks are queued, so the next round waits a full interval
      // even if these tasks fail.
      lastCleanTime = SystemClock.elapsedRealtime();
      if (AppConfig.uploadLogEnabled) {
        executor.execute(uploadTask);
      }
      executor.execute(cleanTask);
    }
  }

  public void setLogger(Logger logger) {
    this.logger = logger;
  }

  public void addLogger(Logger logger) {
    if (logger instanceof FileLogger) {
      fileLoggers.add((FileLogger) logger);
    }
  }

  /**
   * path is the target hour (null means the previous hour); all deletes the file after either
   * outcome; force includes non-uploadable loggers and is passed to LogUploader as its isWifi
   * argument; callback receives the list of file names.
   */
  class UploadTask extends TaskExecutor.Task {
    Date path;
    boolean all;
    boolean force;
    Listener<String> callback;

    UploadTask(Date path, boolean all, Listener<String> callback, boolean force) {
      super("upload-log", true);
      this.path = path;
      this.all = all;
      this.callback = callback;
      this.force = force;
    }

    @Override
    public void run() {

      Calendar now = Calendar.getInstance();
      Date date = path;
      boolean deleteForce;

      // without a date the previous hour's file is uploaded
      if (date == null) {
        // Lenient Calendar: at hour 0 this becomes hour 23 of the previous day.
        now.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY) - 1);
        date = now.getTime();
        deleteForce = true;
      } else {
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        // True unless month, day and hour match the current time (year is not compared), so after
        // a successful upload the current hour's file is kept.
        deleteForce = !(target.get(Calendar.MONTH) == now.get(Calendar.MONTH)
            && target.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)
            && target.get(Calendar.HOUR_OF_DAY) == now.get(Calendar.HOUR_OF_DAY));
      }

      StringBuilder sb = new StringBuilder("upload files:");
      for (final FileLogger l : fileLoggers) {

        if(!force && !l.isUploadable()){
          continue;
        }

        final File file = l.fileFor(date);
        if (file != null) {
          if (file.exists()) {
            // Copied into a final local so the anonymous callback can read it.
            final boolean deleteForce1 = deleteForce;
            LogUploader.UploadCallback uploadCallback =
                new LogUploader.UploadCallback() {
                  @Override
                  public void onSuccess() {
                    // On success the file is deleted when its hour has passed or all is set; on
                    // failure it is deleted only when all is set.
                    logger.infoFormat("[Log] upload log success and delete %s %s",
                        deleteForce1||all, file.getName());
                    if (deleteForce1 || all) {
                      file.delete();
                    }
                  }

                  @Override
                  public void onFailure() {
                    logger.infoFormat("[Log] upload log failed and deleteForce %s %s",
                        all, file.getName());
                    if (all) {
                      file.delete();
                    }
                  }
                };
            // The name is recorded when the upload is started, before its result is known.
            sb.append(file.getName()).append(";");
            // Files with prefix "stat" are posted whole to the stat path; all others go through
            // the file uploader and a file-info request.
            if ("stat".equals(l.getPrefix())) {
              LogUploader.uploadPerfFile(file, force, uploadCallback);
            } else {
              LogUploader.uploadLogFile(file, force, uploadCallback);
            }
          }
        }
      }

      // Null for the scheduled task, so only command-driven uploads reply.
      if (callback != null) {
        callback.accept(sb.toString());
      }
    }

  }

  @Override
  public void handle(String command, Listener<String> callback) {
    try {
      if (StringUtil.isEmpty(command)) {
        callback.accept("required body command");
      } else if (command.startsWith("upload")) {
        // "upload" alone targets the previous hour; "upload" plus a word parses that word with
        // dateFormat (yyyy-MM-dd_HH). Both forms are forced.
        String[] parts = command.split(" ");
        if (parts.length == 1) {
          UploadTask ut = new UploadTask(null, false, callback, true);
          executor.execute(ut);
        } else {
          // An unparsable date throws, and the catch replies with the error.
          Date path = dateFormat.parse(parts[1]);
          UploadTask ut = new UploadTask(path, false, callback, true);
          executor.execute(ut);
        }
      } else {
        if ("openUploadLog".equals(command)) {
          AppConfig.uploadLogEnabled = true;
        } else if ("closeUploadLog".equals(command)) {
          AppConfig.uploadLogEnabled = false;
        } else if ("openErrorStack".equals(command)) {
          AppConfig.errorStackEnabled = true;
        } else if ("closeErrorStack".equals(command)) {
          AppConfig.errorStackEnabled = false;
        } else if (command.startsWith("setLevel ")) {
          // The text after "setLevel " must match an enum name exactly, e.g. "setLevel WARN";
          // anything else makes valueOf throw and the error reply is sent.
          FileLogger.Level level = FileLogger.Level.valueOf(
              command.replace("setLevel ", ""));
          AppConfig.logLevel = level;
        }
        // Unrecognized commands get this same reply without any change.
        callback.accept(command + " execute done");
      }
    } catch (Exception e) {
      callback.accept("log command error " + e.getMessage());
      logger.error("[Log] command error", e);
    }
  }

}
