/*
 * Hosts an OrderListFragment set up for the buyer side in the shared fragment container layout.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.fragment.OrderListFragment;

/**
 * 我买的: 买家的全部订单; 列表为空时的按钮以结果 88 返回
 */
public class OrderListForBuyerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_fragment_container);
        setTitleRes(R.string.order_for_buyer);
        // Added only on first creation, because a recreated activity gets the fragment back from
        // the fragment manager.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // isSeller false asks for the buyer's orders, and index 0 is passed as the starting
            // index.
            bundle.putBoolean("isSeller", false);
            bundle.putInt("index", 0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, OrderListFragment.newInstance(bundle)).commit();
        }
    }
}
