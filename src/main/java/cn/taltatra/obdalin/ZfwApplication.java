/*
 * Application subclass whose onCreate sets up the database layer, image loading, logging, the
 * Wukong IM client, auth broadcasts, a crash handler and two analytics SDKs. It then acts as a
 * process-wide holder of session state, reachable through the static instance that onCreate
 * assigns. Getters for the user, preferences, config and phone numbers fill their fields lazily on
 * first use from the LitePal database, SharedPreferences or string resources, and cache the
 * result. Activities are tracked through addActivity and removeActivity so that finishActivities
 * can close them together.
 */
package cn.taltatra.obdalin;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.taltatra.obdalin.bean.AppConfigBean;
import cn.taltatra.obdalin.bean.SearchCity;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.emoji.EmojiLoader;
import cn.taltatra.obdalin.utils.ChannelUtil;
import cn.taltatra.obdalin.utils.DateUtils;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.utils.SharedPrefUtils;
import cn.taltatra.obdalin.wukongim.IncomingMessageListener;
import cn.taltatra.obdalin.wukongim.KickOutReceiver;
import cn.taltatra.obdalin.wukongim.WukongInitializer;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.wukong.WKConstants;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageService;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.LogLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

import org.aisen.android.common.a.a;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

@SuppressWarnings("FieldCanBeLocal")
public class ZfwApplication extends a {

    /**
     * Open activities in the order they were added. removeActivity is the only way an entry leaves
     * this list.
     */
    private List<Activity> activities = new LinkedList<Activity>();
    /**
     * Created together with userPrefs in getUserPrefs and null until that method first runs.
     */
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences userPrefs;
    private UserInfo userInfo;//获取当前用户的UserInfo
    private String currentChatStatus = "current_is_not_in_chat";
    private int currentState;
    private String sellerCallNumber;
    private String buyerPhone;
    private boolean started;
    /**
     * Starts at -1 and keeps that value until setSelectedTab is called.
     */
    private int selectedTab = -1;
    private String channel;
    private KickOutReceiver authReceiver;

    /**
     * Assigned in onCreate, and getInstance only constructs an object while this is still null.
     */
    public static ZfwApplication instance;
    public AppConfigBean appConfig;
    public static ZfwApplication getInstance() {
        if (instance == null) {
            instance = new ZfwApplication();
        }
        return instance;
    }
    public SearchCity searchCity;

