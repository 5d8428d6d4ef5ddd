package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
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
import cn.taltatra.obdalin.adapter.OrderPhaseAdapter;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.OrderRefreshEvent;
import cn.taltatra.obdalin.bean.RemarkBean;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.ListViewHelper;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.ListView;
import cn.taltatra.obdalin.wukongim.ConversationCreator;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.order.OrderDetail;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailForSellerActivity extends BaseActivity {

    private ScrollView orderDetailScroll;
    private RelativeLayout bottomOperaLayout;//底部操作布局

    //买家信息
    private TextView buyerTitleView;
    private TextView buyerNameView;
    private TextView buyerMobileView;
    private TextView buyerDescribeView;
    private ImageView buyerInfoMoreTip;
    private LinearLayout buyerInfoOtherLayout;
    private TextView buyerAddressView;
    private TextView buyerIndustryView;
    private TextView buyerWorkingYearsView;
    private TextView buyerCompanyView;
    private TextView buyerPositionView;

    //服务
    private LinearLayout buyerServiceLayout;
    private TextView serviceTitleView;
    private TextView servicePriceView;
    private TextView servicePriceUpView;
    private LinearLayout serviceLabelLayout;


    private TextView[] labelViews = new TextView[3];
    private Button bottomButton1;
    private Button bottomButton2;
    private TextView orderButtonTipView;
    private RelativeLayout detailsGoLayout;//交易记录
    private TextView orderDetailsView;
    private TextView orderDetailsTimeView;
    private LinearLayout buyerConnectionLayout;//联系买家
    private LinearLayout buyerCallLayout;//呼叫买家
    private CardView phaseCardView;//阶段卡片视图
    private ListView phaseListView;//阶段列表
    private OrderDetail.OrderDetailResponse orderDetailResponse;
    private Bundle detailBundle;
    private Intent detailIntent;
    private int fuwuId;//服务id
    private String buyerMobile;
    private String totalPrice;
    private int buyerId;
    private RelativeLayout revisedPriceLayout;//修改价格布局
    private TextView orderButtonTitleView;//按钮提示
    private List<OrderDetail.ModifyPriceShow> modifyPriceList;//修改价格列表信息
    private String orderId;
    private boolean openOperaFlag;//直接接受或者完成服务
    private int orderStatus;
    private int statusIndex;
    private int phaseStatus;
    private String fee;
    private OrderPhaseAdapter phaseAdapter;
    private Handler handler;
    private ListViewHelper listViewScrollHelper;

    private int orderDetailRequestId = RequestRegistry.generateId();
    private int completeServiceRequestId = RequestRegistry.generateId();
    private List<OrderDetail.OrderDetailFuwuPhase> phaseListData = new ArrayList<>();
    private List<OrderDetail.OrderDetailFuwuPhase> phaseList;

    @Override
    protected void initViews() {
        super.initViews();
        orderDetailScroll = (ScrollView) findViewById(R.id.order_detail_Sc);
        bottomOperaLayout = (RelativeLayout) findViewById(R.id.order_buyer_bottom_opera);
        buyerTitleView = (cn.taltatra.obdalin.view.TextView) findViewById(R.id.order_buyer_title);
        String buyerTitle = buyerTitleView.getText().toString();
        if (buyerTitle.contains(getString(R.string.buyer_default_call))) {
            buyerTitle = buyerTitle.replace(getString(R.string.buyer_default_call), ZfwApplication.getInstance().getBuyerPhone());
            buyerTitleView.setText(buyerTitle);
        }
        buyerNameView = (TextView) findViewById(R.id.order_buyer_name);
        buyerMobileView = (TextView) findViewById(R.id.order_buyer_mobile);
        buyerDescribeView = (TextView) findViewById(R.id.order_buyer_describe);
        buyerInfoMoreTip = (ImageView) findViewById(R.id.order_buyer_info_more_tip);
        buyerInfoOtherLayout = (LinearLayout) findViewById(R.id.order_buyer_info_other);
        buyerAddressView = (TextView) findViewById(R.id.order_buyer_address);
        buyerIndustryView = (TextView) findViewById(R.id.order_buyer_industry);
        buyerWorkingYearsView = (TextView) findViewById(R.id.order_buyer_working_years);
        buyerCompanyView = (TextView) findViewById(R.id.order_buyer_company);
        buyerPositionView = (TextView) findViewById(R.id.order_buyer_position);
        buyerServiceLayout = (LinearLayout) findViewById(R.id.order_buyer_service_ll);
        serviceTitleView = (TextView) findViewById(R.id.service_item_title_Tv);
        servicePriceView = (TextView) findViewById(R.id.service_item_price_Tv);
        servicePriceUpView = (TextView) findViewById(R.id.service_item_price_up_Tv);
        serviceLabelLayout = (LinearLayout) findViewById(R.id.service_item_label_Ll);
        labelViews[0] = (TextView) findViewById(R.id.item_label1_Tv);
        labelViews[1] = (TextView) findViewById(R.id.item_label2_Tv);
        labelViews[2] = (TextView) findViewById(R.id.item_label3_Tv);
        bottomButton1 = (Button) findViewById(R.id.order_bottom_btn1);
        bottomButton2 = (Button) findViewById(R.id.order_bottom_btn2);
        orderButtonTipView = (TextView) findViewById(R.id.order_button_tip);
        detailsGoLayout = (RelativeLayout) findViewById(R.id.rv_details_go);
        orderDetailsView = (TextView) findViewById(R.id.tv_order_details);
        orderDetailsTimeView = (TextView) findViewById(R.id.tv_order_details_time);
        buyerConnectionLayout = (LinearLayout) findViewById(R.id.lv_order_detail_buyer_connection);
        buyerCallLayout = (LinearLayout) findViewById(R.id.lv_order_detail_buyer_call);
        revisedPriceLayout = (RelativeLayout) findViewById(R.id.lv_revised_price);
        orderButtonTitleView = (TextView) findViewById(R.id.order_button_title);
        phaseCardView = (CardView) findViewById(R.id.cardView_service_phase);
        phaseListView = (ListView) findViewById(R.id.lv_phase_list);
    }

    @Override
    public void onSuccess2(int requestId, Object response) {
        super.onSuccess2(requestId, response);
        hideLoading();
        orderDetailScroll.setVisibility(View.VISIBLE);
        bottomOperaLayout.setVisibility(View.VISIBLE);
        if (requestId == orderDetailRequestId) {
            orderDetailResponse = (OrderDetail.OrderDetailResponse) response;
            if (orderDetailResponse == null) {
                return;
            }

            boolean isSeller = orderDetailResponse.getIsSeller();
            if (!isSeller) {
                return;
            }

            List<OrderDetail.OrderProcessRecord> orderProcessRecordList = orderDetailResponse.getOrderProcessRecordList();

            if (orderProcessRecordList != null && orderProcessRecordList.size() > 0) {
                for (int i = 0; i < orderProcessRecordList.size(); i++) {
                    OrderDetail.OrderProcessRecord orderProcessRecord = orderProcessRecordList.get(i);
                    if (orderProcessRecord != null) {
                        if (i == 0) {//取第一条记录
                            orderDetailsView.setText("" + orderProcessRecord.getContent());
                            orderDetailsTimeView.setText(orderProcessRecord.getTime());
                        }
                    }
                }
            }

            OrderDetail.OrderDetailBuyer buyer = orderDetailResponse.getBuyer();
            if (buyer != null) {
                String name = buyer.getName();
                buyerMobile = buyer.getMobile();
                buyerId = buyer.getBuyerId();
                String demand = buyer.getDemand();
                String areaName = buyer.getAreaName();
                String industryName = buyer.getIndustryName();
                int workAge = buyer.getWorkAge();
                String company = buyer.getCompany();
                String title = buyer.getTitle();
                buyerNameView.setText(name);
                buyerMobileView.setText(buyerMobile);
                buyerDescribeView.setText(demand);
                buyerAddressView.setText(areaName);
                buyerIndustryView.setText(industryName);
                buyerWorkingYearsView.setText("" + workAge);
                buyerCompanyView.setText(company);
                buyerPositionView.setText(title);
            }

            OrderDetail.OrderDetailFuwu orderDetailFuwu = orderDetailResponse.getOrderDetailFuwu();

            if (orderDetailFuwu != null) {
                fuwuId = orderDetailFuwu.getFuwuId();
                String fuwuName = orderDetailFuwu.getFuwuName();
                serviceTitleView.setText(fuwuName);

                int priceType = orderDetailFuwu.getPriceType();
                if (priceType == 0) {//普通价格
                    String price = orderDetailFuwu.getPrice();
                    servicePriceView.setText(price);
                    servicePriceUpView.setVisibility(View.GONE);
                    totalPrice = price;
                } else {//起价
                    String priceStart = orderDetailFuwu.getPriceStart();
                    servicePriceView.setText(priceStart);
                    servicePriceUpView.setVisibility(View.VISIBLE);
                    totalPrice = priceStart;
                }
            }

            int tagCount = orderDetailFuwu.getTagCount();
            if (tagCount > 3) {
                tagCount = 3;
            }
            List<String> tagList = orderDetailFuwu.getTagList();
            if (tagList != null && tagCount > 0) {
                serviceLabelLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tagCount; i++) {
                    labelViews[i].setVisibility(View.VISIBLE);
                    labelViews[i].setText(tagList.get(i));
                }
            } else {
                serviceLabelLayout.setVisibility(View.GONE);
            }

            phaseList = orderDetailFuwu.getFuwuPhaseList();
            phaseListData.clear();
            phaseListData.addAll(phaseList);

            OrderDetail.OrderDetailStatus status = orderDetailResponse.getStatus();

            if (status != null) {
                orderStatus = status.getOrderStatus();
                statusIndex = status.getIndex();
                phaseStatus = status.getPhaseStatus();
                fee = status.getFee();

                int currentPhase = orderDetailResponse.getCurrentPhase();

                if (phaseList.size() <= 1) {//单个阶段
                    phaseCardView.setVisibility(View.GONE);
                } else {
                    phaseCardView.setVisibility(View.VISIBLE);
                    if (phaseAdapter == null) {
                        phaseAdapter = new OrderPhaseAdapter(this, phaseListData, status, currentPhase);
                    } else {
                        phaseAdapter.applyOrderStatus(status.getOrderStatus(), status.getPhaseStatus(), currentPhase);
                        phaseAdapter.notifyDataSetChanged();
                    }

                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler == null) {
                                handler = new Handler();

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        phaseListView.setAdapter(phaseAdapter);
                                        if (listViewScrollHelper == null) {
                                            listViewScrollHelper = new ListViewHelper();
                                        }
                                        listViewScrollHelper.setListViewHeightBasedOnChildren(phaseListView);
                                    }
                                });
                            }
                        }
                    });
                }

                switch (orderStatus) {
                    case 0://待接受
                        bottomButton1.setEnabled(true);
                        bottomButton1.setVisibility(View.VISIBLE);
                        bottomButton2.setVisibility(View.VISIBLE);
                        orderButtonTipView.setVisibility(View.GONE);
                        revisedPriceLayout.setVisibility(View.GONE);
                        bottomButton1.setText("拒绝");
                        bottomButton2.setText("接受");

                        if (openOperaFlag) {
                            bottomButton2.performClick();
                        }
                        break;

                    case 1://服务中
                        int phaseStatus = status.getPhaseStatus();
                        if (phaseStatus == 1) {//正常服务中
                            bottomButton1.setEnabled(true);
                            bottomButton1.setVisibility(View.VISIBLE);
                            bottomButton2.setVisibility(View.VISIBLE);
                            orderButtonTipView.setVisibility(View.GONE);
                            revisedPriceLayout.setVisibility(View.GONE);
                            bottomButton1.setText("修改价格");
                            bottomButton2.setText("确认完成服务");
                            if (openOperaFlag) {
                                bottomButton2.performClick();
                            }
                        } else if (phaseStatus == 0) {
                            bottomButton1.setEnabled(false);
                            bottomButton1.setVisibility(View.GONE);
                            bottomButton2.setVisibility(View.GONE);
                            revisedPriceLayout.setVisibility(View.VISIBLE);
                            revisedPriceLayout.setEnabled(true);
                            String msgExtend = status.getMsgExtend();
                            String msg = status.getMsg();
                            orderButtonTitleView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
                            orderButtonTitleView.setText(msg);
                            orderButtonTipView.setVisibility(TextUtils.isEmpty(msgExtend) ? View.GONE : View.VISIBLE);
                            orderButtonTipView.setText(msgExtend);
                            if (openOperaFlag) {
                                revisedPriceLayout.performClick();
                            }
                        } else {
                            bottomButton1.setEnabled(false);
                            bottomButton1.setVisibility(View.GONE);
                            bottomButton2.setVisibility(View.GONE);
                            revisedPriceLayout.setVisibility(View.VISIBLE);
                            revisedPriceLayout.setEnabled(true);
                            String msgExtend = status.getMsgExtend();
                            String msg = status.getMsg();
                            orderButtonTitleView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
                            orderButtonTitleView.setText(msg);
                            orderButtonTipView.setVisibility(TextUtils.isEmpty(msgExtend) ? View.GONE : View.VISIBLE);
                            orderButtonTipView.setText(msgExtend);
                        }
                        break;

                    case 2:
                        bottomButton1.setEnabled(true);
                        bottomButton1.setVisibility(View.GONE);
                        bottomButton2.setVisibility(View.GONE);
                        revisedPriceLayout.setVisibility(View.VISIBLE);
                        revisedPriceLayout.setEnabled(true);
                        String msgExtend = status.getMsgExtend();
                        String msg = status.getMsg();
                        orderButtonTitleView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
                        orderButtonTitleView.setText(msg);
                        orderButtonTipView.setVisibility(TextUtils.isEmpty(msgExtend) ? View.GONE : View.VISIBLE);
                        orderButtonTipView.setText(msgExtend);

                        if (openOperaFlag) {
                            revisedPriceLayout.performClick();
                        }
                        break;

                    default:
                        revisedPriceLayout.setVisibility(View.GONE);
                        bottomButton1.setEnabled(false);
                        bottomButton1.setVisibility(View.VISIBLE);
                        bottomButton2.setVisibility(View.GONE);
                        orderButtonTipView.setVisibility(View.GONE);
                        bottomButton1.setBackgroundResource(R.color.white);
                        bottomButton1.setText(status.getMsg());
                        break;
                }
            }

            modifyPriceList = orderDetailResponse.getModifyPriceShowList();
        } else if (requestId == completeServiceRequestId) {
            ToastHelper.showToast(this, "您已确认完成服务");
            requestOrderDetail(orderId);
            EventBus.getDefault().post(new OrderRefreshEvent());
        }


    }

    @Override
    public void onError(int requestId, String name, int code, String msg) {
        super.onError(requestId, name, code, msg);
        hideLoading();
        ToastHelper.showToast(this, msg + "");
    }

    void requestOrderDetail(String orderId) {
        if (!RequestRegistry.getInstance().hasCallback(orderDetailRequestId)) {
            RequestRegistry.getInstance().register(this, "OrderDetailForSellerActivity", new int[]{orderDetailRequestId});
            ApiRequests requests = new ApiRequests();
            requests.orderDetail(orderDetailRequestId, orderId);

        }
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleRes(R.string.order_detail);
        showLoading();
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("orderId");
        openOperaFlag = getIntent().getBooleanExtra("orderOpera", false);
        if (TextUtils.isEmpty(orderId)) {
            ToastHelper.showToast(this, "订单不存在");
            finish();
        }
        requestOrderDetail(orderId);
    }

    void requestCompleteService(String orderId) {
        if (!RequestRegistry.getInstance().hasCallback(completeServiceRequestId)) {
            RequestRegistry.getInstance().register(this, "OrderDetailForSellerActivity", new int[]{completeServiceRequestId});
            ApiRequests requests = new ApiRequests();
            requests.completeOrder(completeServiceRequestId, orderId);

        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        //交易纪录
        detailsGoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (detailBundle == null && detailIntent == null) {
                    detailBundle = new Bundle();
                    detailIntent = new Intent(OrderDetailForSellerActivity.this, OrderDeailStateTransactionRecordActivity.class);
                }
                detailBundle.putSerializable("response", orderDetailResponse);
                detailIntent.putExtras(detailBundle);
                startPage(detailIntent);
            }
        });

        //联系买家
        buyerConnectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (buyerId > 0) {
                    new ConversationCreator(OrderDetailForSellerActivity.this).createConversation2(buyerId);
                }
            }
        });

        //呼叫买家
        buyerCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (buyerMobile != null && !"".equals(buyerMobile.trim())) {
                    // 用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + buyerMobile));
                    startPage(intent);
                } else {
                    ToastHelper.showToast(OrderDetailForSellerActivity.this, "没有该号码");
                }
            }
        });

        //买家信息更多
        buyerInfoMoreTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (buyerInfoOtherLayout.isShown()) {
                    buyerInfoMoreTip.setImageDrawable(getResources().getDrawable(R.mipmap.icon_more_show));
                    buyerInfoOtherLayout.setVisibility(View.GONE);
                } else {
                    buyerInfoMoreTip.setImageDrawable(getResources().getDrawable(R.mipmap.icon_more_hide));
                    buyerInfoOtherLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        //服务的点击跳转
        buyerServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (fuwuId > 0) {
                    Intent intent = new Intent(OrderDetailForSellerActivity.this, WebViewWithTitleActivity.class);
                    String fuwuUrl = ZfwApplication.getInstance().getAppConfig().getServiceDetailUrl();
                    String url = TextUtils.isEmpty(fuwuUrl) ? "http://m.market.example/service/%d?from=app" : fuwuUrl;
                    url = String.format(url.trim(), fuwuId);
                    intent.putExtra("url", url);
                    startPage(intent);
                }
            }
        });

        //修改价格
        revisedPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (modifyPriceList != null && modifyPriceList.size() > 0) {
                    Intent intent = new Intent(OrderDetailForSellerActivity.this, OrderModifyPriceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("priceList", (Serializable) modifyPriceList);
                    bundle.putString("orderId", orderId);
                    intent.putExtras(bundle);
                    startPageForResult(intent, 86);
                }
            }
        });

        //卖家底部按钮1
        bottomButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (orderStatus == 0) {//待接受，拒单
                    Intent intent = new Intent(OrderDetailForSellerActivity.this, OrderRefuseBySellerActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, 87);
                    overridePendingTransition(R.anim.push_bottom_in, 0);
                } else if (orderStatus == 1 || orderStatus == 2) {//修改价格
                    if (modifyPriceList != null && modifyPriceList.size() > 0) {
                        Intent intent = new Intent(OrderDetailForSellerActivity.this, OrderModifyPriceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("priceList", (Serializable) modifyPriceList);
                        bundle.putString("orderId", orderId);
                        intent.putExtras(bundle);
                        startPageForResult(intent, 86);
                    }
                }
            }
        });

        //卖家底部按钮2
        bottomButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (orderStatus == 0) {//待接受
                    Intent intent = new Intent(OrderDetailForSellerActivity.this, OrderModifyServiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("phaseList", (Serializable) phaseList);
                    bundle.putString("orderId", orderId);
                    bundle.putString("totalPrice", totalPrice);
                    intent.putExtras(bundle);
                    startPage(intent);
                } else if (orderStatus == 1) {//服务中，确认完成服务
                    DialogHelper dialogHelper = new DialogHelper(OrderDetailForSellerActivity.this);
                    String content = getString(R.string.order_detail_seller_confirm_tip);
                    if (content.contains(getString(R.string.buyer_default_call))) {
                        content = content.replace(getString(R.string.buyer_default_call), ZfwApplication.getInstance().getBuyerPhone());
                    }
                    dialogHelper.buildConfirmDialog(content).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            requestCompleteService(orderId);
                        }
                    }).build();
                    dialogHelper.showDialog();

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 86://修改价格成功
                if (resultCode == 86) {
                    openOperaFlag = false;
                    requestOrderDetail(orderId);//刷新页面
                    EventBus.getDefault().post(new OrderRefreshEvent());
                }
                break;
            case 87://拒单成功
                if (resultCode == 87) {
                    openOperaFlag = false;
                    requestOrderDetail(orderId);//刷新页面
                    EventBus.getDefault().post(new OrderRefreshEvent());
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_order_seller_details);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RemarkBean remarkBean) {
        if (remarkBean != null) {
            openOperaFlag = false;
            orderId = remarkBean.getRemark();
            if (TextUtils.isEmpty(orderId)) {
                ToastHelper.showToast(this, "订单不存在");
                finish();
            }
            requestOrderDetail(orderId);//刷新页面
        }
    }
}
