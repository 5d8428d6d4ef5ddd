/*
 * Shows one order to its buyer and lets the buyer confirm, pay or comment on it. initData binds
 * the views, and initListeners creates the helpers and the shared phaseItems list, reads the
 * "orderId" and "orderOpera" extras and requests the order detail. onSuccess2 then fills the
 * buyer, service, seller and status views, and picks the bottom button or confirm row from
 * orderStatus and phaseStatus. The click handlers read the fields saved from the last loaded
 * detail (orderStatus, phaseStatus, phaseList, totalPrice, phasePrice), so they act on that
 * detail. Payment goes through a PayPopup that calls back into this class; confirming, paying and
 * commenting all end in reloadOrderDetail.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.adapter.OrderPhaseAdapter;
import cn.taltatra.obdalin.adapter.StagPayAdapter;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.NoteBean;
import cn.taltatra.obdalin.bean.OrderRefreshEvent;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.ClickThrottle;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.ListViewHelper;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.ListView;
import cn.taltatra.obdalin.view.PayPopup;
import cn.taltatra.obdalin.view.TextView;
import cn.taltatra.obdalin.wukongim.ConversationCreator;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.order.OrderDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 买家订单详情的界面
 * <p>
 * orderOpera 为 true 时自动触发当前订单的操作
 */
public class OrderDetailForBuyerActivity extends BaseActivity implements PayPopup.PayPopupCallback {
    private RelativeLayout rootLayout;
    private ScrollView scrollView;
    private RelativeLayout bottomOperaLayout;
    private TextView titleTv;
    private TextView buyerNameTv;
    private TextView buyerMobileTv;
    private TextView buyerDescribeTv;
    private LinearLayout serviceLayout;
    private TextView serviceTitleTv;
    private TextView servicePriceTv;
    private TextView servicePriceUpTv;
    private LinearLayout serviceLabelLayout;
    /**
     * Three label slots; onSuccess2 caps the tag count at 3, so the indexes it uses stay within
     * 0..2.
     */
    private TextView[] labelTvs = new TextView[3];
    private Button bottomBtn1;
    private Button bottomBtn2;
    private TextView orderButtonTip;//买家操作按钮tip
    private RelativeLayout detailGoLayout;//交易流水记录入口
    private TextView orderDetailsTv;//流水记录的简要内容
    private TextView orderDetailsTimeTv;
    private LinearLayout connectionLayout;//联系卖家
    private LinearLayout callLayout;//打电话
    private RadioButton callRadio;//打电话RadioButton
    private TextView callTv;//打电话
    private RelativeLayout rv_all_pay;//全款支付
    private TextView tv_buydetails_all_pay;//全款支付金额
    private RelativeLayout stagPayLayout;//阶段化付款(付款方式)
    private TextView stagPayTv; //阶段化付款(付款金额)
    private RadioButton allRadio;   //全款支付
    private RadioButton stagRadio;  //阶段付款
    private ListView stagListView;
    private StagPayAdapter stagAdapter;
    /**
     * Passed to both the stage and phase adapters, and refilled in place with clear and addAll, so
     * the same list object stays shared with them.
     */
    private List<OrderDetail.OrderDetailFuwuPhase> phaseItems;
    private LinearLayout revisedPriceLayout;//确认接受服务
    private TextView orderTipTv;//确认接受服务的提示文字
    private TextView reminderTv;
    private LinearLayout payTypeLayout;//支付方式
    private CardView fuwuPhaseCard;//阶段化付款方式
    private ListView phaseListView;
    private OrderPhaseAdapter phaseAdapter;
    private CardView phaseCard;
    private ListViewHelper listHelper;
    private String orderId;
    private String sellerMobile;
    private int sellerId;
    private int fuwuId;
    /**
     * Set to true when the buyer confirms from the confirm row. The next load in the phase-unpaid
     * state with a positive fee then offers to pay the next phase. Pressing the positive button of
     * that prompt sets it back to false.
     */
    private boolean revisedPending = false;
    /**
     * Reset to false at the start of every success callback and set to true only in the payable
     * branches; it chooses the reminder text after the status switch.
     */
    private boolean needPay = false;

