/*
 * Sends page views and custom events to MAN analytics, updates the MAN user account, and sets or
 * clears GrowingIO user fields from the application's UserInfo. trackCustomEvent fills device and
 * network values lazily into static fields and adds them under base_ keys to every custom event.
 * The address comes only from setAddress. trackPage and trackEvent are shorthands that pass empty
 * or zero values for the optional arguments.
 */
package cn.taltatra.obdalin.utils;

import android.text.TextUtils;

import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.dbhelp.UserInfo;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANPageHitBuilder;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.growingio.android.sdk.collection.GrowingIO;

import java.util.HashMap;
import java.util.Map;

public class StatisticsHelper {

    /**
     * An empty string, or zero for networkType, means not yet fetched. trackCustomEvent retries
     * the lookup on each call until it gets a non-empty value or a non-zero class.
     */
    public  static String imei = "";
    public  static String imsi = "";
    public  static String telecom = "";
    /**
     * Stays null until setAddress is called. Until then, events carry the text "null" as
     * base_address.
     */
    public static String address;
    public static int networkType;


    public static void clearUserAccount() {
        MANServiceProvider.getService().getMANAnalytics().updateUserAccount("", "");
    }

    /**
     * An empty refer, a non-positive orderTime and a null map each leave that builder field unset.
     * The hit is dropped without notice when the service, its analytics or its default tracker is
     * null.
     */
    public static void trackPageView(String pageName, String refer,
                                     long orderTime, Map<String, String> values) {
        MANPageHitBuilder pageHitBuilder = new MANPageHitBuilder(pageName);
        if(!TextUtils.isEmpty(refer))
            pageHitBuilder.setReferPage(refer);
        if(orderTime > 0)
            pageHitBuilder.setDurationOnPage(orderTime);
        if(values != null)
            pageHitBuilder.setProperties(values);
        MANService manService = MANServiceProvider.getService();
        if(null !=manService && null != manService.getMANAnalytics()
                && null != manService.getMANAnalytics().getDefaultTracker()){
            manService.getMANAnalytics().getDefaultTracker().send(pageHitBuilder.build());
        }
    }

    public static void trackCustomEvent(String eventId, long orderTime,
                                        String pageName, Map<String, String> values) {
       // The caller's map is filled in place with the base_ entries, replacing any values already
       // under those keys. A null map is replaced by a new one.
       if (values == null) {
            values = new HashMap<>();
        }
        if (TextUtils.isEmpty(imei)) {
            imei =  ViewUtils.getImei();
        }
        if (TextUtils.isEmpty(imsi)) {
            imsi = ViewUtils.getImsi();
        }
        if (TextUtils.isEmpty(telecom)) {
            telecom = ViewUtils.getTelecom();
        }
        if (networkType == 0) {
            networkType = NetworkUtil.getNetworkClass(ZfwApplication.getInstance());
        }
        values.put("base_imei", imei);
        values.put("base_imsi", imsi);
        values.put("base_time", System.currentTimeMillis() + "");
        values.put("base_telecom", telecom);
        values.put("base_address", "" + address);
        values.put("base_net", "" + networkType);
        // An empty string when no user is stored, otherwise the user's sid.
        values.put("base_member_id", ZfwApplication.getInstance().getUserInfo() == null ? "" : ZfwApplication.getInstance().getUserInfo().getSid());
        values.put("base_operator", "Android");
        MANHitBuilders.MANCustomHitBuilder customHitBuilder = new MANHitBuilders.MANCustomHitBuilder(
                eventId);
        customHitBuilder.setProperties(values);
        MANService manService = MANServiceProvider.getService();
        if(null !=manService && null != manService.getMANAnalytics()
                && null != manService.getMANAnalytics().getDefaultTracker()){
            manService.getMANAnalytics().getDefaultTracker().send(customHitBuilder.build());
        }
    }

    /**
     * 更新用户账号.
     * @param wwid 用户账号
     * @param loginNickName 用户昵称
     */
    public static void updateUserAccount2(String wwid, String loginNickName) {
        MANServiceProvider.getService().getMANAnalytics().updateUserAccount(wwid, loginNickName);
    }

    /**
     * 注册直接调用
     */
    public static void registerUser(String username) {
        MANServiceProvider.getService().getMANAnalytics().userRegister(username);
    }

    /**
     * Does nothing when no user is stored. The user id becomes text through string concatenation.
     */
    public static void setUserProfile(){
        UserInfo userInfo = ZfwApplication.getInstance().getUserInfo();
        if(userInfo != null){
            GrowingIO growingIO = GrowingIO.getInstance();
            growingIO.setCS1("user_id", userInfo.getUserId()+"");
            growingIO.setCS2("user_name", userInfo.getName());
            growingIO.setCS3("user_mobile", userInfo.getMobile());
            growingIO.setCS4("user_company", userInfo.getCompany());
            growingIO.setCS5("user_title", userInfo.getTitle());
        }
    }

    public static void clearUserProfile(){
        GrowingIO growingIO = GrowingIO.getInstance();
        // Null values in the same five slots that setUserProfile fills undo that profile.
        growingIO.setCS1("user_id", null);
        growingIO.setCS2("user_name", null);
        growingIO.setCS3("user_mobile", null);
        growingIO.setCS4("user_company", null);
        growingIO.setCS5("user_title", null);

    }

    public static void trackPage(String pageName){
        StatisticsHelper.trackPageView(pageName, "", 0, null);
    }

    /**
     * The pageName argument becomes the event id, and orderTime 0 and an empty page name are
     * passed on.
     */
    public static void trackEvent(String pageName, Map<String, String> values){
        StatisticsHelper.trackCustomEvent(pageName, 0, "", values);

    }

    public static void setAddress(String address) {
        StatisticsHelper.address = address;
    }
}
