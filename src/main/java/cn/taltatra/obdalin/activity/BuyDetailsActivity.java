/*
 * Shows one service's details and turns the buyer's written demand into an order request. The
 * service id comes from the launching intent, either inside a serialized detail response or as a
 * plain int, and drives a detail request whose reply fills the name, up to three tags and a price
 * shaped by the price type. Submitting checks the demand text and sends an order request; a
 * returned order number swaps the form for a waiting panel whose button opens the buyer's order
 * detail. Both requests are registered with RequestRegistry, and replies arrive in onSuccess2 or
 * onError, told apart by result type or error code.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.OrderRefreshEvent;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.utils.ViewUtils;
import cn.taltatra.obdalin.view.Button;
import cn.taltatra.obdalin.view.EditText;
import cn.taltatra.obdalin.view.SlowScrollView;
import cn.taltatra.obdalin.view.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.fuwu.FuwuDetailProto;
import com.obdalin.idl.order.OrderBuyer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:我要买
 */
public class BuyDetailsActivity extends BaseActivity {
    private FuwuDetailProto.FuwuDetail fuwuDetail;//服务详细信息
    private FuwuDetailProto.FuwuDetailResponse detailResponse;//服务详情请求回复实体
    /**
     * Each id is made once per screen instance, and the hasCallback checks on it keep a second
     * request of that kind from being sent while one is still registered.
     */
    private int generateOrderRequestId = RequestRegistry.generateId();
    private int detailRequestId = RequestRegistry.generateId();

    private RelativeLayout rootLayout;//根界面
    private SlowScrollView scrollView;
    private LinearLayout loadingLayout2, noNetworkLayout;
    private CardView detailCard, demandCard;//卡片
    private TextView recommendContentTv, recommendQiTv,recommendPriceTv;
    private TextView[] labelTvs = new TextView[3];
    private LinearLayout labelLayout;
    private EditText demandEt;
    private TextView commitTv;

    private LinearLayout bottomLayout;
    private LinearLayout waitConfirmLayout;//待商家同意
    private Button emptyBtn;//空界面按钮

    private DialogHelper loadingDialog2;
    private Intent orderIntent;
    private String priceStart,priceEnd;
    private String orderNo;
    private String name;//服务名
    private int priceType;
    private String price;
    private List<String> tags;//服务标签
    private int fuwuId;

    private int scrollTargetTop;//滚动到需求描述的距离
    private boolean scrolled = false;

    /**
     * Creates the request client on first use; a call made while detailRequestId still has a
     * registered callback sends nothing.
     */
    private void requestDetail(int fuwuId) {
        if (null == requestManager)
            requestManager = new ApiRequests();

        String api = getClass().getSimpleName() + "-FuwuDetailService/getFuwuDetail";
        if (!RequestRegistry.getInstance().hasCallback(detailRequestId)) {
            RequestRegistry.getInstance().register(this, api, new int[]{detailRequestId});
            requestManager.getFuwuDetail(detailRequestId, fuwuId);
        }
    }

    /**
     * Type 0 shows the single price, type 2 a range such as "¥ 100 - 200" from priceStart "100"
     * and priceEnd "200", and type 3 the start price with recommendQiTv shown; any other type
     * leaves the price text as it was.
     */
    private void showPriceByType(int priceType) {
        switch (priceType) {
            case 0:
                //fixed price
                recommendQiTv.setVisibility(View.GONE);
                recommendPriceTv.setText("¥ " + price);
                break;
            case 2:
                //price range
                recommendQiTv.setVisibility(View.GONE);
                recommendPriceTv.setText("¥ " + priceStart + " - " + priceEnd);
                break;
            case 3:
                //start price
                recommendQiTv.setVisibility(View.VISIBLE);
                recommendPriceTv.setText("¥ " + priceStart);
                break;
            default:
                break;
        }
    }