    /**
     * Every throttled handler checks isFastClick first, so a quickly repeated tap is dropped.
     */
    private ClickThrottle clickGuard;
    private DialogHelper dialogUtils;
    private int orderStatus;//订单状态
    private int phaseIndex;//阶段服务的阶段索引
    /**
     * Empty when phaseIndex is 0; otherwise, for example, index 2 gives "阶段2". It is spliced into
     * the waiting and confirm texts.
     */
    private String phaseText;//"阶段"+i
    private int phaseStatus;//当前阶段服务的阶段状态
    /**
     * Phase list of the last loaded service. Several methods call size() on it, so they depend on
     * a detail having been loaded.
     */
    private List<OrderDetail.OrderDetailFuwuPhase> phaseList;
    /**
     * Parsed to a double in onSuccess2. If it does not parse, the price stays 0, which hides the
     * amount on the pay button and sends phase status 0 to the waiting-for-price branch.
     */
    private String fee;//当前阶段的待支付费用
    /**
     * This intent and the bundle below are created together on the first tap of the record entry
     * and reused afterwards, with the latest response put in each time.
     */
    private Intent recordIntent;
    private Bundle recordBundle;
    private OrderDetail.OrderDetailResponse detailResponse;
    private PayPopup payPopup;
    /**
     * Holds the service price when priceType is 0 and priceStart for any other type.
     */
    private String totalPrice;
    /**
     * Price of the first entry of phaseList; used as the stage-payment amount.
     */
    private String phasePrice;
    /**
     * A value of 1 preselects stage payment in updateTotalPrice when there is more than one phase;
     * any other value preselects full payment.
     */
    private int defaultPayWay;//默认付款方式
    /**
     * onSuccess2 and onError route by comparing against these three ids. Each request method sends
     * only when the registry reports no callback for its id, so a repeated call made while one is
     * registered sends nothing.
     */
    private int detailRequestId = RequestRegistry.generateId();
    private int confirmRequestId = RequestRegistry.generateId();
    private int payRequestId = RequestRegistry.generateId();
    /**
     * When true, onSuccess2 performs the matching click itself once the detail has loaded.
     * reloadOrderDetail and onEventMainThread set it to false, so only the load started from
     * initListeners can trigger it.
     */
    private boolean autoOpera;//自动弹出
    /**
     * Used for the list-height pass. onDestroy sets it to null and the posted runnable checks it
     * before posting again, so no second post happens after destroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void initData() {
        // Looks up every view field from the layout bound by bindLayout in onCreate; the handlers
        // and onSuccess2 assume all of these are non-null.
        super.initData();
        rootLayout = (RelativeLayout) findViewById(R.id.rootRl);
        scrollView = (ScrollView) findViewById(R.id.order_detail_Sc);
        bottomOperaLayout = (RelativeLayout) findViewById(R.id.order_buyer_bottom_opera);
        titleTv = (TextView) findViewById(R.id.order_buyer_title);
        //替换标题中的买家称呼
        String title = titleTv.getText().toString();
        // String.replace swaps every occurrence of the buyer_default_call text for the buyer phone
        // from the application object; the title is rewritten only when the placeholder is
        // present.
        if (title.contains(getString(R.string.buyer_default_call))) {
            title = title.replace(getString(R.string.buyer_default_call), ZfwApplication.getInstance().getBuyerPhone());
            titleTv.setText(title);
        }
        buyerNameTv = (TextView) findViewById(R.id.order_buyer_name);
        buyerMobileTv = (TextView) findViewById(R.id.order_buyer_mobile);
        buyerDescribeTv = (TextView) findViewById(R.id.order_buyer_describe);
        //服务信息
        serviceLayout = (LinearLayout) findViewById(R.id.order_buyer_service_ll);
        serviceTitleTv = (TextView) findViewById(R.id.service_item_title_Tv);
        servicePriceTv = (TextView) findViewById(R.id.service_item_price_Tv);
        servicePriceUpTv = (TextView) findViewById(R.id.service_item_price_up_Tv);
        serviceLabelLayout = (LinearLayout) findViewById(R.id.service_item_label_Ll);
        labelTvs[0] = (TextView) findViewById(R.id.item_label1_Tv);
        labelTvs[1] = (TextView) findViewById(R.id.item_label2_Tv);
        labelTvs[2] = (TextView) findViewById(R.id.item_label3_Tv);
        // 底部按钮
        bottomBtn1 = (Button) findViewById(R.id.order_bottom_btn1);
        bottomBtn2 = (Button) findViewById(R.id.order_bottom_btn2);
        orderButtonTip = (TextView) findViewById(R.id.order_button_tip);
        //交易详情
        detailGoLayout = (RelativeLayout) findViewById(R.id.rv_details_go);
        orderDetailsTv = (TextView) findViewById(R.id.tv_order_details);
        orderDetailsTimeTv = (TextView) findViewById(R.id.tv_order_details_time);
        //联系卖家
        connectionLayout = (LinearLayout) findViewById(R.id.lv_order_detail_buyer_connection);
        callLayout = (LinearLayout) findViewById(R.id.lv_order_detail_buyer_call);
        phaseListView = (ListView) findViewById(R.id.lv_phase_list);
        phaseCard = (CardView) findViewById(R.id.cardView_service_phase);
        //接受服务阶段化
        revisedPriceLayout = (LinearLayout) findViewById(R.id.lv_revised_price);
        orderTipTv = (TextView) findViewById(R.id.order_tv_tip);
        reminderTv = (TextView) findViewById(R.id.tv_reminder);
        //阶段化服务
        payTypeLayout = (LinearLayout) findViewById(R.id.lv_select_pay);
        fuwuPhaseCard = (CardView) findViewById(R.id.cd_fuwu_phase);
        //全款支付
        rv_all_pay = (RelativeLayout) findViewById(R.id.rv_all_pay);
        allRadio = (RadioButton) findViewById(R.id.rb_all);
        tv_buydetails_all_pay = (TextView) findViewById(R.id.tv_buydetails_all_pay);
        //阶段化付款
        stagPayLayout = (RelativeLayout) findViewById(R.id.rv_stags_pay);
        stagRadio = (RadioButton) findViewById(R.id.rb_stag);
        stagPayTv = (TextView) findViewById(R.id.tv_buydetails_stag_pay);
        stagListView = (ListView) findViewById(R.id.lv_stag_list);
        callRadio = (RadioButton) findViewById(R.id.rb_call);
        callTv = (TextView) findViewById(R.id.tv_call);

    }

    @Override
    public void onSuccess2(int requestId, Object result) {
        // A single callback serves all three requests. Hiding the loading view, resetting needPay
        // and showing the content and bottom area happen before the request id is checked.
        super.onSuccess2(requestId, result);
        hideLoading();
        needPay = false;
        scrollView.setVisibility(View.VISIBLE);
        bottomOperaLayout.setVisibility(View.VISIBLE);

        if (requestId == detailRequestId) {//订单详细信息查询
            detailResponse = (OrderDetail.OrderDetailResponse) result;
            if (detailResponse != null) {
                // The views are filled only when the response does not mark the viewer as seller;
                // otherwise they keep what they showed before.
                if (!detailResponse.getIsSeller()) {
                    //交易流水记录
                    List<OrderDetail.OrderProcessRecord> orderProcessRecordList = detailResponse.getOrderProcessRecordList();
                    if (orderProcessRecordList != null && orderProcessRecordList.size() > 0) {
                        // The loop visits every record, but only index 0 is used: the first
                        // non-null record supplies the summary text and its time.
                        for (int i = 0; i < orderProcessRecordList.size(); i++) {
                            OrderDetail.OrderProcessRecord record = orderProcessRecordList.get(i);
                            if (record != null) {
                                //简要描述当前订单状态
                                if (i == 0) {
                                    // Concatenating "" turns the content into a String before it
                                    // is set.
                                    orderDetailsTv.setText(record.getContent() + "");
                                    orderDetailsTimeTv.setText(record.getTime());
                                }
                            }
                        }
                    }
                    //买家信息
                    OrderDetail.OrderDetailBuyer buyer = detailResponse.getBuyer();
                    if (buyer != null) {
                        final String name = buyer.getName();
                        final String mobile = buyer.getMobile();
                        final String demand = buyer.getDemand();
                        buyerNameTv.setText(name);
                        buyerMobileTv.setText(mobile);
                        buyerDescribeTv.setText(demand);
                    }
                    //服务信息
                    OrderDetail.OrderDetailFuwu fuwu = detailResponse.getOrderDetailFuwu();
                    if (fuwu != null) {
                        fuwuId = fuwu.getFuwuId();
                        //title
                        final String fuwuName = fuwu.getFuwuName();
                        serviceTitleTv.setText(fuwuName);
                        //价格类型分类
                        final int priceType = fuwu.getPriceType();
                        // Type 0 shows price and hides the "up" marker; every other type shows
                        // priceStart with the marker visible, and totalPrice follows the same
                        // choice.
                        if (priceType == 0) {
                            final String price = fuwu.getPrice();
                            totalPrice = fuwu.getPrice();
                            servicePriceTv.setText(price);
                            servicePriceUpTv.setVisibility(View.GONE);
                        } else {
                            final String priceStart = fuwu.getPriceStart();
                            totalPrice = fuwu.getPriceStart();
                            servicePriceTv.setText(priceStart);
                            servicePriceUpTv.setVisibility(View.VISIBLE);
                        }

                        //标签
                        int tagCount = fuwu.getTagCount();
                        // For example, tagCount 5 becomes 3, matching the three label views.
                        // tagList.get(i) below then needs at least that many entries.
                        if (tagCount > 3) {
                            tagCount = 3;
                        }
                        List<String> tagList = fuwu.getTagList();
                        if (tagList != null && tagCount > 0) {
                            serviceLabelLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < tagCount; i++) {
                                labelTvs[i].setVisibility(View.VISIBLE);
                                labelTvs[i].setText(tagList.get(i));
                            }
                        } else {
                            serviceLabelLayout.setVisibility(View.GONE);
                        }

                        phaseList = fuwu.getFuwuPhaseList();
                        // An empty or null list leaves phaseItems and phasePrice holding the
                        // values from the previous load.
                        if (phaseList != null && phaseList.size() > 0) {
                            phasePrice = phaseList.get(0).getPrice();
                            phaseItems.clear();
                            phaseItems.addAll(phaseList);

                        }
                        // One phase shows phasePrice as the full amount; otherwise totalPrice is
                        // shown. For example, two phases with totalPrice "300" display "¥ 300".
                        tv_buydetails_all_pay.setText(phaseList.size() == 1 ? "¥ " + phasePrice : "¥ " + totalPrice);
                        stagPayTv.setText("¥ " + phasePrice);
                        //设置默认支付方式
                        defaultPayWay = fuwu.getDefaultPayWay();

                        //阶段化服务
                        updateStageVisibility(priceType);


                    }
                    //卖家信息
                    OrderDetail.OrderDetailSeller seller = detailResponse.getSeller();
                    if (seller != null) {
                        // Saved for the chat and dial handlers, which check for sellerId > 0 and
                        // for a non-blank mobile before acting.
                        sellerMobile = seller.getMobile();
                        sellerId = seller.getSellerId();
                    }
                    OrderDetail.OrderDetailStatus detailStatus = detailResponse.getStatus();
                    //订单状态
                    if (detailStatus != null) {
                        orderStatus = detailStatus.getOrderStatus();
                        // The payment-choice block is shown only in status 2; the phase-payment
                        // card is shown whenever at least one phase exists.
                        payTypeLayout.setVisibility(orderStatus == 2 ? View.VISIBLE : View.GONE);
                        fuwuPhaseCard.setVisibility(phaseList.size() > 0 ? View.VISIBLE : View.GONE);
                        phaseIndex = detailStatus.getIndex();
                        phaseText = phaseIndex == 0 ? "" : "阶段" + phaseIndex;
                        // In status 0 the call radio is checked, the text uses color C10 and the
                        // call row is disabled; every other status clears the radio, uses C11 and
                        // enables the row.
                        if (orderStatus == 0) {
                            callRadio.setChecked(true);
                            callTv.setTextColor(ContextCompat.getColor(OrderDetailForBuyerActivity.this, R.color.C10));
                            callLayout.setEnabled(false);
                        } else {
                            callRadio.setChecked(false);
                            callTv.setTextColor(ContextCompat.getColor(OrderDetailForBuyerActivity.this, R.color.C11));
                            callLayout.setEnabled(true);
                        }
                        phaseStatus = detailStatus.getPhaseStatus();
                        fee = detailStatus.getFee();
                        // currentPhase goes to the phase adapter and to the next-phase prompt
                        // below.
                        final int currentPhase = detailResponse.getCurrentPhase();

                        double price = 0;
                        // The parsed price is only tested against 0; on NumberFormatException the
                        // stack trace is printed and the price stays 0.
                        try {
                            price = Double.parseDouble(fee);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        String msgExtend = detailStatus.getMsgExtend();
                        orderButtonTip.setVisibility(TextUtils.isEmpty(msgExtend) ? View.GONE : View.VISIBLE);
                        orderButtonTip.setText(msgExtend);
                        // With zero or one phase the phase card is hidden. Otherwise the adapter
                        // is built once from phaseItems and the status, and on later loads it is
                        // updated through applyOrderStatus and notifyDataSetChanged.
                        if (phaseList.size() <= 1) {
                            phaseCard.setVisibility(View.GONE);
                        } else {
                            //诀窍: 对于列表显示的话, 有两个方面, 1为需要设置Adapter, 2是要正确设定控件的最终高度
                            phaseCard.setVisibility(View.VISIBLE);
                            if (phaseAdapter == null) {
                                phaseAdapter = new OrderPhaseAdapter(OrderDetailForBuyerActivity.this, phaseItems, detailStatus, currentPhase);
                            } else {
                                phaseAdapter.applyOrderStatus(detailStatus.getOrderStatus(), detailStatus.getPhaseStatus(), currentPhase);
                                phaseAdapter.notifyDataSetChanged();
                            }
                            //这里需要等待View布局完成,然后才可以进行高度设置
                            getWindow().getDecorView().post(new Runnable() {
                                @Override
                                public void run() {
                                    //调用handler使其在下一个循环队列开始进行height设置
                                    if (handler != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                phaseListView.setAdapter(phaseAdapter);
                                                // Created on first use and reused on later loads.
                                                if (listHelper == null) {
                                                    listHelper = new ListViewHelper();
                                                }
                                                listHelper.setListViewHeightBasedOnChildren(phaseListView);
                                            }
                                        });
                                    }
                                }
                            });
                        }


                        // Button layout by order status. Each branch decides which of bottomBtn1
                        // (a disabled white status label), bottomBtn2 (the action) and the confirm
                        // row are visible.
                        switch (orderStatus) {//订单状态
                            case 4://完结
                                revisedPriceLayout.setVisibility(View.GONE);
                                bottomBtn1.setEnabled(false);
                                bottomBtn1.setVisibility(View.VISIBLE);
                                bottomBtn2.setVisibility(View.GONE);
                                bottomBtn1.setBackgroundResource(R.color.white);
                                bottomBtn1.setText("订单已完成");
                                //继续执行下面的分支
                            case -1://已关闭
                                revisedPriceLayout.setVisibility(View.GONE);
                                bottomBtn1.setEnabled(false);
                                bottomBtn1.setVisibility(View.VISIBLE);
                                bottomBtn2.setVisibility(View.GONE);
                                bottomBtn1.setBackgroundResource(R.color.white);
                                bottomBtn1.setText("订单已关闭");
                                //继续执行下面的分支
                            default:
                                revisedPriceLayout.setVisibility(View.GONE);
                                bottomBtn1.setEnabled(false);
                                bottomBtn1.setVisibility(View.VISIBLE);
                                bottomBtn2.setVisibility(View.GONE);
                                bottomBtn1.setBackgroundResource(R.color.white);
                                bottomBtn1.setText(detailStatus.getMsg());
                                break;
                            // Uses the seller call name from the application object in the waiting
                            // text.
                            case 0://等待卖家确认
                                revisedPriceLayout.setVisibility(View.GONE);
                                bottomBtn1.setEnabled(false);
                                bottomBtn1.setVisibility(View.VISIBLE);
                                bottomBtn2.setVisibility(View.GONE);
                                bottomBtn1.setBackgroundResource(R.color.white);
                                bottomBtn1.setText("等待" + ZfwApplication.getInstance().getSellerCallNumber() + "确认");
                                break;
                            case 2: //未付款，待支付
                                // When price is 0 the button label is left as updatePayLayout
                                // wrote it earlier in this same pass, if it wrote one.
                                needPay = true;
                                bottomBtn1.setVisibility(View.GONE);
                                bottomBtn2.setVisibility(View.VISIBLE);
                                revisedPriceLayout.setVisibility(View.GONE);
                                if (price > 0) {
                                    bottomBtn2.setText("合计   ￥ " + fee + "   去付款");
                                }
                                if (autoOpera) {
                                    // performClick runs the bottomBtn2 handler, which in status 2
                                    // opens or creates the pay popup.
                                    bottomBtn2.performClick();
                                }
                                break;
                            case 1: //交易中
                                switch (detailStatus.getPhaseStatus()) {//阶段状态
                                    case 0://阶段还未付款
                                        // A positive fee means the current phase is payable. A
                                        // zero or unparsed fee is shown as waiting for the seller
                                        // to change the price.
                                        if (price > 0) {
                                            needPay = true;
                                            bottomBtn1.setVisibility(View.GONE);
                                            revisedPriceLayout.setVisibility(View.GONE);
                                            bottomBtn2.setVisibility(View.VISIBLE);
                                            bottomBtn2.setText("合计" + "  ￥ " + fee + "  去付款");
                                            if (autoOpera) {
                                                bottomBtn2.performClick();
                                            }
                                            // Shown only after a confirm from the confirm row. For
                                            // example, currentPhase 2 asks whether to pay phase 2
                                            // now that phase 1 is finished. If the dialog is
                                            // closed without the positive button, revisedPending
                                            // stays true and the prompt returns on the next load
                                            // in this state.
                                            if (revisedPending && phaseItems.size() >= currentPhase) {
                                                //提示买家
                                                dialogUtils.buildConfirmDialog("阶段" + (currentPhase - 1) + "服务已全部结束，是否立即支付阶段"
                                                        + currentPhase + "服务费用？").onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                                        //重新状态控制
                                                        revisedPending = false;
                                                        bottomBtn2.performClick();
                                                    }
                                                }).build();
                                                dialogUtils.showDialog();
                                            }
                                        } else {//处于待修改价格状态
                                            bottomBtn1.setEnabled(false);
                                            bottomBtn1.setVisibility(View.VISIBLE);
                                            bottomBtn2.setVisibility(View.GONE);
                                            revisedPriceLayout.setVisibility(View.GONE);
                                            bottomBtn1.setBackgroundResource(R.color.white);
                                            bottomBtn1.setText("等待" + ZfwApplication.getInstance().getSellerCallNumber() + "修改价格");
                                        }
                                        break;
                                    case 1://已接受/未完成
                                        bottomBtn1.setEnabled(false);
                                        bottomBtn1.setVisibility(View.VISIBLE);
                                        bottomBtn2.setVisibility(View.GONE);
                                        revisedPriceLayout.setVisibility(View.GONE);
                                        bottomBtn1.setBackgroundResource(R.color.white);
                                        bottomBtn1.setText("等待完成" + phaseText + "服务");
                                        break;
                                    case 2: //等待买家确认接受
                                        bottomBtn1.setVisibility(View.GONE);
                                        bottomBtn2.setVisibility(View.GONE);
                                        // Shows the confirm row and makes it clickable; with
                                        // autoOpera, performClick opens its confirm dialog.
                                        revisedPriceLayout.setVisibility(View.VISIBLE);
                                        revisedPriceLayout.setClickable(true);
                                        orderTipTv.setText("确认接受" + phaseText + "服务");
                                        if (autoOpera) {
                                            revisedPriceLayout.performClick();
                                        }
                                        break;
                                }
                                break;
                            case 3: //评价
                                // The comment action: tapping bottomBtn2 in status 3 opens the
                                // comment page.
                                revisedPriceLayout.setVisibility(View.GONE);
                                bottomBtn1.setVisibility(View.GONE);
                                bottomBtn2.setVisibility(View.VISIBLE);
                                bottomBtn2.setText("发表评价");
                                if (autoOpera) {
                                    bottomBtn2.performClick();
                                }
                                break;
                        }
                        // Decided after the switch, because only the payable branches set needPay.
                        if (needPay) {
                            reminderTv.setText(R.string.order_detail_payment_service);
                        } else {
                            reminderTv.setText(R.string.order_detail_security_service);
                        }
                    }
                }
            }
        } else if (requestId == confirmRequestId) {//确认接受服务
            // revisedPending, set when the dialog was accepted, is still true here, so the
            // reloaded detail can prompt for the next phase.
            ToastHelper.showToast(OrderDetailForBuyerActivity.this, "您已确认接受订单");
            reloadOrderDetail();
        } else if (requestId == payRequestId) {
            // The server-side pay request has succeeded, so the popup's own payment starts.
            // payPopup is non-null here because requestPayOrder is reached only from onPayAction
            // and onPayRetry, which both check it.
            payPopup.pay(orderId);
        }
    }

    /**
     * Maps priceType and phase count to the visibility argument of updatePayLayout. Type 0 with
     * several phases passes VISIBLE, type 3 with several phases passes GONE, and types other than
     * 0, 2 and 3 change nothing. For example, type 3 with one phase passes VISIBLE and shows only
     * the full-payment row, priced at phasePrice.
     */
    private void updateStageVisibility(int priceType) {
        switch (priceType) {
            case 0:
                if (phaseList.size() > 1) {
                    updatePayLayout(View.VISIBLE, priceType);
                } else {
                    updatePayLayout(View.GONE, priceType);
                }
                break;
            case 2:
                updatePayLayout(View.GONE, priceType);
                break;
            case 3://阶段报价
                //阶段化服务
                if (phaseList.size() > 1) {
                    updatePayLayout(View.GONE, priceType);
                } else {//一阶段服务按照全款支付来处理
                    updatePayLayout(View.VISIBLE, priceType);
                }
                break;
        }
    }

