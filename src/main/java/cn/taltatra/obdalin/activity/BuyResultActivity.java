/*
 * Shows the outcome of a purchase from two intent extras, buyState and orderNo, and leads the user
 * on to that order's buyer detail screen. ButterKnife binds the views in initData, and this must
 * happen before initListeners reads the state and picks the icon, title, tip and button text. The
 * button and the Back key take the same path: open the order detail with the number, then close
 * this screen.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.view.Button;
import cn.taltatra.obdalin.view.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Describe:购买结果界面
 */
public class BuyResultActivity extends BaseActivity {
    @Bind(R.id.order_empty_icon_iv)
    ImageView orderEmptyIconIv;
    @Bind(R.id.order_empty_title_tv)
    TextView orderEmptyTitleTv;
    @Bind(R.id.order_empty_tip_tv)
    TextView orderEmptyTipTv;
    @Bind(R.id.order_empty_btn)
    Button orderEmptyBtn;

    private int buyState;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_buy_result_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        ButterKnife.bind(this);
        setTitleText("订单");

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // A missing buyState extra reads as 0 and falls into the default in-progress branch; -1
        // shows failure with the tip hidden, and 1 shows success.
        buyState = getIntent().getIntExtra("buyState", 0);
        orderNo = getIntent().getStringExtra("orderNo");

        switch (buyState) {
            case -1:
                orderEmptyIconIv.setImageResource(R.mipmap.icon_buy_fail);
                orderEmptyTitleTv.setText(R.string.buy_fail_tip);
                orderEmptyTipTv.setVisibility(View.GONE);
                orderEmptyBtn.setText(R.string.buy_fail_btn_tip);
                break;
            case 1:
                orderEmptyIconIv.setImageResource(R.mipmap.icon_buy_success);
                orderEmptyTitleTv.setText(R.string.buy_success_tip);
                orderEmptyTipTv.setText(R.string.buy_success_more_tip);
                orderEmptyBtn.setText(R.string.buy_success_btn_tip);
                break;
            default:
                orderEmptyIconIv.setImageResource(R.mipmap.icon_buy_ing);
                orderEmptyTitleTv.setText(R.string.buy_ing_tip);
                orderEmptyTipTv.setText(R.string.buy_ing_more_tip);
                orderEmptyBtn.setText(R.string.buy_fail_btn_tip);
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * Passes the order number as "orderId", which is null if the extra was absent, and finishes so
     * this screen is not returned to.
     */
    @OnClick(R.id.order_empty_btn)
    public void onClick() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderNo);
        intent.putExtras(bundle);
        intent.setClass(this, OrderDetailForBuyerActivity.class);
        startPage(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the button, so leaving with Back opens the order detail rather
        // than only closing this screen.
        orderEmptyBtn.performClick();
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the menu selection to VdsAgent before the default handling.
        VdsAgent.onOptionsItemSelected(this, item);
        return super.onOptionsItemSelected(item);
    }
}
