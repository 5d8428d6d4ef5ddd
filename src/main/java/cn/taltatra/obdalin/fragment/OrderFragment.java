/*
 * Shows the order screen. When the device reports a network class and a user is signed in, it
 * fills a ViewPager with three OrderListFragment pages tied to a tab indicator; otherwise it shows
 * a no-network view or a login prompt. initViews binds views and registers with EventBus, initData
 * picks which layout to show and builds the pages, and onDestroy unregisters. An OrderRefreshEvent
 * clears the page list and reruns initData, and a tap on the no-network view reruns it too. For
 * sellers a guide popup is posted after layout, and a result from the buyer order screen is passed
 * on as a SizeBean event.
 */
package cn.taltatra.obdalin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.activity.OrderListForBuyerActivity;
import cn.taltatra.obdalin.adapter.FragmentListPagerAdapter;
import cn.taltatra.obdalin.bean.OrderRefreshEvent;
import cn.taltatra.obdalin.bean.SizeBean;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.utils.AppInstallHelper;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.view.SellerPopupWindow;
import cn.taltatra.obdalin.view.ViewPagerIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：订单列表页面
 */
public class OrderFragment extends BaseFragment {

    private LinearLayout orderContentLayout, rootLayout, emptyLayout, noNetworkLayout;
    private Button loginButton;
    //tab
    private ViewPagerIndicator tabIndicator;
    private ViewPager viewPager;
    /**
     * Pages for the pager, in tab order; each successful initData appends three, and the adapter
     * is built from this list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles in page order: the first goes with the page built with index 1, the second with index
     * 2, the third with index 0.
     */
    List<String> tabTitles = Arrays.asList("进行中", "已完成", "全部");

    private Toolbar toolbar;
    private TextView titleView;

    /**
     * Set from the signed-in user in initData and read later by the posted guide task and
     * onPrepareOptionsMenu, so both see false until a user has loaded.
     */
    private boolean isSeller;
    private FragmentListPagerAdapter pagerAdapter;
    private MenuItem menuItem;
    /**
     * Created on first use and then reused, like appInstallHelper, so repeated guide calls do not
     * build new instances.
     */
    private SellerPopupWindow sellerGuideDialog;
    private AppInstallHelper appInstallHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_order;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        rootLayout = (LinearLayout) view.findViewById(R.id.lv_root);
        toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        titleView = (TextView) view.findViewById(R.id.toolbar_title_tv);
        titleView.setText("订单");
        orderContentLayout = (LinearLayout) view.findViewById(R.id.order_content_Ll);
        emptyLayout = (LinearLayout) view.findViewById(R.id.order_empty);
        loginButton = (Button) view.findViewById(R.id.empty_btn);
        tabIndicator = (ViewPagerIndicator) view.findViewById(R.id.order_indicator_vp);
        viewPager = (ViewPager) view.findViewById(R.id.order_viewpager);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_ll);
        // Paired with unregister in onDestroy; while registered, OrderRefreshEvent arrives through
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        int type = NetworkUtil.getNetworkClass(context);
        // A negative network class counts as no connection; zero or above shows the content area.
        if (type < 0) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            orderContentLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            orderContentLayout.setVisibility(View.VISIBLE);
            UserInfo userInfo = ZfwApplication.getInstance().getUserInfo();
            // A null user means nobody is signed in, so the login prompt replaces the order pages.
            if (userInfo != null) {
                orderContentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                isSeller = userInfo.isSeller();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isSeller", false);
                bundle2.putInt("index", 1);
                OrderListFragment orderListFragment2 = OrderListFragment.newInstance(bundle2);

                Bundle bundle3 = new Bundle();
                bundle3.putBoolean("isSeller", false);
                bundle3.putInt("index", 2);
                OrderListFragment orderListFragment3 = OrderListFragment.newInstance(bundle3);

                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isSeller", false);
                bundle1.putInt("index", 0);
                OrderListFragment orderListFragment1 = OrderListFragment.newInstance(bundle1);

                // Adding in the order 1, 2, 0 puts the index-1 page at position 0, matching the
                // first tab title.
                fragments.add(orderListFragment2);
                fragments.add(orderListFragment3);
                fragments.add(orderListFragment1);

                // fragments is appended to on each initData call, so callers that rebuild must
                // clear it first, as the OrderRefreshEvent handler does; the no-network retry
                // does not clear it.
                pagerAdapter = new FragmentListPagerAdapter(
                        getFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
                // A limit of 3 covers every neighbour of any of the three pages, so all of them
                // stay alive once created.
                viewPager.setOffscreenPageLimit(3);
                //设置ViewPager关联的标签指示器的tab项
                tabIndicator.setTabItemTitles(tabTitles);
                // Opens on position 0, the first tab, which is the page built with index 1.
                tabIndicator.setViewPager(viewPager, 0);

                showSellerGuide();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                orderContentLayout.setVisibility(View.GONE);
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(context, LoginActivity.class));
                    }
                });
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the network again and, if connected and signed in, builds the pages
                // again.
                initData();
            }
        });
    }


    public void showSellerGuide() {
        // Posting to the decor view defers the guide until the main thread's queued work,
        // including the current layout, has run, so rootLayout is attached when the popup is
        // built.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (isSeller) {
                    if (sellerGuideDialog == null) {
                        sellerGuideDialog = new SellerPopupWindow(getActivity(), rootLayout);
                    }
                    if (appInstallHelper == null) {
                        appInstallHelper = new AppInstallHelper(getActivity());
                    }
                    // The 1 and isSeller are passed straight through; AppInstallHelper decides
                    // what they select and whether the guide is shown.
                    appInstallHelper.showInstallGuide(1, isSeller, sellerGuideDialog);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 88 is the request code used when opening OrderListForBuyerActivity below. Only a result
        // code of 88 posts a new SizeBean to EventBus; any other result is ignored.
        if (requestCode == 88) {
            switch (resultCode) {
                case 88:
                    SizeBean sizeBean = new SizeBean();
                    EventBus.getDefault().post(sizeBean);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under this EventBus method naming, the handler runs on the UI thread. Clearing the list and
     * notifying the old adapter first stops it from still showing the removed pages; initData then
     * adds three new pages and sets a new adapter.
     */
    public void onEventMainThread(OrderRefreshEvent refreshEvent) {
        if (fragments != null) {
            fragments.clear();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.action_menu_show_text:
                // Request code 88 routes the returning result to onActivityResult above.
                startActivityForResult(new Intent(getActivity(), OrderListForBuyerActivity.class), 88);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        // True for the handled item; for any other item, whatever the superclass returns.
        return flag;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The inflated menu must contain this item: findItem returns null otherwise, and setTitle
        // would then throw.
        menuItem = menu.findItem(R.id.action_menu_show_text);
        menuItem.setTitle(R.string.order_for_buyer);
        if (isSeller) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

}