    /**
     * sid is a View visibility constant whose meaning depends on the type. For type 2 it is
     * applied to the full-payment row and stage payment is preselected. For type 3, VISIBLE keeps
     * only the full row and GONE keeps only the stage row. For type 0 it is applied to the stage
     * row while the full row stays visible.
     */
    public void updatePayLayout(int sid, int priceType) {
        if (priceType == 2) {
            rv_all_pay.setVisibility(sid);
            stagPayLayout.setVisibility(View.VISIBLE);
            showStagPayment(phasePrice);
        } else {
            if (priceType == 3) {
                if (sid == View.VISIBLE) {
                    rv_all_pay.setVisibility(sid);
                    stagPayLayout.setVisibility(View.GONE);
                    // One phase prices the full payment at phasePrice, otherwise at totalPrice;
                    // updateTotalPrice may still switch to stage mode.
                    updateTotalPrice(phaseList.size() == 1 ? phasePrice : totalPrice);
                } else if (sid == View.GONE) {
                    rv_all_pay.setVisibility(sid);
                    stagPayLayout.setVisibility(View.VISIBLE);
                    showStagPayment(phasePrice);
                }
            } else if (priceType == 0) {
                rv_all_pay.setVisibility(View.VISIBLE);
                stagPayLayout.setVisibility(sid);
                // With type 0, several phases and defaultPayWay 1, updateTotalPrice replaces this
                // totalPrice with phasePrice and selects stage mode.
                updateTotalPrice(totalPrice);
            }
        }
    }