    /**
     * Configures the global ImageLoader singleton, which needs init before it can display
     * anything. Disk cache files are named by MD5 hash, LIFO order loads the newest request first,
     * only one decoded size per image is kept in memory, and the LRU memory cache holds 15 * 1024
     * * 1024 = 15,728,640 bytes.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DisplayOptions.defaultOptions)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(15 * 1024 * 1024))
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    private void initBitmapLoader() {
        // An emoji loading failure is printed and swallowed, so startup continues without emoji.
        org.aisen.android.component.bitmaploader.a_2.a(this, r());

        try {
            EmojiLoader.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWukongIM() {
        // ---0 设置自动接受、处理push消息
        IMEngine.setUserAvailable(true);

        // ---1 设置环境
        WKManager.setEnvironment(WKConstants.Environment.ONLINE);

        // ---2 启动wukong,后台会自动完成登录连接
        // !!!! -- 千万注意是IMEngine.launch 而不是 AuthService.getInstance().launch
        IMEngine.launch(this);
        // autoLogin runs only after IMEngine.launch and uses the open id of the latest stored auth
        // info. With no stored info, no login is attempted.
        AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
        if (authInfo != null) {
            AuthService.getInstance().autoLogin(authInfo.getOpenId());
        }
    }

    private void initWukongSdk() {
        WukongInitializer.getInstance().init(this);
    }

    private void initAnalytics(){
        // Setup is skipped when the service or its analytics object is null. The SDK's own crash
        // handler is turned off, which leaves crash capture to crashHandler.
        MANService manService = MANServiceProvider.getService();
        if(manService != null && manService.getMANAnalytics() != null) {
            manService.getMANAnalytics().init(this, getApplicationContext());
            manService.getMANAnalytics().turnOffCrashHandler();
            //设置渠道
            manService.getMANAnalytics().setChannel(ChannelUtil.getChannel(getApplicationContext()));
            //设置app版本
            manService.getMANAnalytics().setAppVersion(ChannelUtil.getVersionName(getApplicationContext()));
        }
    }

    private void initGrowingIO(){
        // The same channel value is passed to GrowingIO as to the MAN analytics, and fragment
        // tracking is enabled.
        Configuration configuration = new Configuration("")
                .setURLScheme("")
                .useID()
                .setChannel(ChannelUtil.getChannel(getApplicationContext()))
                .trackAllFragments();
        GrowingIO.startWithConfiguration(this, configuration);
    }

    private void registerMessageListener() {
        // Needs the engine launched by initWukongIM, which onCreate calls first. Each call adds a
        // new listener instance.
        MessageService messageService = IMEngine.getIMService(MessageService.class);
        IncomingMessageListener m = new IncomingMessageListener();
        messageService.addMessageListener(m);

    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }


    public void addActivity(Activity activity) {
        activities.add(activity);
    }


    public void setAppConfig(AppConfigBean appConfig) {

        this.appConfig = appConfig;
    }

    public void setSearchCity(SearchCity searchCity) {
        this.searchCity = searchCity;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setCurrentChatStatus(String currentChatStatus) {
        this.currentChatStatus = currentChatStatus;
    }

    /**
     * Reuses one KickOutReceiver across calls but registers it each time with a fresh filter for
     * the logout, kickout and login actions. onTerminate unregisters it.
     */
    public void registerAuthReceiver(){
        if (authReceiver == null) {
            authReceiver = new KickOutReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alibaba.wukong.auth.LOGOUT");
        intentFilter.addAction("com.alibaba.wukong.auth.KICKOUT");
        intentFilter.addAction("com.alibaba.wukong.auth.LOGIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver,intentFilter);
    }


    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }


    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void setSellerCallNumber(String sellerCallNumber) {
        this.sellerCallNumber = sellerCallNumber;
    }


    /**
     * Finishes each tracked activity but leaves it in the list.
     */
    public void finishActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }


    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public void exit() {
        finishActivities();
    }


