/*
 * Lets the seller confirm prices before accepting an order. With two or more entries in
 * "phaseList", each phase becomes a row; otherwise one service-price row holds "totalPrice". Row
 * names go to phaseNames and fields to priceEdits at the same index, and submit pairs them back
 * into FuwuPhaseActual entries for acceptOrder. Rows and validation come from
 * OrderModifyPriceActivity's static helpers, and a successful reply posts the order id on the
 * event bus.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.RemarkBean;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.ToastHelper;

import com.obdalin.idl.order.OrderDetail;
import com.obdalin.idl.order.OrderSeller;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 卖家接单: 确认服务价格 ("totalPrice") 或分阶段 ("phaseList") 各阶段的价格后 acceptOrder;
 * 成功后订单页 (RemarkBean) 重新加载
 */
public class OrderModifyServiceActivity extends BaseActivity {
    /**
     * Runs parallel to priceEdits: index i holds the name of the row whose price field is at index
     * i.
     */
    private final List<String> phaseNames = new ArrayList<>();
    private final List<EditText> priceEdits = new ArrayList<>();
    private String orderId;
    private int requestId = RequestRegistry.generateId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_order_price_list);
        setTitleRes(R.string.order_modify_service);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");
        List<OrderDetail.OrderDetailFuwuPhase> phaseList = (List<OrderDetail.OrderDetailFuwuPhase>) bundle.getSerializable("phaseList");
        LinearLayout rows = (LinearLayout) findViewById(R.id.price_rows_ll);
        // A null, empty or one-phase list all fall back to a single row named with the
        // service-price string.
        if (phaseList != null && phaseList.size() > 1) {
            for (OrderDetail.OrderDetailFuwuPhase phase : phaseList) {
                addRow(rows, phase.getName(), phase.getPrice());
            }
        } else {
            addRow(rows, getString(R.string.order_service_price), bundle.getString("totalPrice"));
        }
        TextView submit = (TextView) findViewById(R.id.price_submit_btn);
        submit.setText(R.string.order_modify_service);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void addRow(LinearLayout rows, String name, String price) {
        phaseNames.add(name);
        // Both lists grow together, and submit relies on matching indexes.
        priceEdits.add(OrderModifyPriceActivity.addPriceRow(this, rows, name, price));
    }

    /**
     * 单一价格同时放在 price; 分阶段时 price 为空, 价格随各阶段发送
     */
    private void submit() {
        List<String> prices = OrderModifyPriceActivity.typedPrices(this, priceEdits);
        if (prices == null) {
            return;
        }
        List<OrderSeller.FuwuPhaseActual> phases = new ArrayList<>();
        // typedPrices returns one price per field in order, so prices.size() equals
        // phaseNames.size() here.
        for (int i = 0; i < prices.size(); i++) {
            phases.add(OrderSeller.FuwuPhaseActual.newBuilder().setName(phaseNames.get(i)).setPrice(prices.get(i)).build());
        }
        // Example: one row typed "200" sends price "200" and one phase. Two phases at "100" and
        // "150" send price "" with both phases.
        String price = phases.size() == 1 ? phases.get(0).getPrice() : "";
        // Skips sending while a callback for this id is still registered, so double taps submit
        // once.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            showLoading();
            String tag = getClass().getSimpleName() + "-OrderSellerService/accept";
            RequestRegistry.getInstance().register(this, tag, new int[]{requestId});
            new ApiRequests().acceptOrder(requestId, orderId, price, phases);
        }
    }

    @Override
    public void onSuccess2(int id, Object object) {
        super.onSuccess2(id, object);
        hideLoading();
        if (id == requestId) {
            ToastHelper.showToast(this, R.string.order_accept_success);
            RemarkBean remarkBean = new RemarkBean();
            // The order id travels in the remark field of the posted event.
            remarkBean.setRemark(orderId);
            EventBus.getDefault().post(remarkBean);
            finish();
        }
    }
}