    private void fillDetail() {

        recommendContentTv.setText("" + name);
        // At most three labels are filled, so five tags show only the first three; an empty tag
        // list hides the whole label row instead.
        int tagsSize = tags.size();
        if (tagsSize > 0) {
            int count = tagsSize > 3 ? 3 : tagsSize;
            for (int i = 0; i < count; i++) {
                labelTvs[i].setVisibility(View.VISIBLE);
                labelTvs[i].setText("" + tags.get(i));
            }
        } else {
            labelLayout.setVisibility(View.GONE);
        }

        showPriceByType(priceType);

        // On the first draw after layout, records the top of the demand card, which later serves
        // as the scroll target; the listener stays registered but returns true so every draw goes
        // ahead.
        detailCard.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        if (!scrolled) {
                            detailCard.getMeasuredHeight();
                            detailCard.getLayoutParams();
                            scrollTargetTop = demandCard.getTop();
                            scrolled = true;
                        }

                        return true;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_buy_details);
        setTitleText("购买");
    }

    @Override
    protected void initData() {
        super.initData();
        rootLayout = (RelativeLayout) findViewById(R.id.rootRl);
        loadingLayout2 = (LinearLayout) findViewById(R.id.lv_loading);
        detailCard = (CardView) findViewById(R.id.cd_fuwu);
        demandCard = (CardView) findViewById(R.id.cd_et);

        // The loading panel and indicator stay up until onSuccess2 or onError hides them.
        loadingLayout2.setVisibility(View.VISIBLE);
        showLoading();

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_ll);
        scrollView = (SlowScrollView) findViewById(R.id.ss_buydetails_scroll);
        recommendContentTv = (TextView) findViewById(R.id.tv_buydetails_recommend_content);
        recommendPriceTv = (TextView) findViewById(R.id.tv_buydetails_recommend_price);
        recommendQiTv = (TextView) findViewById(R.id.tv_buydetails_recommend_qi);

        labelTvs[0] = (TextView) findViewById(R.id.tv_item_label1_Tv);
        labelTvs[1] = (TextView) findViewById(R.id.tv_item_label2_Tv);
        labelTvs[2] = (TextView) findViewById(R.id.tv_item_label3_Tv);

        labelLayout = (LinearLayout) findViewById(R.id.service_item_label_Ll);
        demandEt = (EditText) findViewById(R.id.buy_dEt);
        commitTv = (TextView) findViewById(R.id.tv_commit);

        bottomLayout = (LinearLayout) findViewById(R.id.lv_bottom_to_commit);

        // The waiting panel is hidden and given its icon and texts here, so it only needs to be
        // made visible once an order number arrives.
        waitConfirmLayout = (LinearLayout) findViewById(R.id.lv_wait_confirm);
        waitConfirmLayout.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.iv_img)).setImageResource(R.mipmap.icon_affirm_order);
        ((TextView) findViewById(R.id.tv_tilte)).setText(R.string.buydetails_wait_affirm_order);
        ((TextView) findViewById(R.id.tv_tip)).setText(R.string.buydetails_send_a_telegram);
        emptyBtn = (Button) findViewById(R.id.order_empty_btn);
        emptyBtn.setText(R.string.buydetails_immediate_payment);
    }

    @Override
    public void onSuccess2(int requestId, Object result) {
        super.onSuccess2(requestId, result);
        // Loading is hidden before anything else, so a null result still ends the loading state
        // without changing the page.
        loadingLayout2.setVisibility(View.GONE);
        loadingDialog2.dismissDialog();
        if (result == null) {
            return;
        }
        if (result instanceof OrderBuyer.OrderBuyerGenerateResponse) {
            OrderBuyer.OrderBuyerGenerateResponse generateResponse = (OrderBuyer.OrderBuyerGenerateResponse) result;
            // An empty order number leaves the form in place; otherwise the number is kept for
            // emptyBtn, the scroll view and bottom bar give way to the waiting panel, and the
            // commit view is disabled.
            if (!TextUtils.isEmpty(generateResponse.getOrderNo())) {
                //订单号
                orderNo = generateResponse.getOrderNo();

                bottomLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                waitConfirmLayout.setVisibility(View.VISIBLE);

                commitTv.setEnabled(false);

                //买家更新我买的状态
                if (!ZfwApplication.getInstance().getUserInfo().isSeller()) {
                    de.greenrobot.event.EventBus.getDefault().post(new OrderRefreshEvent());
                }
            }
        } else {
            // Any other non-null result is taken as the detail reply, since it is the only other
            // request this screen registers; the fuwuId field set here is the id later sent with
            // the order.
            detailResponse = (FuwuDetailProto.FuwuDetailResponse) result;
            fuwuDetail = detailResponse.getFuwuDetail();

            fuwuId = fuwuDetail.getFuwuId();
            name = fuwuDetail.getName();
            priceType = fuwuDetail.getPriceType();
            price = fuwuDetail.getPrice();
            priceStart = fuwuDetail.getPriceStart();
            priceEnd = fuwuDetail.getPriceEnd();
            tags = fuwuDetail.getTagList();
            fillDetail();
        }
    }

    @Override
    public void onError(int requestId, String errorMessage, int errorCode, String errorData) {
        super.onError(requestId, errorMessage, errorCode, errorData);
        loadingLayout2.setVisibility(View.GONE);
        loadingDialog2.dismissDialog();

        switch (errorCode) {
            // This code means an order already exists and errorData carries its number. An empty
            // value only shows a toast; otherwise a confirm dialog opens that order on the
            // positive button, and its other buttons just close it.
            case -100099:
                //errorData 为已存在订单的订单号
                final String orderNo = errorData == null ? null : errorData.trim();
                if (TextUtils.isEmpty(errorData)) {
                    ToastHelper.showToast(this, "该订单不存在");
                } else {
                    loadingDialog2.buildConfirmDialog(getResources().getString(R.string.buydetails_repeat_order)).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            //查看订单
                            goOrderDetail(orderNo);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                        }
                    });
                    loadingDialog2.showDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one Intent across calls and passes the order number as the "orderId" extra; unlike
     * the emptyBtn path, it leaves this screen open.
     */
    public void goOrderDetail(String orderId) {
        if (null == orderIntent) {
            orderIntent = new Intent();
        }
        orderIntent.setClass(BuyDetailsActivity.this, OrderDetailForBuyerActivity.class);
        orderIntent.putExtra("orderId", orderId);
        startPage(orderIntent);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        Bundle extras = getIntent().getExtras();
        // fuwuId falls back to 0 when the extra is absent. The extras bundle itself must be
        // present. The paths through login and the case screen hand on the whole detail response.
        FuwuDetailProto.FuwuDetailResponse response = (FuwuDetailProto.FuwuDetailResponse) extras.getSerializable("response");
        // This local id shadows the field, which stays unset until the detail reply fills it.
        int fuwuId = response != null ? response.getFuwuDetail().getFuwuId() : extras.getInt("fuwuId", 0);

        loadingDialog2 = new DialogHelper(this);
        // A negative network class means no connection: the no-network panel is shown and no
        // detail request is sent.
        int type = NetworkUtil.getNetworkClass(this);
        if (type < 0) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            requestDetail(fuwuId);
        }


    }

    @Override
    protected void initViews() {
        super.initViews();
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The trimmed text must have at least 20 characters, so 19 fails and 20 passes.
                // Each failure shows a toast and scrolls over 800 ms to the demand card's top as
                // measured in fillDetail.
                String demandString = demandEt.getText().toString().trim();

                if (TextUtils.isEmpty(demandString)) {
                    ToastHelper.showToast(BuyDetailsActivity.this, "请填写需求描述");
                    scrollView.smoothScrollTo(0, scrollTargetTop, 800);//纵向滚动，横向为0
                } else if (demandString.length() < 20) {
                    ToastHelper.showToast(BuyDetailsActivity.this, "需求描述应大于20字");
                    scrollView.smoothScrollTo(0, scrollTargetTop, 800);
                } else if (!RequestRegistry.getInstance().hasCallback(generateOrderRequestId)) {
                    String api = getClass().getSimpleName() + "-OrderBuyerService/generateOrder";
                    if (!RequestRegistry.getInstance().hasCallback(generateOrderRequestId)) {
                        //注册请求
                        RequestRegistry.getInstance().register(BuyDetailsActivity.this, api, new int[]{generateOrderRequestId});

                        loadingDialog2.buildLoadingDialog("正在处理...").cancelable(false).build();
                        loadingDialog2.showDialog();

                        if (requestManager == null)
                            requestManager = new ApiRequests();
                        // Sends the fuwuId field taken from the detail reply, then records a
                        // submit event carrying the same id through StatisticsHelper.
                        requestManager.generateOrder(generateOrderRequestId, fuwuId, demandString);

                        Map<String, String> hitData = new HashMap<String, String>();
                        hitData.put(getString(R.string.hit_order_submit_id), fuwuId + "");
                        StatisticsHelper.trackEvent(getString(R.string.hit_order_submit), hitData);
                    }
                }
            }
        });

        demandEt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the demand box brings its card into view, using the same measured
                // offset.
                scrollView.smoothScrollTo(0, scrollTargetTop, 800);
            }
        });

        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // orderNo is the number from the successful order reply; finishing afterwards
                // keeps Back from returning to the submitted form.
                goOrderDetail(orderNo);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
