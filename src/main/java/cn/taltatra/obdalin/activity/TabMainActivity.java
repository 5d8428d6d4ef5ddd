/*
 * Hosts the app's main screen: a non-swiping pager with four fragment pages under a bottom bar of
 * five tabs. Four tabs switch pages and the demand tab opens a separate activity. The
 * `indicators`, `icons` and `unreadBadges` lists hold one view per page at indices 0 to 3, and
 * `onPageSelected` and `setUnreadCount` read them by page index. EventBus events, registered in
 * `initFragments` and unregistered in `onDestroy`, switch pages, update unread badges and dismiss
 * the demand tip. The first time the window gains focus, a network receiver is registered that
 * shows a re-login dialog and may start a download. Two back presses within two seconds exit the
 * app.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.bean.DemandClickEvent;
import cn.taltatra.obdalin.bean.PagingBean;
import cn.taltatra.obdalin.bean.SizeBean;
import cn.taltatra.obdalin.fragment.ClassificationFragment;
import cn.taltatra.obdalin.fragment.HomeFragment;
import cn.taltatra.obdalin.fragment.MeFragment;
import cn.taltatra.obdalin.fragment.OrderFragment;
import cn.taltatra.obdalin.utils.AppInstallHelper;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.ReLoginDialog;
import cn.taltatra.obdalin.utils.SharedPrefUtils;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.NoScrollViewPager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabMainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener ,View.OnClickListener,HomeFragment.LoadListener{

    private NetworkUtil.NetworkChangeReceiver updateCallback;
    private AppInstallHelper updateChecker;
    private ViewPager viewPager;
    private RelativeLayout tabZan;
    private RelativeLayout tabClass;
    private RelativeLayout tabDemand;
    private RelativeLayout tabOrder;
    private RelativeLayout tabMe;

    private TextView indicatorZan;
    private TextView indicatorClass;
    private TextView indicatorOrder;
    private TextView indicatorMe;
    /**
     * Indices 0 to 3 must follow the fragment order in `initFragments`, because `onPageSelected`
     * uses the page position as the index.
     */
    private List<TextView> indicators = new ArrayList<TextView>();

    private ImageView iconZan;
    private ImageView iconClass;
    private ImageView iconOrder;
    private ImageView iconMe;
    private List<ImageView> icons = new ArrayList<ImageView>();

    private TextView unreadZan;
    private TextView unreadClass;
    private TextView unreadOrder;
    private TextView unreadMe;
    /**
     * Indexed by the page number carried in `PagingBean` events; an index outside 0 to 3 would
     * throw from `get`.
     */
    private List<TextView> unreadBadges = new ArrayList<TextView>();

    private List<Fragment> fragments = new ArrayList<>();

    private FragmentPagerAdapter pagerAdapter;
    private RelativeLayout demandTip;
    private TextView deleteButton;

    // set after the first back press; a second press within 2s exits
    private boolean exitPending = false;
    /**
     * Makes `checkAppUpdate` run only on the first window focus, so only one network receiver is
     * ever registered.
     */
    private boolean firstFocus = true;
    /**
     * Passed to the dialog on the first connection change only, then cleared for all later
     * changes.
     */
    private boolean updateCheckPending = true;

    /**
     * Does nothing until `initViews` has filled the badge list. A count above zero shows it as
     * text, for example 3 becomes "3", while zero or a negative count hides the badge.
     */
    private void setUnreadCount(int page, int count) {
        if(unreadBadges!=null&&unreadBadges.size()>0) {
            if (count > 0) {
                unreadBadges.get(page).setVisibility(View.VISIBLE);
                unreadBadges.get(page).setText(count + "");
            } else {
                unreadBadges.get(page).setVisibility(View.GONE);
            }
        }
    }

    private void initViews(){
        // The layout supplies a `NoScrollViewPager`, so pages change only through `setCurrentItem`
        // calls, not by swiping.
        viewPager = (NoScrollViewPager) findViewById(R.id.homepage_viewpager);

        tabZan = (RelativeLayout) findViewById(R.id.tab_zan);
        tabClass = (RelativeLayout) findViewById(R.id.tab_class);
        tabDemand = (RelativeLayout) findViewById(R.id.tab_demand);
        tabOrder = (RelativeLayout) findViewById(R.id.tab_order);
        tabMe = (RelativeLayout) findViewById(R.id.tab_me);

        indicatorZan = (TextView) findViewById(R.id.id_indicator_zan);
        indicatorClass = (TextView) findViewById(R.id.id_indicator_class);
        indicatorOrder = (TextView) findViewById(R.id.id_indicator_order);
        indicatorMe = (TextView) findViewById(R.id.id_indicator_me);
        indicators.add(indicatorZan);
        indicators.add(indicatorClass);
        indicators.add(indicatorOrder);
        indicators.add(indicatorMe);

        iconZan = (ImageView) findViewById(R.id.tab_zan_icon);
        iconClass = (ImageView) findViewById(R.id.tab_class_icon);
        iconOrder = (ImageView) findViewById(R.id.tab_order_icon);
        iconMe = (ImageView) findViewById(R.id.tab_me_icon);
        icons.add(iconZan);
        icons.add(iconClass);
        icons.add(iconOrder);
        icons.add(iconMe);

        unreadZan = (TextView) findViewById(R.id.tab_zan_unread);
        unreadClass = (TextView) findViewById(R.id.tab_class_unread);
        unreadOrder = (TextView) findViewById(R.id.tab_order_unread);
        unreadMe = (TextView) findViewById(R.id.tab_me_unread);
        unreadBadges.add(unreadZan);
        unreadBadges.add(unreadClass);
        unreadBadges.add(unreadOrder);
        unreadBadges.add(unreadMe);

        demandTip = (RelativeLayout) findViewById(R.id.rv_demand_tip);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
    }

    private void initFragments() {
        HomeFragment homeFragment = new HomeFragment();
        // The home fragment calls back into `onLoadFinished`, which is what enables the demand
        // tip.
        homeFragment.setLoadListener(this);
        Fragment classFragment = new ClassificationFragment();
        Fragment orderFragment = new OrderFragment();
        Fragment meFragment = new MeFragment();

        fragments.add(homeFragment);
        fragments.add(classFragment);
        fragments.add(orderFragment);
        fragments.add(meFragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new HomePagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        indicatorZan.setSelected(true);
        iconZan.setSelected(true);
        // Registration lets the `onEventMainThread` methods below receive events; `onDestroy`
        // undoes it.
        EventBus.getDefault().register(this);
        // Checks a stored action value. If it equals either of the two checked strings, a kick-out
        // screen opens with a matching message, and the value is cleared so the screen appears
        // only once.
        String roam = SharedPrefUtils.getUserString(this, "action", "");
        if ("com.alibaba.wukong.auth.KICKOUT".equals(roam)) {
            Intent intents = new Intent(this, KickOutActivity.class);
            intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents.putExtra("tiker", this.getString(R.string.account_kikout));
            startActivity(intents);
            SharedPrefUtils.putUserString(this, "action", "");
        } else if ("com.alibaba.wukong.auth.LOGOUT".equals(roam)) {
            Intent intents = new Intent(this, KickOutActivity.class);
            intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents.putExtra("tiker", this.getString(R.string.account_exception));
            startActivity(intents);
            SharedPrefUtils.putUserString(this, "action", "");
        }
    }

    private void checkAppUpdate() {
        // `onConnectionChanged` shows a re-login dialog on every connection change. For a seller
        // user it may also start a download.
        updateCallback =  new NetworkUtil.NetworkChangeReceiver() {
            @Override
            protected void onDisconnected() {
                ToastHelper.showToast(TabMainActivity.this, R.string.network_error_message);
            }

            @Override
            protected void onConnectionChanged(boolean isConnected) {
                ReLoginDialog loginDialog = new ReLoginDialog(TabMainActivity.this);
                loginDialog.show(false, updateCheckPending, false);
                updateCheckPending = false;
                // check app update job
                if (ZfwApplication.getInstance().getUserInfo() != null && ZfwApplication.getInstance().getUserInfo().isSeller()) {
                    // The helper is created on the first connection change and reused afterwards,
                    // so its downloading state is kept between changes.
                    if (updateChecker == null) {
                        updateChecker = new AppInstallHelper(TabMainActivity.this);
                    }
                    if (!updateChecker.isAppInstalled("cn.taltatra.zanfuwuseller") && !updateChecker.isDownloading()) {
                        // The download starts only when the stored flag is explicitly false. When
                        // the flag was never written, its default of true skips the download.
                        if(!SharedPrefUtils.getZfwBoolean(TabMainActivity.this, "seller_app_update_finish", true)) {
                            String url = "https://m.shop.example/seller/download";
                            updateChecker.download(url);
                        }

                    }
                }
            }
        };
        NetworkUtil.registerNetworkReceiver(this, updateCallback);
    }

    //绑定监听
    private void bindListeners(){
        // Routes page changes and all tab and tip clicks to this activity's `onPageSelected` and
        // `onClick`.
        viewPager.setOnPageChangeListener(this);
        tabZan.setOnClickListener(this);
        tabClass.setOnClickListener(this);
        tabDemand.setOnClickListener(this);
        demandTip.setOnClickListener(this);
        tabOrder.setOnClickListener(this);
        tabMe.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }



    /**
     * 退出程序
     */
    public void logout() {
        // Resets the application's selected tab to -1 before the application-wide exit and closing
        // this activity.
        ZfwApplication.getInstance().setSelectedTab(-1);
        ZfwApplication.getInstance().exit();
        finish();
    }

    public void setDemandTipDismissed(boolean flag){
        // Does nothing before `onLoadFinished` has run or while the tip is hidden, so a false
        // argument never brings back a hidden tip. Either way, the value passed is saved under
        // "demandClick".
        if(demandTipEnabled) {
            if (demandTip.getVisibility() != View.VISIBLE) {
                return;
            } else {
                if (flag) {
                    demandTip.setVisibility(View.GONE);
                } else {
                    demandTip.setVisibility(View.VISIBLE);
                }
                SharedPrefUtils.putZfwBoolean(this, "demandClick", flag);
            }
        }
    }

    private boolean demandTipEnabled = false;
    @Override
    public void onLoadFinished(){
        // From here on `setDemandTipDismissed` acts. The tip stays hidden if an earlier dismissal
        // saved true under "demandClick".
        demandTipEnabled = true;
        if(SharedPrefUtils.getZfwBoolean(this, "demandClick", false)){
            demandTip.setVisibility(View.GONE);
        }else{
            demandTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 99 comes from the login screens launched by the order and me tabs in
        // `onClick`.
        if (requestCode == 99) {
            switch (resultCode) {
                // On a result of 99, the `fromType` extra that `onClick` sent is used to open the
                // page that was asked for: 1 opens the order page (2) and 2 opens the me page (3).
                // Any other result code returns to the home page.
                case 99:
                    int page = intent.getIntExtra("fromType",0);
                    if(page == 1){
                        viewPager.setCurrentItem(2);
                    }else if(page == 2){
                        viewPager.setCurrentItem(3);
                    }
                    break;
                default:
                    viewPager.setCurrentItem(0);
                    break;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_delete:
                setDemandTipDismissed(true);
                break;
            case R.id.tab_zan:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_class:
                viewPager.setCurrentItem(1);
                StatisticsHelper.trackEvent(getString(R.string.hit_industry_click),null);
                break;
            // The demand tab opens another activity and never changes the page, so the pager has
            // four pages although the bar has five tabs.
            case R.id.tab_demand:
                Intent intent = new Intent(TabMainActivity.this,ReleaseDemandActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, 0);
                break;
            case R.id.tab_order:
                // Without a logged-in user, the login screen opens with `fromType` 1, and
                // `onActivityResult` later switches to page 2. The tracking event below fires
                // either way.
                if (ZfwApplication.getInstance().getUserInfo() == null) {
                    Intent it = new Intent(TabMainActivity.this, LoginActivity.class);
                    it.putExtra("fromType", 1);
                    startActivityForResult(it, 99);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else{
                    viewPager.setCurrentItem(2);
                }
                StatisticsHelper.trackEvent(getString(R.string.hit_order_page),null);
                break;
            case R.id.tab_me:
                if (ZfwApplication.getInstance().getUserInfo() == null) {
                    Intent it = new Intent(TabMainActivity.this, LoginActivity.class);
                    it.putExtra("fromType", 2);
                    startActivityForResult(it, 99);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else{
                    viewPager.setCurrentItem(3);
                }
                StatisticsHelper.trackEvent(getString(R.string.hit_me_page),null);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        initViews();
        initFragments();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if the window ever gained focus, so it is unregistered only
        // when it was set.
        if (updateCallback != null) {
            NetworkUtil.unregisterNetworkReceiver(this, updateCallback);

        }
        EventBus.getDefault().unregister(this);
        viewPager = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // A second back press while `exitPending` is still set exits through `logout`.
                // Otherwise a toast is shown and the flag is set, and a delayed task clears it
                // after 2000 ms.
                if (exitPending) {
                    logout();
                } else {
                    ToastHelper.showToast(this, "\u8bf7\u518d\u70b9\u51fb\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
                    exitPending = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 2000);
                }
            } catch (Exception e) {
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        // Back always returns true, so the default back handling never finishes the activity;
        // other keys go to the superclass.
        return handled;
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Opening the activity again from a notification that sets this extra returns it to the
        // home page.
        if (intent.getBooleanExtra("fromNotify", false)) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Marks only the indicator and icon at `position` as selected. For example, position 2
        // selects the order tab views and clears those of tabs 0, 1 and 3.
        for (int i = 0; i < indicators.size(); ++i) {
            if (i == position) {
                indicators.get(i).setSelected(true);
                icons.get(i).setSelected(true);
            } else {
                indicators.get(i).setSelected(false);
                icons.get(i).setSelected(false);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus comes after the layout is shown. The `firstFocus` flag keeps the receiver
        // registration to a single time, however often focus returns.
        if (hasFocus && firstFocus) {
            checkAppUpdate();
            firstFocus = false;
        }
    }

    public void onEventMainThread(DemandClickEvent event){
        setDemandTipDismissed(true);
    }
    public void onEventMainThread(SizeBean sizeBean){
        // The event's size is used directly as the page index to open, for example 3 opens the me
        // page.
        final int count = sizeBean.getSize() == 0 ? 0 : sizeBean.getSize();
        // Posting with a delay of 0 runs the page change after the current main-thread message has
        // finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(count);
            }
        }, 0);
    }

    public void onEventMainThread(PagingBean event){
        // Unread badges are updated only for a logged-in user. The event's page picks the badge
        // and its page size is the count shown.
        if(ZfwApplication.getInstance().getUserInfo() != null) {
            setUnreadCount(event.getPage(), event.getPageSize());
        }
    }
    /**
     * Serves the four prebuilt fragments from the list it is given, so the pager's page order is
     * the order in which `initFragments` adds them.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<Fragment>();

        public HomePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            // Keeps a reference to the caller's list instead of the empty list created at the
            // field, so `getCount` reports that list's size.
            this.fragments = fragments;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
