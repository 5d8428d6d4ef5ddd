/*
 * Shows an order's transaction record, made of its list of process steps and a summary of the
 * ordered service, taken from an OrderDetail.OrderDetailResponse passed in the intent extras under
 * "response". initData looks up the views, initViews reads the extra and fills the views through
 * showOrderDetail, and initListeners makes the service block clickable. showOrderDetail stores the
 * service id in fuwuId, which the click handler later reads to build the service detail page URL
 * and open it in a web view activity.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.utils.ToastHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.order.OrderDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述:(订单状态,交易记录)
 */
public class OrderDeailStateTransactionRecordActivity extends BaseActivity {
    /**
     * Fixed at three slots, which is why showOrderDetail caps the number of shown tags at three.
     */
    private TextView[] labelViews = new TextView[3];
    private TextView priceView;
    private TextView titleView2;
    private TextView priceUpView;
    private LinearLayout labelLayout;
    private LinearLayout buyerServiceLayout;
    private LinearLayout stateListLayout;
    /**
     * Set only by showOrderDetail; it keeps its default of 0 when the response has no service
     * data, so the click handler then does nothing.
     */
    private int fuwuId;
    /**
     * Created on the first qualifying click and reused for later clicks, with only the "url" extra
     * overwritten each time.
     */
    private Intent intent;
    private Bundle bundle;
    private OrderDetail.OrderDetailResponse orderDetailResponse;

    @Override
    protected void initData() {
        super.initData();
        buyerServiceLayout = (LinearLayout) findViewById(R.id.order_buyer_service);
        titleView2 = (TextView) findViewById(R.id.service_item_title_Tv);
        priceView = (TextView) findViewById(R.id.service_item_price_Tv);
        priceUpView = (TextView) findViewById(R.id.service_item_price_up_Tv);
        labelLayout = (LinearLayout) findViewById(R.id.service_item_label_Ll);
        labelViews[0] = (TextView) findViewById(R.id.item_label1_Tv);
        labelViews[1] = (TextView) findViewById(R.id.item_label2_Tv);
        labelViews[2] = (TextView) findViewById(R.id.item_label3_Tv);
        stateListLayout = (LinearLayout) findViewById(R.id.order_state_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        // With no extras at all the screen stays open with its views unfilled; only a bundle
        // lacking a usable "response" leads to the toast and finish.
        if (bundle != null) {
            orderDetailResponse = (OrderDetail.OrderDetailResponse) bundle.getSerializable("response");
            if (orderDetailResponse != null) {
                showOrderDetail();
            } else {
                ToastHelper.showToast(this, "暂无交易记录");
                finish();
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        buyerServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only a positive service id opens the detail page, so a tap with id 0 is ignored.
                if (fuwuId > 0) {
                    if (intent == null) {
                        intent = new Intent(OrderDeailStateTransactionRecordActivity.this, WebViewWithTitleActivity.class);
                    }
                    String url;
                    url = ZfwApplication.getInstance().getAppConfig().getServiceDetailUrl();
                    // The configured URL is used when present; otherwise this fallback template
                    // with a %d placeholder for the id is used.
                    if (TextUtils.isEmpty(url)) {
                        url = "http://m.service-market.example/fuwu2/%d?from=app";
                    }
                    url = url.trim();
                    // The template's %d is replaced by the id, so with fuwuId 42 a template ending
                    // in "/%d?from=app" becomes "/42?from=app".
                    url = String.format(url, fuwuId);
                    intent.putExtra("url", url);
                    startPage(intent);

                    // Logs a service detail event with source "other" and the id as a string,
                    // after the page has been started.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(getString(R.string.hit_service_detail_key), "other");
                    map.put(getString(R.string.hit_service_detail_id), "" + fuwuId);
                    StatisticsHelper.trackEvent(getString(R.string.hit_service_detail), map);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_order_details_state_transaction_record);
        setTitleText("交易记录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (intent != null && bundle != null) {
            intent = null;
            bundle = null;
        }
    }

    /**
     * 交易记录和服务信息
     */
    private void showOrderDetail() {
        List<OrderDetail.OrderProcessRecord> orderProcessRecordList = orderDetailResponse.getOrderProcessRecordList();
        // Clearing first keeps repeated calls from stacking duplicate rows.
        stateListLayout.removeAllViews();
        int size = orderProcessRecordList.size();
        if (orderProcessRecordList != null && size > 0) {
            View view;
            //添加新view
            for (int i = 0; i < size; i++) {
            	OrderDetail.OrderProcessRecord record=orderProcessRecordList.get(i);
            	// A skipped null entry still uses up its index, so if the first entry is null, no
            	// row gets the current item layout.
            	if(record==null) continue;
                // The first record is shown with the current item layout and each later one with
                // the normal layout; both layouts use the same name and time view ids.
                if (i == 0) {
                    view = LayoutInflater.from(this).inflate(R.layout.activity_order_state_current_item, null);
                    ((TextView) view.findViewById(R.id.order_state_cur_item_name)).setText(record.getContent());
                    ((TextView) view.findViewById(R.id.order_state_cur_item_time)).setText(record.getTime());
                } else {

                    view = LayoutInflater.from(this).inflate(R.layout.activity_order_state_normal_item, null);
                    ((TextView) view.findViewById(R.id.order_state_cur_item_name)).setText(record.getContent());
                    ((TextView) view.findViewById(R.id.order_state_cur_item_time)).setText(record.getTime());
                }
                stateListLayout.addView(view);
            }
        }
        OrderDetail.OrderDetailFuwu orderDetailFuwu = orderDetailResponse.getOrderDetailFuwu();
        if (orderDetailFuwu != null) {
            fuwuId = orderDetailFuwu.getFuwuId();
            String title = orderDetailFuwu.getFuwuName();
            titleView2.setText(title);
            // A price type of 0 shows the fixed price and hides the "up" marker; any other value
            // shows the starting price with the marker visible.
            if (orderDetailFuwu.getPriceType() == 0) {
                String price = orderDetailFuwu.getPrice();
                priceView.setText(price);
                priceUpView.setVisibility(View.GONE);
            } else {
                String priceStart = orderDetailFuwu.getPriceStart();
                priceView.setText(priceStart);
                priceUpView.setVisibility(View.VISIBLE);
            }
        }
        int labelCount = orderDetailFuwu.getTagCount();
        // Limits the count to the three label views, so five tags show as three and two tags as
        // two.
        labelCount = labelCount > 3 ? 3 : labelCount;
        List<String> tagList = orderDetailFuwu.getTagList();
        if (tagList == null || labelCount <= 0) {
            labelLayout.setVisibility(View.GONE);
        } else {
            labelLayout.setVisibility(View.VISIBLE);
            // Label views past labelCount are left as the layout defines them and are not hidden
            // here.
            for (int i = 0; i < labelCount; i++) {
                labelViews[i].setVisibility(View.VISIBLE);
                labelViews[i].setText(tagList.get(i));
            }
        }
    }
}
