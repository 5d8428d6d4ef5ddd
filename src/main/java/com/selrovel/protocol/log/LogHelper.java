/*
 * Static helpers that write event and stat lines through a shared logger, always via logger.error
 * in debugFormatted. createLogger installs a plain-message, uploadable FileLogger with batches of
 * 3. Its roll listener clears the once-only keys and prepends the last stat and event lines to
 * each new file. logOnce suppresses repeats of a tag until the stat type changes or the file
 * rolls.
 */
package com.selrovel.protocol.log;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class LogHelper {

  /**
   * Starts as the registry's logger and is replaced by createLogger; every helper writes through
   * it.
   */
  static Logger logger = LoggerRegistry.getLogger();
  static String lastEvent = null;
  static String lastStat = null;
  static String statKey = null;
  /**
   * Keys already logged by logOnce; only the keys matter, and each value is the shared EMPTY
   * array.
   */
  static ConcurrentHashMap<String, byte[]> keyMap = new ConcurrentHashMap<String, byte[]>();
  static final byte[] EMPTY = new byte[0];

  public static FileLogger createLogger(File dir) {
    // lastStat is prepended first and lastEvent second, so lastEvent ends up at the very top of
    // the new file.
    logger = new FileLogger(dir, "", true, true, new FileLogger.RollListener() {
      @Override
      public void onFileOpened() {
        if (logger instanceof FileLogger) {
          keyMap.clear();
          if (lastStat != null) {
            ((FileLogger) logger).prependWarn(lastStat);
          }
          if (lastEvent != null) {
            ((FileLogger) logger).prependWarn(lastEvent);
          }
        }
      }
    }, 3);
    return (FileLogger)logger;
  }

  public static void logCountEvent(int connectCount, long disconnectTime,
      long disconnectSessionId, boolean foreground) {
    debugFormatted("", connectCount,
        disconnectTime, disconnectSessionId, (foreground?0:1));
  }

  public static void logTimingEvent(long connectSessionId, long disconnectSessionId, long duration,
      boolean closedByError, long disconnectTime, boolean foreground) {
    debugFormatted("",
        connectSessionId, disconnectSessionId, duration, (closedByError?1:0),
        disconnectTime, (foreground?0:1));
  }

  public static void logFlagEvent(long connectSessionId, long foregroundTime,
      boolean foreground) {
    debugFormatted("",
        connectSessionId, foregroundTime, (foreground?0:1));
  }

  public static void logTextEvent(long foregroundTime,
      String event, String arg1, String arg2, String arg3) {
    String logString = String.format("", foregroundTime,
        event, arg2, arg3, arg1);
    debugFormatted(logString);
    // Kept so the roll listener can repeat it at the top of the next file.
    lastEvent = logString;
  }

  // logs a tag only once per stat key until the log file rolls over
  public static void logOnce(String tag, long startTime, int arg, int duration) {
    // statKey is the type from the latest logStatEvent; before any stat event it is null, which
    // concatenates as the text "null".
    String key = tag + statKey;
    // putIfAbsent checks and inserts in one atomic step, so concurrent callers log a given key
    // only once.
    byte[] old = keyMap.putIfAbsent(key, EMPTY);
    if (old == null) {
      debugFormatted("", tag, startTime, arg, duration);
    }
  }

  public static void logStatEvent(String foregroundTime,
      String type, String content) {
    String logString = String.format("", foregroundTime,
        type, content);
    debugFormatted(logString);
    lastStat = logString;
    // A new stat type starts a fresh once-only scope for logOnce.
    statKey = type;
  }

  private static void debugFormatted(String format, Object ... args) {
    String logString = String.format(format, args);
    // Written at ERROR, the highest level, so the AppConfig.logLevel filter never drops these
    // lines.
    logger.error(logString);
  }

}