    @Override
    public void onError(int requestId, String message, int errorCode, String detailMessage) {
        // Handles a failure of any of the three requests the same way: it closes any dialog and
        // the loading view and leaves the views as they were.
        super.onError(requestId, message, errorCode, detailMessage);
        dialogUtils.dismissDialog();
        hideLoading();
    }

    void requestOrderDetail(String orderId) {
        // Registers this activity under a tag made of the class's simple name and the service path
        // before sending, so the result comes back through onSuccess2 or onError.
        if (!RequestRegistry.getInstance().hasCallback(detailRequestId)) {
            String registerTag = this.getClass().getSimpleName() + "-OrderDetailService/orderDetail";
            RequestRegistry.getInstance().register(this, registerTag, new int[]{detailRequestId});
            ApiRequests requestManager = new ApiRequests();
            requestManager.orderDetail(detailRequestId, orderId);
        }
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        setTitleRes(R.string.order_detail);
        // The loading view shown here is hidden by onSuccess2 or onError.
        showLoading();
        // Subscribes to events delivered to onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        clickGuard = new ClickThrottle();
        dialogUtils = new DialogHelper(this);
        // Created before the stage adapter so that the adapter and onSuccess2 share the same list.
        phaseItems = new ArrayList<>();
        if (stagAdapter == null) {
            stagAdapter = new StagPayAdapter(this, phaseItems);
            stagListView.setAdapter(stagAdapter);
        }

        orderId = getIntent().getStringExtra("orderId");
        // Defaults to false, so nothing is clicked automatically unless the launcher asks for it.
        autoOpera = getIntent().getBooleanExtra("orderOpera", false);
        // An empty id shows a toast and finishes the activity.
        if (TextUtils.isEmpty(orderId)) {
            ToastHelper.showToast(OrderDetailForBuyerActivity.this, "订单不存在");
            finish();
        }
        requestOrderDetail(orderId);


    }

