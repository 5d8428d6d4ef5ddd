/*
 * Wraps a user-tracking library (TBS) and an app monitor (AppMonitor) behind static calls for page
 * views, clicks, custom events and user accounts. A static initializer sets enabled only when both
 * library classes can be loaded. Each public call except setContext and the user-id accessors
 * first checks it; when disabled, it throws if the app's package name equals a fixed value and
 * otherwise only logs a warning. setContext must run before any call takes that disabled path,
 * since the path reads sContext's package name. setUserId stores an id that enter and leave
 * prepend to their page argument.
 */
package com.alibaba.wukong.im;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

@SuppressWarnings("unused")
public class UTTracker {

    /**
     * Used only to read the package name on the disabled path; null until setContext is called.
     */
    private static Context sContext;
    /**
     * Set only by the static initializer in this class; every guarded call branches on its current
     * value.
     */
    public static boolean enabled = false;

    private static String userId = null;
    /**
     * Nothing in this class changes it, so AppMonitor always receives 600 as its statistics
     * interval.
     */
    private static int statisticsInterval = 600;

    static {
        // Class.forName either returns a class or throws, so enabled ends up true exactly when
        // both library classes are found on the classpath.
        try {
            Class<?> tbsKlass = Class.forName("com.taobao.statistic.TBS");
            Class<?> mtlKlass = Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
            if (tbsKlass != null && mtlKlass != null) {
                enabled = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            enabled = false;
        }
    }

    /**
     * Stored as-is; an empty or null id makes enter and leave send their argument without a userId
     * prefix.
     */
    public static void setUserId(String userIds) {
        userId = userIds;
    }

    /**
     * Same as enter with no extra argument; with a userId set, the sent string is just
     * userId=<id>.
     */
    public static void enterPage(String page) {
        enter(page, null);
    }

    public static void leavePage(String page) {
        leave(page, null);
    }

    public static void setUserAccount(String account) {
        if (!enabled) {
            if("com.alibaba.android.rimet".equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }
        }else {
            // A null or empty account is ignored rather than sent.
            if (!TextUtils.isEmpty(account)) {
                TBS.updateUserAccount(account);
            }
        }
    }

    public static void registerUser(String account) {
        if(!enabled) {
            if("com.alibaba.android.rimet".equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }
        }else {
            if (!TextUtils.isEmpty(account)) {
                TBS.userRegister(account);
            }
        }
    }

    public static void commitEvent(int eventId, Object arg1, Object arg2) {
        // Falls back like the other calls when the libraries are missing.
        if (!enabled) {
            if("com.alibaba.android.rimet".equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }
            return;
        }
        // Unlike the wrapped calls below, exceptions from this library call are not caught and
        // reach the caller.
        TBS.Ext.commitEvent(eventId, arg1, arg2);
    }

    /**
     * Uses application.getPackageName instead of sContext, so it works before setContext.
     * StrictMode is keyed to Doraemon's running mode, while TBS debug and AppMonitor logging are
     * keyed to the mode argument, so the two can differ.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void initialize(Application application, String channel, int mode, String appKey, String appSecret) {

        if (!enabled) {
            if("com.alibaba.android.rimet".equals(application.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }

        }else {

            try {
                try {
                    if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                        // Installs an empty VM policy so no leak detection runs while the
                        // libraries start; the finally block restores detection.
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    }
                    TBS.setEnvironment(application);

                    TBS.CrashHandler.disableEffect();
                    TBS.CrashHandler.setSubmitToSystemFlag();
                    if (mode == Doraemon.MODE_DEBUG) {
                        TBS.turnDebug();
                        TBS.CrashHandler.turnOff();
                    }

                    TBS.setChannel(channel);
                    TBS.setKey(appKey, "123456");
                    TBS.turnOnSecuritySDKSupport();
                    // Runs last among the TBS calls, after environment, crash handling, channel
                    // and key have been set.
                    TBS.init();

                    AppMonitor.init(application);
                    // turn on sampling
                    AppMonitor.setSampling(10000);
                    AppMonitor.setStatisticsInterval(statisticsInterval);
                    // Only release mode disables AppMonitor logging; other modes leave it as
                    // configured.
                    if (mode == Doraemon.MODE_RELEASE) {
                        AppMonitor.enableLog(false);
                    }
                } catch (Throwable throwable) {
                    // Any failure, including errors as well as exceptions, is printed and
                    // swallowed, so setup may stop partway while later calls still see enabled as
                    // true.
                    throwable.printStackTrace();
                }
            } finally {
                // Runs even when setup throws, so the empty policy installed above does not stay
                // in place in debug mode.
                if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                    // Leak checks grow with the SDK level: below 11 only SQLite objects, below 16
                    // also closable objects, from 16 also registration objects.
                    if (Build.VERSION.SDK_INT < 11) {

                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                                .penaltyLog().build());
                    } else if (Build.VERSION.SDK_INT < 16) {
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                                .detectLeakedClosableObjects().penaltyLog().build());
                    } else {
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                                .detectLeakedClosableObjects().detectLeakedRegistrationObjects()
                                .penaltyLog().build());
                    }
                }
            }
        }
    }

    /**
     * Reports a button selection through TBS; library failures are printed, not thrown.
     */
    public static void commitButtonClick(String buttonName, int id) {
        if(!enabled) {
            if("com.alibaba.android.rimet".equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }
        }else {
            try {
                TBS.Page.itemSelected(CT.Button, buttonName, id);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    public static void commitPageEvent(String page, int eventId, Object arg1, Object arg2,
            Object arg3) {
        if(!enabled) {
            if("com.alibaba.android.rimet".equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }
        }else {
            // Delegates with an empty tag array; the delegate repeats the enabled check.
            commitPageEventWithTags(page, eventId, arg1, arg2, arg3, new String[0]);
        }
    }

    public static void commitPageEventWithTags(String page, int eventId, Object arg1, Object arg2,
            Object arg3, String... tags) {
        if (!enabled) {
            if("com.alibaba.android.rimet".equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }
            return;
        }

        // Like commitEvent, this library call is not wrapped, so its exceptions propagate.
        TBS.Ext.commitEvent(page, eventId, arg1, arg2, arg3, tags);
    }

    /**
     * Reports a button-type control click with optional tags; calling it without tags passes an
     * empty array.
     */
    public static void controlClicked(String control, String... tags) {
        if(!enabled) {
            if("com.alibaba.android.rimet".equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }
        }else {
            try {
                TBS.Adv.ctrlClicked(CT.Button, control, tags);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Uninitialises TBS only; nothing here shuts down AppMonitor.
     */
    public static void destroy() {
        if(!enabled) {
            if("com.alibaba.android.rimet".equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }
        }else {
            try {
                TBS.uninit();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Triggers the TBS forced upload; failures are printed and swallowed.
     */
    public static void forceUpload() {
        if(!enabled) {
            if("com.alibaba.android.rimet".equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }
        }else {
            try {
                TBS.Adv.forceUpload();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public static void enter(String viewCtrl, String arg) {

        if(!enabled) {
            if("com.alibaba.android.rimet".equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }
        }else {
            try {
                // Without a userId the raw arg is sent, possibly null, inside a one-element array.
                if (TextUtils.isEmpty(userId)) {
                    TBS.Adv.enter(viewCtrl, new String[]{arg});
                } else {
                    // Example: userId 42 and arg from=home give userId=42,from=home; an empty or
                    // null arg gives userId=42.
                    StringBuilder builder = new StringBuilder("userId=").append(userId);

                    if (!TextUtils.isEmpty(arg)) {
                        builder.append(",").append(arg);
                    }
                    TBS.Adv.enter(viewCtrl, new String[]{builder.toString()});
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Mirror of enter for leaving a page, building the same userId-prefixed argument.
     */
    public static void leave(String viewCtrl, String arg) {
        if(!enabled) {
            if("com.alibaba.android.rimet".equals(sContext.getPackageName())) {
                throw new RuntimeException("please add UT module !");
            } else {
                DoraemonLog.w("DoraemonUT", "please add UT module");
            }
        }else {
            try {
                if (TextUtils.isEmpty(userId)) {
                    TBS.Adv.leave(viewCtrl, new String[]{arg});
                } else {
                    StringBuilder builder = new StringBuilder("userId=").append(userId);

                    if (!TextUtils.isEmpty(arg)) {
                        builder.append(",").append(arg);
                    }
                    TBS.Adv.leave(viewCtrl, new String[]{builder.toString()});
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Any Context works; only its package name is read, and only when tracking is disabled.
     */
    public static void setContext(Context context) {
        sContext = context;
    }
}
