package cn.taltatra.obdalin.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.CollectionActivity;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.activity.MessageListActivity;
import cn.taltatra.obdalin.activity.SettingActivity;
import cn.taltatra.obdalin.activity.UserInfoActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.bean.IndexBean;
import cn.taltatra.obdalin.bean.PagingBean;
import cn.taltatra.obdalin.bean.MeFragmentRefreshEvent;
import cn.taltatra.obdalin.bean.SizeBean;
import cn.taltatra.obdalin.bean.UserInfoChangedEvent;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.AppInstallHelper;
import cn.taltatra.obdalin.utils.ClickThrottle;
import cn.taltatra.obdalin.utils.ConversationLogListener;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.view.SellerPopupWindow;

import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.person.PersonInfoProto;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：“我的”页面
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView nameTextView, jobTextView, divideTextView, companyTextView, messageCountView;
    private RelativeLayout myInfoLayout, goShopLayout, openShopLayout, settingLayout;
    private LinearLayout messageLayout, collectLayout, rootLayout, emptyLayout;
    private Button loginButton;
    private ImageView headImageView;
    private ScrollView scrollView;
    private ApiRequests personInfoRequest;
    private ConversationLogListener conversationListener;

    private Intent jumpIntent;
    private SellerPopupWindow sellerGuideDialog;
    private AppInstallHelper appInstallHelper;
    private PackageManager packageManager;
    private String avatarUrl, userName, userTitle, userCompany;
    private boolean isSeller;
    private int userId;

    private ClickThrottle clickThrottle;
    private int requestId = RequestRegistry.generateId();

    private boolean autoRefresh = true;

    /**
     * Sends the profile request only when no callback is already registered for requestId, so
     * repeated triggers (initData, MeFragmentRefreshEvent) do not stack duplicate requests. The
     * tag combines the class name and the service path.
     */
    private void requestPersonInfo() {
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            String tag = this.getClass().getSimpleName() + "-PersonInfoService/getPersonInfo";
            RequestRegistry.getInstance().register(this, tag, new int[]{requestId});
            if (personInfoRequest == null) {
                personInfoRequest = new ApiRequests();
            }
            // The response arrives in onSuccess2 with this same requestId; the ApiRequests
            // instance is created once and reused.
            personInfoRequest.getPersonInfo(requestId);
        }
    }

    /**
     * Fills the header from the cached fields set by refreshUserInfo. Title and company are joined
     * by divideTextView's " / " only when both are present; with one of them, the other view and
     * the divider stay GONE.
     */
    private void refreshViews() {
        boolean hasJob = false;
        boolean hasCompany = false;
        if (!TextUtils.isEmpty(userName)) {
            nameTextView.setText(userName);
        } else {
            nameTextView.setText("");
        }
        if (!TextUtils.isEmpty(userTitle)) {
            jobTextView.setText(userTitle);
            jobTextView.setVisibility(View.VISIBLE);
            hasJob = true;
        } else {
            jobTextView.setVisibility(View.GONE);
            jobTextView.setText("");
            divideTextView.setVisibility(View.GONE);
            divideTextView.setText("");
        }

        if (!TextUtils.isEmpty(userCompany)) {
            companyTextView.setText(userCompany);
            companyTextView.setVisibility(View.VISIBLE);
            hasCompany = true;
        } else {
            companyTextView.setVisibility(View.GONE);
            companyTextView.setText("");
            divideTextView.setVisibility(View.GONE);
            divideTextView.setText("");
        }

        if (hasJob && hasCompany) {
            divideTextView.setVisibility(View.VISIBLE);
            jobTextView.setVisibility(View.VISIBLE);
            companyTextView.setVisibility(View.VISIBLE);
            divideTextView.setText(" / ");
        } else if (!hasJob && !hasCompany) {
            divideTextView.setVisibility(View.VISIBLE);
            jobTextView.setVisibility(View.VISIBLE);
            companyTextView.setVisibility(View.VISIBLE);
        }

        goShopLayout.setVisibility(isSeller ? View.VISIBLE : View.GONE);
        openShopLayout.setVisibility(isSeller ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().displayImage(avatarUrl, headImageView, DisplayOptions.animatedAvatarOptions);
        // autoRefresh starts true and is set false by either refresh event, so the install guide
        // is offered only on refreshes that do not come from those events.
        if (isSeller && autoRefresh) {
            if (sellerGuideDialog == null) {
                sellerGuideDialog = new SellerPopupWindow(getActivity(), rootLayout);
            }
            if (appInstallHelper == null) {
                appInstallHelper = new AppInstallHelper(getActivity());
            }
            // The first argument, 2, is passed here, while OrderFragment passes 1 for its guide.
            appInstallHelper.showInstallGuide(2, isSeller, sellerGuideDialog);
        }
    }

    private UserInfo userInfo;

    @Override
    public void onSuccess2(int id, Object result) {
        super.onSuccess2(id, result);
        // Other request ids reach this callback too; only the profile request is handled. A null
        // response leaves the stored user unchanged.
        if (id == requestId) {
            PersonInfoProto.PersonInfoQueryResponse response = (PersonInfoProto.PersonInfoQueryResponse) result;
            if (response != null) {
                ZfwApplication zfwApplication = ZfwApplication.getInstance();
                // This assumes a logged-in user; getUserInfo() returning null here would throw on
                // setAvatar.
                userInfo = zfwApplication.getUserInfo();
                PersonInfoProto.PersonInfo personInfo = response.getPersonInfo();
                userInfo.setAvatar(personInfo.getAvatar());
                userInfo.setName(personInfo.getName());
                userInfo.setCompany(personInfo.getCompany());
                userInfo.setTitle(personInfo.getTitle());
                // The four profile fields are saved before the application copy is replaced, and
                // then the views are redrawn from it through refreshUserInfo.
                userInfo.save();
                zfwApplication.setUserInfo(userInfo);
                refreshUserInfo();
            }
        }
    }

    @Override
    public void onError(int id, String errorMsg, int errorCode, String result) {
        super.onError(id, errorMsg, errorCode, result);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_me;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        rootLayout = (LinearLayout) view.findViewById(R.id.lv_root);
        toolbar.setTitle("");
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title_tv);
        toolbarTitle.setText("我");
        scrollView = (ScrollView) view.findViewById(R.id.sv_myfragment);
        emptyLayout = (LinearLayout) view.findViewById(R.id.order_empty);
        loginButton = (Button) view.findViewById(R.id.empty_btn);
        myInfoLayout = (RelativeLayout) view.findViewById(R.id.ry_myinfo);
        messageLayout = (LinearLayout) view.findViewById(R.id.lv_message);
        collectLayout = (LinearLayout) view.findViewById(R.id.lv_collect);
        goShopLayout = (RelativeLayout) view.findViewById(R.id.rv_me_go_shop);
        openShopLayout = (RelativeLayout) view.findViewById(R.id.rv_me_open_shop);
        settingLayout = (RelativeLayout) view.findViewById(R.id.rv_me_setting);
        nameTextView = (TextView) view.findViewById(R.id.tv_name);
        jobTextView = (TextView) view.findViewById(R.id.tv_job);
        companyTextView = (TextView) view.findViewById(R.id.tv_company);
        divideTextView = (TextView) view.findViewById(R.id.tv_divide);
        messageCountView = (TextView) view.findViewById(R.id.tv_message_count);
        headImageView = (ImageView) view.findViewById(R.id.iv_avatar);
        // Registers for the onEventMainThread handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // A null user shows the login placeholder in place of the profile scroll view.
        userInfo = ZfwApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            emptyLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // getCurrentState() is shown as the unread badge; zero or less hides the badge.
            int unreadCount = ZfwApplication.getInstance().getCurrentState();
            if (unreadCount > 0) {
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText("" + unreadCount);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
            refreshUserInfo();
            // The profile is fetched from the server only when the log-in left "loginSuccess" in
            // the user's preferences; otherwise the locally stored values are shown.
            if (ZfwApplication.getInstance().getUserPrefs().getBoolean("loginSuccess", false)) {
                requestPersonInfo();
            }
            // The conversation listener is added only once even if initData runs again; onDestroy
            // removes it.
            if (conversationListener == null) {
                conversationListener = new ConversationLogListener();
                IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationListener);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(context, LoginActivity.class));
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // This anonymous listener is replaced by the settingLayout.setOnClickListener(this) call
        // below, so the PagingBean post never runs; settings clicks go to onClick.
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PagingBean pagingBean = new PagingBean();
                pagingBean.setPage(2);
                pagingBean.setPageSize(5);
                EventBus.getDefault().post(pagingBean);
            }
        });
        myInfoLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        goShopLayout.setOnClickListener(this);
        openShopLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
    }

    /**
     * 读取当前用户信息并刷新界面
     */
    public void refreshUserInfo() {
        userInfo = ZfwApplication.getInstance().getUserInfo();
        avatarUrl = userInfo.getAvatar();
        userName = userInfo.getName();
        userTitle = userInfo.getTitle();
        userCompany = userInfo.getCompany();
        isSeller = userInfo.isSeller();
        userId = userInfo.getUserId();
        refreshViews();
    }

    /**
     * Opens the seller's store page in a web view. The configured URL (or the built-in default)
     * must contain one %d, which String.format fills with userId, for example userId 42 gives
     * ".../store2/42?from=app".
     */
    public void openStore() {
        String url = ZfwApplication.getInstance().getAppConfig().getStoreDetailUrl();
        if (TextUtils.isEmpty(url)) {
            url = "http://m.storefront.example/store2/%d?from=app";
        }
        String targetUrl = String.format(url.trim(), userId);
        // jumpIntent is created in onClick, so this method expects to be reached from a click;
        // called before any click it would throw on the null intent.
        jumpIntent.setClass(context, WebViewWithTitleActivity.class);
        jumpIntent.putExtra("url", targetUrl);
        startActivity(jumpIntent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * A seller without the seller app installed gets the guide popup; otherwise the app is
     * launched, and if it cannot be found or launched, the store page opens instead.
     */
    public void openSellerApp() {
        if (appInstallHelper == null) {
            appInstallHelper = new AppInstallHelper(getActivity());
        }
        if (isSeller && !appInstallHelper.isAppInstalled("cn.taltatra.zanfuwuseller")) {
            if (sellerGuideDialog == null) {
                sellerGuideDialog = new SellerPopupWindow(getActivity(), rootLayout);
            }
            if (!sellerGuideDialog.isShowing()) {
                sellerGuideDialog.showSeller();
            }
        } else {
            try {
                if (packageManager == null) {
                    packageManager = getActivity().getPackageManager();
                }
                // getPackageInfo throws NameNotFoundException when the package is absent; the
                // catch below turns that, or any other failure, into openStore().
                PackageInfo info = packageManager.getPackageInfo("cn.taltatra.zanfuwuseller", 0);
                if (info != null) {
                    // Both branches are currently identical, so the versionCode threshold of 100
                    // has no effect.
                    if (info.versionCode > 100) {
                        startActivity(packageManager.getLaunchIntentForPackage("cn.taltatra.zanfuwuseller"));
                        getActivity().overridePendingTransition(R.anim.in_from_right,
                                R.anim.out_to_left);
                    } else {
                        startActivity(packageManager.getLaunchIntentForPackage("cn.taltatra.zanfuwuseller"));
                        getActivity().overridePendingTransition(R.anim.in_from_right,
                                R.anim.out_to_left);
                    }
                } else {
                    openStore();
                }
            } catch (Exception e) {
                openStore();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes 100 come from the collection and settings screens; on that
        // result a SizeBean is broadcast.
        if (requestCode == 100 && resultCode == 100) {
            SizeBean sizeBean = new SizeBean();
            EventBus.getDefault().post(sizeBean);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickThrottle == null) {
            clickThrottle = new ClickThrottle();
        }
        // Rapid repeated taps are dropped so a destination is not opened twice.
        if (clickThrottle.isFastClick()) {
            return;
        }
        // A fresh intent per click, so extras from an earlier destination such as "url" do not
        // carry over.
        jumpIntent = new Intent();
        switch (v.getId()) {
            case R.id.ry_myinfo:
                jumpIntent.setClass(context, UserInfoActivity.class);
                startActivityForResult(jumpIntent, 0);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                StatisticsHelper.trackEvent(getString(R.string.hit_me_modify), (Map) null);
                break;
            case R.id.lv_message:
                jumpIntent.setClass(context, MessageListActivity.class);
                startActivity(jumpIntent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                Map<String, String> properties = new HashMap<>();
                properties.put(getString(R.string.hit_im_list_source), "me");
                StatisticsHelper.trackEvent(getString(R.string.hit_im_list), properties);
                break;
            case R.id.lv_collect:
                jumpIntent.setClass(context, CollectionActivity.class);
                startActivityForResult(jumpIntent, 100);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.rv_me_go_shop:
                openSellerApp();
                break;
            case R.id.rv_me_open_shop:
                // Does nothing if the user has logged out since the page was built.
                if (ZfwApplication.getInstance().getUserInfo() != null) {
                    jumpIntent.setClass(context, WebViewWithTitleActivity.class);
                    jumpIntent.putExtra("url", ZfwApplication.getInstance().getAppConfig().getOpenShopUrl());
                    startActivity(jumpIntent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.rv_me_setting:
                startActivityForResult(new Intent(context, SettingActivity.class), 100);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (conversationListener != null) {
            IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationListener);
        }
    }

    /**
     * Updates the unread badge from the index value; zero or less hides it.
     */
    public void onEventMainThread(IndexBean indexBean) {
        if (indexBean != null) {
            int receiveMessageCount = indexBean.getIndex();
            if (receiveMessageCount > 0) {
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText("" + receiveMessageCount);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(MeFragmentRefreshEvent meFragmentRefreshEvent) {
        autoRefresh = false;
        // A log-in, registration, log-out or kick-out switches the tab between the profile and
        // its logged-out state.
        initData();
        if (ZfwApplication.getInstance().getUserInfo() != null) {
            requestPersonInfo();
        }
    }

    public void onEventMainThread(UserInfoChangedEvent userInfoChangedEvent) {
        autoRefresh = false;
        refreshUserInfo();
    }

}