    // 将崩溃堆栈写入日志文件后结束进程
    private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The stack trace is rendered into memory through a PrintStream so it can be saved as
            // text. If that step fails, crashLog stays null.
            String crashLog = null;
            ByteArrayOutputStream arrayOutputStream = null;
            PrintStream printStream = null;
            try {
                arrayOutputStream = new ByteArrayOutputStream();
                printStream = new PrintStream(arrayOutputStream);
                ex.printStackTrace(printStream);
                byte[] data = arrayOutputStream.toByteArray();
                crashLog = new String(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (printStream != null) {
                        printStream.close();
                    }
                    if (arrayOutputStream != null) {
                        arrayOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After the log is written, the trace also goes to standard error, and then the
            // process is killed. Any previously installed default handler is not called.
            writeCrashLog(crashLog);

            ex.printStackTrace();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };


    /**
     * Creates the crash directory when it is missing and opens the file in append mode. There is
     * one file per day, named from DateUtils.getTodayDateString() plus a fixed suffix, so several
     * crashes on the same day accumulate in one file. I/O errors are printed and dropped.
     */
    protected void writeCrashLog(String crashLog) {
        String fileDir = AppConstants.FilePaths.crashLogDir;
        File dirFile = new File(fileDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dirFile, DateUtils.getTodayDateString() + "zanService_log" + ".TXT");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file, true);
            fos.write(crashLog.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public String getChannel() {
        // The result is cached after the first non-empty lookup and is fetched again only while
        // the field is empty.
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelUtil.getVersionName(this);
        }
        return channel;
    }

    public SearchCity getSearchCity() {
        return searchCity;
    }

    public UserInfo getUserInfo() {
        // Falls back to the first UserInfo row in the LitePal database. If the table is empty the
        // field stays null, and the next call queries again.
        if (userInfo == null) {
            userInfo = DataSupport.findFirst(UserInfo.class);
        }
        return userInfo;
    }

    public SharedPreferences getUserPrefs() {
        // The file name is fixed at the first call. With a userInfo set, the name carries that
        // user's sid; otherwise a shared name is used. Setting a different user later does not
        // switch files. The method reads the field directly rather than calling getUserInfo, so no
        // database lookup happens here.
        if (userPrefs == null) {
            if (userInfo != null) {
                userPrefs = getSharedPreferences("user_SharedPreferences" + userInfo.getSid(), MODE_PRIVATE);
            } else {
                userPrefs = getSharedPreferences("user_SharedPreferences", MODE_PRIVATE);
            }
            prefsEditor = userPrefs.edit();
        }
        return userPrefs;
    }

    public String getCurrentChatStatus() {
        return currentChatStatus;
    }

    public int getCurrentState() {
        return currentState;
    }

    public AppConfigBean getAppConfig() {
        // Built once from values saved through SharedPrefUtils, each with its own fallback. Later
        // changes to those preferences are not seen unless setAppConfig replaces this object.
        if (appConfig == null) {
            appConfig = new AppConfigBean();

            String aboutAppUrl = SharedPrefUtils.getZfwString(this, "", "");
            String agreementUrl = SharedPrefUtils.getZfwString(this, "", "http://m.servicehub.example/protocol?from=app");
            String openShopUrl = SharedPrefUtils.getZfwString(this, "obdalin_seller_apply", "http://m.servicehub.example/member/apply/app/seller");
            String sellerGuideUrl = SharedPrefUtils.getZfwString(this, "seller_guide", "http://m.servicehub.example/guide/seller?from=app");
            String serviceDetailUrl = SharedPrefUtils.getZfwString(this, "fuwu_detail", "");
            String storeDetailUrl = SharedPrefUtils.getZfwString(this, "store_detail", "");
            String sellerWithdrawcashUrl = SharedPrefUtils.getZfwString(this, "seller_withdrawcash", "http://m.servicehub.example/member/withdrawCash?from=app");//卖家提现页面

            appConfig.setAboutAppUrl(aboutAppUrl);
            appConfig.setAgreementUrl(agreementUrl);
            appConfig.setOpenShopUrl(openShopUrl);
            appConfig.setSellerGuideUrl(sellerGuideUrl);
            appConfig.setServiceDetailUrl(serviceDetailUrl);
            appConfig.setStoreDetailUrl(storeDetailUrl);
            appConfig.setSellerWithdrawcashUrl(sellerWithdrawcashUrl);

        }
        return appConfig;
    }

    public String getSellerCallNumber() {
        // An empty or unset number is replaced by the string resource, which is then cached in the
        // field.
        if (TextUtils.isEmpty(sellerCallNumber)) {
            sellerCallNumber = getString(R.string.seller_default_call);
        }
        return sellerCallNumber;
    }


    public String getBuyerPhone() {
        // Same lazy fallback as getSellerCallNumber, but reading the buyer default resource.
        if (TextUtils.isEmpty(buyerPhone)) {
            buyerPhone = getString(R.string.buyer_default_call);
        }
        return buyerPhone;
    }


    public boolean isStarted() {
        return started;
    }


    public int getSelectedTab() {
        return selectedTab;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set right after super.onCreate, so every later step, and anything it
        // triggers, can use getInstance. LitePal is initialised before any getUserInfo query can
        // run.
        instance = this;
        LitePalApplication.initialize(this);
        initImageLoader(getApplicationContext());
        com.orhanobut.logger.Logger.init().hideThreadInfo().logLevel(LogLevel.NONE);
        initBitmapLoader();
        initWukongIM();
        initWukongSdk();
        // Registered after initWukongIM, because the message service comes from the launched
        // engine.
        registerMessageListener();
        registerAuthReceiver();
        // Installed only after image, bitmap and IM setup, so exceptions thrown by those earlier
        // steps do not reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        initAnalytics();
        initGrowingIO();

    }

    @Override
    public void onTerminate() {
        // Releases the receiver registered by registerAuthReceiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
