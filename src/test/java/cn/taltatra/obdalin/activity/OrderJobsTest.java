package cn.taltatra.obdalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    static void until(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** Logs in through the app's own log-in screen. */
    static void login(String mobile) {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_mobile_Edt)).setText(mobile);
        ((EditText) a.findViewById(R.id.login_password_Edt)).setText("123456");
        a.findViewById(R.id.login_Btn).performClick();
        until(() -> ZfwApplication.getInstance().getUserInfo() != null && mobile.equals(ZfwApplication.getInstance().getUserInfo().getMobile()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The buyer orders service 102 (two phases) through BuyDetails; its number read from "我买的". */
    static String placeOrder() {
        login("13900000001");
        Activity buy = Robolectric.buildActivity(BuyDetailsActivity.class, new Intent().putExtra("fuwuId", 102)).setup().get();
        until(() -> buy.findViewById(R.id.lv_loading).getVisibility() == View.GONE);
        ((EditText) buy.findViewById(R.id.buy_dEt)).setText("需要上半年和下半年的记账报税服务，公司是小规模纳税人");
        buy.findViewById(R.id.tv_commit).performClick();
        until(() -> buy.findViewById(R.id.lv_wait_confirm).getVisibility() == View.VISIBLE);
        Activity list = Robolectric.buildActivity(OrderListForBuyerActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.order_recycler_view);
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1 && rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailForBuyerActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("orderId");
    }

    @Test
    public void buyerAndSellerThroughTheWholeOrder() {
        String no = placeOrder();
        login("13800000002");
        Activity seller = Robolectric.buildActivity(OrderDetailForSellerActivity.class, new Intent().putExtra("orderId", no)).setup().get();
        until(() -> "接受".equals(text(seller, R.id.order_bottom_btn2)));
        seller.findViewById(R.id.order_bottom_btn2).performClick();
        Intent accept = shadowOf(seller).getNextStartedActivity();
        Activity modify = Robolectric.buildActivity(OrderModifyServiceActivity.class, accept).setup().get();
        modify.findViewById(R.id.price_submit_btn).performClick();
        until(() -> modify.isFinishing());
        until(() -> text(seller, R.id.order_bottom_btn2).isEmpty() || seller.findViewById(R.id.order_bottom_btn2).getVisibility() == View.GONE);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
