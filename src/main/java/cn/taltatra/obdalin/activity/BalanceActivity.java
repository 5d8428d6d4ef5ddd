/*
 * Shows the account balance and a paged list of trade-log entries. initData checks the network and
 * then initPersonInfo asks GrpcController for the balance. onSuccess branches on the task id. A
 * balance response fills the amount and the first page of entries. Any other id is treated as a
 * further page and appended to the same list. The PullUpListView bottom callback requests the next
 * page until an empty page arrives. An EventBus refresh event reloads the balance; the bus is
 * registered in findView and unregistered in onDestroy.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.adapter.BalanceDetailsAdapter;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.BalanceactivityRefreshEvent;
import cn.taltatra.obdalin.grpc.GrpcController;
import cn.taltatra.obdalin.grpc.TaskManager;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.PullUpListView;
import cn.taltatra.obdalin.view.TextView;

import com.obdalin.idl.person.PersonAccountInfoProto;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额详情
 */
public class BalanceActivity extends BaseActivity implements PullUpListView.PullUpListViewCallBack {
    /**
     * 获取金额 TaskId
     */
    private static final int BALANCE_TASK_ID = TaskManager.getTaskId();
    /**
     * 余额明细列表 TaskId
     */
    private static final int GET_DETAILS_LIST_TASK_ID = TaskManager.getTaskId();
    private TextView tv_commit;
    private TextView tv_RMB;//余额
    /**
     * Balance string as returned by the server; setInitViewInfo parses it with Double.valueOf, so
     * it must be numeric.
     */
    private String balance;
    private TextView tv_empty;
    private TextView loading_Tv;
    private ProgressBar progress_bar;
    /**
     * Becomes true once a page request returns no entries; from then on scrollBottomState only
     * shows the end text instead of requesting. A balance reload resets it to false.
     */
    private boolean loading_ok = false;
    private LinearLayout no_network_ll;
    private RelativeLayout rv_rooRl;
    private LinearLayout lv_no_balance;//没有余额
    private LinearLayout lv_bt_withdraw_deposit;//可以提现
    private PullUpListView pullUp_details;
    private View footerView;//列表底部
    /**
     * Number of the last requested details page; page 1 comes with the balance response and
     * scrollBottomState increments before each request, so the first extra request asks for page
     * 2.
     */
    private int page = 1;
    /**
     * 余额列表
     */
    private List<PersonAccountInfoProto.TradeLog> tradeLogs;
    private PersonAccountInfoProto.PersonAccountResponse response;
    private BalanceDetailsAdapter detailsAdapter;
    /**
     * Backing list for the adapter; the adapter keeps this same reference, so changes here show
     * after notifyDataSetChanged.
     */
    private List<PersonAccountInfoProto.TradeLog> details_tradeLogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_balance);
        setTitleText("余额");
    }

    @Override
    protected void findView() {
        super.findView();
        no_network_ll = (LinearLayout) findViewById(R.id.no_network_ll);
        rv_rooRl = (RelativeLayout) findViewById(R.id.rv_rooRl);
        lv_bt_withdraw_deposit = (LinearLayout) findViewById(R.id.lv_bt_withdraw_deposit);//可以提现
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setText(R.string.my_kiting);
        lv_no_balance = (LinearLayout) findViewById(R.id.lv_no_balance);//没有余额
        tv_RMB = (TextView) findViewById(R.id.tv_RMB);//余额
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        pullUp_details = (PullUpListView) findViewById(R.id.pullUp_details);//余额列表
        pullUp_details.setPullUpListViewCallBack(this);
        // The footer is built by the list itself; its loading text and progress bar stay hidden
        // until a page load starts.
        footerView = pullUp_details.initBottomView();
        loading_Tv = (TextView) footerView.findViewById(R.id.loadText);
        progress_bar = (ProgressBar) footerView.findViewById(R.id.progress);
        loading_Tv.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);

        details_tradeLogs = new ArrayList<>();
        // Registration here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        // The withdraw button stays disabled until onSuccess re-enables it.
        tv_commit.setEnabled(false);
        // A negative network class counts as offline: the no-network layout is shown and no
        // request is sent.
        if (NetworkUtil.getNetworkClass(this) < 0) {
            no_network_ll.setVisibility(View.VISIBLE);
        } else {
            initPersonInfo();
        }
    }

    /**
     * EventBus delivers a posted BalanceactivityRefreshEvent on the main thread; it reloads the
     * balance and first page.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(BalanceactivityRefreshEvent event) {
        initPersonInfo();
    }

    private void initPersonInfo() {
        // The TaskManager check keeps at most one balance request in flight, so a refresh arriving
        // while one is pending is dropped.
        if (!TaskManager.getInstance().exist(BALANCE_TASK_ID)) {
            TaskManager.getInstance().addTask(this, BALANCE_TASK_ID);
            if (grpcController == null) {
                grpcController = new GrpcController();
            }
            grpcController.getBalanceInfo(BALANCE_TASK_ID);
        }
    }

    @Override
    public void onSuccess(int type, Object result) {
        super.onSuccess(type, result);
        no_network_ll.setVisibility(View.GONE);
        hideLoading();
        tv_commit.setEnabled(true);
        if (type == BALANCE_TASK_ID) {
            response = (PersonAccountInfoProto.PersonAccountResponse) result;
            if (response != null) {
                PersonAccountInfoProto.Account account = response.getAccount();
                balance = account.getBalance();
                tradeLogs = account.getTradeLogList();
                // The empty hint shows only when the first page has no entries.
                tv_empty.setVisibility(tradeLogs.size() > 0 ? View.GONE : View.VISIBLE);
                setInitViewInfo();
            }
        } else {
            PersonAccountInfoProto.PersonTradeLogResponse response = (PersonAccountInfoProto.PersonTradeLogResponse) result;
            if (response != null) {
                List<PersonAccountInfoProto.TradeLog> list = response.getTradeLogList();
                // An empty page marks the end of the list. A non-empty page is appended below the
                // rows already shown.
                if (list.size() <= 0) {
                    loading_ok = true;
                    loading_Tv.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.GONE);
                    loading_Tv.setText("已经到底了");
                } else {
                    loading_ok = false;
                    loading_Tv.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.GONE);
                    if (list.size() > 0) {
                        details_tradeLogs.addAll(list);
                        detailsAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A null page response only shows a network-error toast.
                ToastHelper.showToast(this, "网络异常，请重试");
            }
        }
    }

    /**
     * For a balance of "0.00" the parsed 0.0 is not above zero, so only the no-balance layout is
     * shown and the list is left alone. For "12.50" the list is reset to the first-page entries
     * with page 1 and loading_ok false, so paging starts over.
     */
    private void setInitViewInfo() {
        tv_RMB.setText("" + balance);
        Double balan = Double.valueOf(balance);
        //余额不大于0时显示无余额提示，否则显示明细列表
        if (balan <= 0) {
            lv_no_balance.setVisibility(View.VISIBLE);
        } else {
            details_tradeLogs.clear();
            details_tradeLogs.addAll(tradeLogs);
            page = 1;
            loading_ok = false;

            // The adapter is created once; later reloads only notify it, because it reads the same
            // list.
            if (detailsAdapter == null) {
                detailsAdapter = new BalanceDetailsAdapter(this, details_tradeLogs);
                pullUp_details.setAdapter(detailsAdapter);
            } else {
                detailsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(int type, int errorCode, String msg) {
        super.onFailure(type, errorCode, msg);
        no_network_ll.setVisibility(View.GONE);
        hideLoading();
        loading_Tv.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        finish();
        ToastHelper.showToast(this, msg);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZfwApplication zfwApplication = ZfwApplication.getInstance();
                // The withdraw address comes from the app config. A fixed address is used when it
                // is empty, and it is trimmed before being passed to the web page with a flag
                // naming this screen.
                String withdrawcashUrl = zfwApplication.getAppConfig().getSellerWithdrawcashUrl();
                if (TextUtils.isEmpty(withdrawcashUrl)) {
                    withdrawcashUrl = "http://m.service-market.example/member/withdrawCash?from=app";
                }
                Intent intent = new Intent(BalanceActivity.this, WebViewWithTitleActivity.class);
                intent.putExtra("url", withdrawcashUrl.trim());
                intent.putExtra("balanceactivity", "balanceactivity");
                startPage(intent);
            }
        });

    }

    @Override
    public void scrollBottomState() {
        if (loading_ok) {
            loading_Tv.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.GONE);
            loading_Tv.setText("已经到底了");
        } else {
            if (!TaskManager.getInstance().exist(GET_DETAILS_LIST_TASK_ID)) {
                page++;
                loading_Tv.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.VISIBLE);
                TaskManager.getInstance().addTask(this, GET_DETAILS_LIST_TASK_ID);
                grpcController.getDetailsList(GET_DETAILS_LIST_TASK_ID, page);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
