/*
 * Builds one editable price row for each entry in the "priceList" extra and sends all typed prices
 * with modifyPrice when submit is tapped. priceEdits keeps the row fields in list order, so the
 * i-th price sent belongs to the i-th entry. The static helpers addPriceRow and typedPrices are
 * also used by OrderModifyServiceActivity. The reply reaches onSuccess2 through the
 * RequestRegistry entry registered under requestId.
 */
package cn.taltatra.obdalin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.ToastHelper;

import com.obdalin.idl.order.OrderDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家修改价格: "priceList" 的每个未付款阶段一个价格, 提交 modifyPrice, 成功以结果 86 返回
 */
public class OrderModifyPriceActivity extends BaseActivity {
    private final List<EditText> priceEdits = new ArrayList<>();
    private String orderId;
    /**
     * Fixed for each screen instance, so every submit and its reply share one id.
     */
    private int requestId = RequestRegistry.generateId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_order_price_list);
        setTitleRes(R.string.order_modify_price);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");
        List<OrderDetail.ModifyPriceShow> priceList = (List<OrderDetail.ModifyPriceShow>) bundle.getSerializable("priceList");
        LinearLayout rows = (LinearLayout) findViewById(R.id.price_rows_ll);
        for (OrderDetail.ModifyPriceShow price : priceList) {
            priceEdits.add(addPriceRow(this, rows, price.getName(), price.getPrice()));
        }
        TextView submit = (TextView) findViewById(R.id.price_submit_btn);
        submit.setText(R.string.order_modify_price);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** Adds a row to a price list (this screen's and the accepting one's): a name and its price, editable. */
    static EditText addPriceRow(Activity activity, LinearLayout rows, String name, String price) {
        // Inflated with attachToRoot false so the row takes the list's layout params, then added
        // with addView.
        View row = activity.getLayoutInflater().inflate(R.layout.item_order_price, rows, false);
        ((TextView) row.findViewById(R.id.price_name_tv)).setText(name);
        EditText edit = (EditText) row.findViewById(R.id.price_edt);
        edit.setText(price);
        rows.addView(row);
        return edit;
    }

    /** The price typed in each field, or null after saying that one is empty. */
    static List<String> typedPrices(Activity activity, List<EditText> edits) {
        List<String> prices = new ArrayList<>();
        for (EditText edit : edits) {
            // Surrounding spaces are dropped, so " 120 " is sent as "120". The first blank field
            // shows one toast and returns null, and nothing is sent.
            String price = edit.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                ToastHelper.showToast(activity, R.string.order_price_empty);
                return null;
            }
            prices.add(price);
        }
        return prices;
    }

    private void submit() {
        List<String> prices = typedPrices(this, priceEdits);
        if (prices == null) {
            return;
        }
        // While a callback is still registered for this id, nothing is sent again, so repeated
        // taps do not submit twice.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            showLoading();
            String tag = getClass().getSimpleName() + "-OrderSellerService/modifyPrice";
            RequestRegistry.getInstance().register(this, tag, new int[]{requestId});
            new ApiRequests().modifyPrice(requestId, orderId, prices);
        }
    }

    @Override
    public void onSuccess2(int id, Object object) {
        super.onSuccess2(id, object);
        // Loading is hidden for any reply, but only this request's success sets result 86 and
        // closes the screen.
        hideLoading();
        if (id == requestId) {
            ToastHelper.showToast(this, R.string.order_price_success);
            setResult(86);
            finish();
        }
    }
}
