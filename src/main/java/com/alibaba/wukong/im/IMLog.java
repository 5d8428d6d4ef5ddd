/*
 * Static logging front end over a single Logger taken from LoggerFactory. Each method checks the
 * logger's level first, so format strings are built only when the message will be emitted. The tag
 * is the simple name of the given class unless a tag string is passed.
 */
package com.alibaba.wukong.im;

/**
 * IM Log Tool
 */
public class IMLog {
    private static Logger logger = LoggerFactory.getInstance();

    private static String format(String formatTemplate,Object... args) {
        // A null Locale makes String.format apply no localization, so numbers are formatted the
        // same on every device.
        return String.format(null, formatTemplate, args);
    }

    public static void logVerbose(Class<?> clz,String formatTemplate,Object arg) {
        if (logger.isLoggable(2)) {
            logger.verbose(getTag(clz), format(formatTemplate,arg));
        }
    }
    public static void logVerbose(Class<?> clz, String formatTemplate,Object arg1,Object arg2) {
        if (logger.isLoggable(2)) {
            logger.verbose(getTag(clz), format(formatTemplate,arg1, arg2));
        }
    }

    public static void logVerbose(Class<?> clz,String formatTemplate,Object arg1,Object arg2,Object arg3) {
        // This overload checks through isLoggable and then hands the formatted text to the
        // single-message logVerbose, which checks level 2 a second time.
        if (isLoggable(2)) {
            logVerbose(clz,format(formatTemplate,arg1,arg2,arg3));
        }
    }

    public static void logVerbose(Class<?> clz,String formatTemplate,Object arg1,Object arg2,Object arg3,Object arg4) {
        if (logger.isLoggable(2)) {
            logger.verbose(getTag(clz), format(formatTemplate,arg1, arg2,arg3,arg4));
        }
    }

    public static void logWarning(Class<?> clz,String formatTemplate,Object... args) {
        if (logger.isLoggable(5)) {
            logger.info(getTag(clz), format(formatTemplate,args));
        }
    }

    public static void logError(String tag, String formatTemplate, Object... args) {
        if (logger.isLoggable(6)) {
            logger.errorWithTag(tag, format(formatTemplate,args));
        }
    }

    public static void logError(Class<?> clz,String formatTemplate,Object...args) {
        if (logger.isLoggable(6)) {
            logger.error(getTag(clz),format(formatTemplate,args));
        }
    }

    public static void logVerbose(Class<?> clz,String message){
        if (logger.isLoggable(2)) {
            logger.verbose(getTag(clz), message);
        }
    }

    public static boolean isLoggable(int level){
        return logger.isLoggable(level);
    }

    private static String getTag(Class<?> clz) {
        return clz.getSimpleName();
    }
}
