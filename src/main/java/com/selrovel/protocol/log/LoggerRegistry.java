/*
 * Holds process-wide loggers: a replaceable default that starts as a do-nothing Logger, plus two
 * file loggers built once by initLoggers. Those file loggers are given the default that is current
 * at that moment as their delegate, so setLogger must run first for them to forward to it. Until
 * initLoggers runs, both file getters return the default instead.
 */
package com.selrovel.protocol.log;

import java.io.File;

public class LoggerRegistry {
    private static  FileLogger sdkLogger;
    private static FileLogger fileLogger;
    /**
     * The default does nothing, so callers can log before any setup without checking for null.
     */
    private static Logger logger = new Logger() {
        @Override
        public void debug(String message) {

        }

        @Override
        public void error(String message, Throwable throwable) {

        }

        @Override
        public void debugFormat(String pattern, Object... arguments) {

        }

        @Override
        public void warn(String message) {

        }

        @Override
        public void warnFormat(String pattern, Object... arguments) {

        }

        @Override
        public void info(String message) {

        }

        @Override
        public void infoFormat(String pattern, Object... arguments) {

        }

        @Override
        public void error(String message) {

        }
    };

    public static Logger getLogger() {
        return logger;
    }


    public static void setLogger(Logger logger) {
        LoggerRegistry.logger = logger;
    }

    /**
     * Synchronized and create-once: later calls, even with a different directory, keep the file
     * loggers that already exist.
     */
    public synchronized static void initLoggers(File logDir) {
        if (sdkLogger == null) {
            sdkLogger = new FileLogger(logDir, "sdk");
            sdkLogger.setDelegate(logger);
        }
        if (fileLogger == null) {
            fileLogger = LogHelper.createLogger(logDir);
            fileLogger.setDelegate(logger);
        }
    }

    public static Logger getSdkLogger() {
        return sdkLogger == null ? logger : sdkLogger;
    }

    public static Logger getFileLogger() {
        return fileLogger == null ? logger : fileLogger;
    }
}
