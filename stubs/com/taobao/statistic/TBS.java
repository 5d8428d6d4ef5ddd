// Stand-in for Taobao's user-tracking statistics (TBS): uploads nothing.
package com.taobao.statistic;

import android.app.Application;

/**
 * Every method here has an empty body, so no event, page, account or crash data is kept or
 * uploaded, unlike TBS.
 */
public class TBS {

    public static void setEnvironment(Application application) {
    }

    public static void turnDebug() {
    }

    public static void setChannel(String channel) {
    }

    public static void setKey(String appKey, String appSecret) {
    }

    public static void turnOnSecuritySDKSupport() {
    }

    public static void init() {
    }

    public static void uninit() {
    }

    public static void updateUserAccount(String account) {
    }

    public static void userRegister(String account) {
    }

    public static class Ext {

        public static void commitEvent(int eventId, Object arg1, Object arg2) {
        }

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... tags) {
        }
    }

    public static class CrashHandler {

        public static void disableEffect() {
        }

        public static void setSubmitToSystemFlag() {
        }

        public static void turnOff() {
        }
    }

    public static class Page {

        public static void itemSelected(CT type, String name, int id) {
        }
    }

    public static class Adv {

        public static void ctrlClicked(CT type, String control, String... tags) {
        }

        public static void forceUpload() {
        }

        public static void enter(String page, String... args) {
        }

        public static void leave(String page, String... args) {
        }
    }
}