    /**
     * 确认接受服务
     */
    void requestConfirmOrder(String orderId) {
        // Same registration pattern as requestOrderDetail, under its own id and tag.
        if (!RequestRegistry.getInstance().hasCallback(confirmRequestId)) {
            String registerTag = this.getClass().getSimpleName() + "-OrderDetailService/confirmOrder";
            RequestRegistry.getInstance().register(this, registerTag, new int[]{confirmRequestId});
            ApiRequests requestManager = new ApiRequests();
            requestManager.confirmOrder(confirmRequestId, orderId);
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        //订单交易流水查看
        detailGoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!clickGuard.isFastClick()) {
                    // Before the first detail arrives, detailResponse is null and is passed as
                    // such to the record page.
                    if (recordBundle == null && recordIntent == null) {
                        recordBundle = new Bundle();
                        recordIntent = new Intent(OrderDetailForBuyerActivity.this, OrderDeailStateTransactionRecordActivity.class);
                    }
                    recordBundle.putSerializable("response", detailResponse);
                    recordIntent.putExtras(recordBundle);
                    startPage(recordIntent);
                }
            }
        });
        //联系卖家
        connectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens a chat only once seller info has given a positive sellerId.
                if (!clickGuard.isFastClick() && sellerId > 0) {
                    ConversationCreator starter = new ConversationCreator(OrderDetailForBuyerActivity.this);
                    starter.createConversation2(sellerId);
                }
            }
        });

        //打电话给卖家
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!clickGuard.isFastClick()) {
                    if (sellerMobile != null && !"".equals(sellerMobile.trim())) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sellerMobile));
                        startPage(intent);
                    } else {
                        ToastHelper.showToast(OrderDetailForBuyerActivity.this, "没有该号码");
                    }
                }
            }
        });
        //服务详情
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Acts only after a positive fuwuId has been loaded.
                if (!clickGuard.isFastClick() && fuwuId > 0) {
                    Intent intent = new Intent(OrderDetailForBuyerActivity.this, WebViewWithTitleActivity.class);
                    String url = ZfwApplication.getInstance().getAppConfig().getServiceDetailUrl();
                    // Without a configured address, a built-in format string is used; in both
                    // cases the %d placeholder is filled with fuwuId after trimming.
                    url = TextUtils.isEmpty(url) ? "http://m.market.example/item2/%d?from=app" : url;
                    intent.putExtra("url", String.format(url.trim(), fuwuId));
                    startPage(intent);

                    // Records a service-detail statistics event with source "other" and the
                    // service id.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(getString(R.string.hit_service_detail_key),
                            "other");
                    params.put(getString(R.string.hit_service_detail_id),
                            fuwuId + "");
                    StatisticsHelper.trackEvent(
                            getString(R.string.hit_service_detail), params);
                }
            }
        });

        //确认接受服务
        revisedPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!clickGuard.isFastClick()) {
                    String message = getString(R.string.order_detail_buyer_confirm_tip);
                    // Swaps the seller_default_call placeholder in the tip for the seller call
                    // name before the dialog is built.
                    if (message.contains(getString(R.string.seller_default_call))) {
                        message = message.replace(getString(R.string.seller_default_call), ZfwApplication.getInstance().getSellerCallNumber());
                    }
                    dialogUtils.buildConfirmDialog(message).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Set before sending so that the reload after a successful confirm can
                            // offer to pay the next phase.
                            revisedPending = true;
                            requestConfirmOrder(orderId);
                        }
                    }).build();
                    dialogUtils.showDialog();
                }
            }
        });
        //底部按钮区域
        bottomBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!clickGuard.isFastClick()) {
                    // Acts on orderStatus and phaseStatus from the last loaded detail; statuses
                    // without a case do nothing.
                    switch (orderStatus) {
                        case 2://付款
                            // The first tap only constructs the popup with rootLayout and
                            // registers this activity as its callback; later taps reuse it through
                            // show().
                            if (payPopup == null) {
                                payPopup = new PayPopup(OrderDetailForBuyerActivity.this, rootLayout);
                                payPopup.setCallback(OrderDetailForBuyerActivity.this);
                            } else {
                                payPopup.show();
                            }
                            break;
                        case 1://交易中
                            switch (phaseStatus) {
                                case 0: //未支付
                                    if (payPopup == null) {
                                        payPopup = new PayPopup(OrderDetailForBuyerActivity.this, rootLayout);
                                        payPopup.setCallback(OrderDetailForBuyerActivity.this);
                                    } else {
                                        payPopup.show();
                                    }
                                    break;
                                case 2://等待确认
                                    // Builds the same confirm dialog as the confirm row but leaves
                                    // revisedPending as it is.
                                    String message = getString(R.string.order_detail_buyer_confirm_tip);
                                    if (message.contains(getString(R.string.seller_default_call))) {
                                        message = message.replace(getString(R.string.seller_default_call), ZfwApplication.getInstance().getSellerCallNumber());
                                    }
                                    dialogUtils.buildConfirmDialog(message).onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            requestConfirmOrder(orderId);
                                        }
                                    }).build();
                                    dialogUtils.showDialog();
                                    break;
                            }
                            break;
                        case 3://发表评价
                            // Opened with request code 85; onActivityResult reloads when the page
                            // returns result code 85.
                            Intent intent = new Intent(OrderDetailForBuyerActivity.this, OrderCommentActivity.class);
                            intent.putExtra("orderId", orderId);
                            startPageForResult(intent, 85);
                            break;
                    }
                }
            }
        });
        //全款支付
        rv_all_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // This row and the stage row below skip the fast-click check.
                VdsAgent.onClick(this, v);
                // Selects full payment, labels the button with totalPrice and puts the stage
                // adapter in mode 1; requestPayOrder later reads allRadio.
                updatePaymentOptions(true, false, totalPrice, 1);
            }
        });
        //阶段化分开付款
        stagPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Selects stage payment at phasePrice and puts the adapter in mode 2.
                updatePaymentOptions(false, true, phasePrice, 2);
            }
        });
    }

    /**
     * 更新合计金额, 多阶段时按默认付款方式选中全款或阶段付款
     *
     * @param price
     */
    public void updateTotalPrice(String price) {
        // Full payment is the default (type 1). For example, with three phases, defaultPayWay 1,
        // totalPrice "900" and phasePrice "300", the label becomes "合计 ￥ 300 去付款" and the adapter
        // switches to mode 2.
        int type = 1;
        allRadio.setChecked(true);
        stagRadio.setChecked(false);
        if (phaseList.size() > 1) {
            switch (defaultPayWay) {
                case 1:
                    stagRadio.setChecked(true);
                    allRadio.setChecked(false);
                    type = 2;
                    price = phasePrice;
                    break;
                default:
                    stagRadio.setChecked(false);
                    allRadio.setChecked(true);
                    break;
            }
        }
        bottomBtn2.setText("合计   ￥ " + price + "   去付款");
        // The adapter is created in initListeners, so this check guards only against a call made
        // earlier than that.
        if (stagAdapter != null) {
            stagAdapter.setCheckMode(type);
            stagAdapter.notifyDataSetChanged();
        }
    }

    void reloadOrderDetail() {
        // Cleared first so that the reloaded detail never auto-clicks an action.
        autoOpera = false;
        requestOrderDetail(orderId);
        // The refresh event is posted only while user info exists.
        if (ZfwApplication.getInstance().getUserInfo() != null) {
            EventBus.getDefault().post(new OrderRefreshEvent());
        }
    }

    public void showStagPayment(String price) {
        // Always labels the button with the given price and selects stage mode 2, whatever
        // defaultPayWay is.
        bottomBtn2.setText("合计   ￥ " + price + "   去付款");
        stagRadio.setChecked(true);
        allRadio.setChecked(false);
        if (stagAdapter != null) {
            stagAdapter.setCheckMode(2);
            stagAdapter.notifyDataSetChanged();
        }
    }

    private void updatePaymentOptions(boolean showAll, boolean showStage, String price, int type) {
        allRadio.setChecked(showAll);
        stagRadio.setChecked(showStage);
        bottomBtn2.setText("合计   ￥ " + price + "   去付款");
        // Unlike the other selection methods, this one calls notifyDataSetInvalidated; it relies
        // on stagAdapter having been created in initListeners.
        stagAdapter.setCheckMode(type);
        stagAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onPayAction() {
        // Shows a loading dialog that cannot be cancelled. In status 2 the server-side pay request
        // goes first, and onSuccess2 then starts payPopup.pay; other statuses pay through the
        // popup directly.
        if (payPopup != null) {
            dialogUtils.buildLoadingDialog("正在处理...").cancelable(false).build();
            dialogUtils.showDialog();
            if (orderStatus == 2) {
                requestPayOrder();
            } else {
                payPopup.pay(orderId);
            }
        }
    }

    @Override
    public void showPayError(String msg) {
        // The dialog shown for payment is dismissed here and in onPaySuccess, onOrderPaid,
        // onPayFailed and onError. An empty message falls back to "支付失败".
        dialogUtils.dismissDialog();
        ToastHelper.showToast(this, TextUtils.isEmpty(msg) ? "支付失败" : msg);
    }

    @Override
    public void onPayRetry() {
        // Follows the same path as onPayAction, so a retry in status 2 sends the pay request
        // again, provided no callback is still registered for it.
        if (payPopup != null) {
            dialogUtils.buildLoadingDialog("正在处理...").cancelable(false).build();
            dialogUtils.showDialog();
            if (orderStatus == 2) {
                requestPayOrder();
            } else {
                payPopup.pay(orderId);
            }
        }
    }

    @Override
    public void onPaySuccess() {
        // Both success callbacks close the dialog and reload so the buttons reflect the new state.
        dialogUtils.dismissDialog();
        reloadOrderDetail();
    }

    @Override
    public void onOrderPaid() {
        dialogUtils.dismissDialog();
        reloadOrderDetail();
    }

    @Override
    public void onPayFailed() {
        dialogUtils.dismissDialog();
        ToastHelper.showToast(this, "支付失败");
    }

    public void requestPayOrder() {
        // Reuses the inherited requestManager, creating it when null, and passes the checked state
        // of the full-payment radio to payOrder2.
        if (!RequestRegistry.getInstance().hasCallback(payRequestId)) {
            String registerTag = this.getClass().getSimpleName() + "-OrderDetailService/payOrder";
            RequestRegistry.getInstance().register(this, registerTag, new int[]{payRequestId});
            if (requestManager == null) {
                requestManager = new ApiRequests();
            }
            requestManager.payOrder2(payRequestId, orderId, allRadio.isChecked());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handled request code reloads only when resultCode equals that same code; any other
        // result leaves the screen unchanged.
        switch (requestCode) {
            case 85:
                if (resultCode == 85) {
                    reloadOrderDetail();
                }
                break;
            case 86:
                if (resultCode == 86) {
                    reloadOrderDetail();
                }
                break;
            case 87:
                if (resultCode == 87) {
                    reloadOrderDetail();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout whose views initData looks up.
        bindLayout(R.layout.activity_order_buyer_details);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler makes a still-queued decor-view runnable skip its inner post.
        if (handler != null) {
            handler = null;
        }
        // Matches the register call in initListeners.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any dialog held by dialogUtils when the activity leaves the foreground.
        dialogUtils.dismissDialog();
    }

    /**
     * 收到订单事件后,重新加载订单详情
     *
     * @param note
     */
    public void onEventMainThread(NoteBean note) {
        // This EventBus naming convention delivers the event on the main thread. The order id is
        // replaced by the note, an empty note finishes the activity, and autoOpera is cleared
        // before requesting.
        if (note != null) {
            orderId = note.getNote();
            if (TextUtils.isEmpty(orderId)) {
                ToastHelper.showToast(OrderDetailForBuyerActivity.this, "订单不存在");
                finish();
            }
            autoOpera = false;
            requestOrderDetail(orderId);
        }
    }
}
