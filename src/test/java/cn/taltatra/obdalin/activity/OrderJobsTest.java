package cn.taltatra.obdalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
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

    static Activity open(Class<? extends Activity> screen, String no) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("orderId", no)).setup().get();
    }

    static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Presses the buyer's action button and pays with Alipay in the popup. */
    static void payWithAlipay(Activity buyer) {
        buyer.findViewById(R.id.order_bottom_btn2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ali_pay_Txt).performClick();
    }

    @Test
    public void buyerAndSellerThroughTheWholeOrder() {
        String no = placeOrder();
        login("13800000002");
        Activity seller = open(OrderDetailForSellerActivity.class, no);
        until(() -> "接受".equals(text(seller, R.id.order_bottom_btn2)));
        seller.findViewById(R.id.order_bottom_btn2).performClick();
        Intent ai = shadowOf(seller).getNextStartedActivity(); System.out.println("EXTRAS " + ai.getExtras().get("phaseList") + " " + ai.getExtras().get("totalPrice"));
        Activity accept = Robolectric.buildActivity(OrderModifyServiceActivity.class, ai).setup().get();
        LinearLayout rows = (LinearLayout) accept.findViewById(R.id.price_rows_ll);
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(0).findViewById(R.id.price_edt)).setText("1000");
        ((EditText) rows.getChildAt(1).findViewById(R.id.price_edt)).setText("1500");
        accept.findViewById(R.id.price_submit_btn).performClick();
        until(accept::isFinishing);
        until(() -> "等待买家付款".equals(text(seller, R.id.order_button_title)));
        assertEquals("合计 ¥2500.00", text(seller, R.id.order_button_tip));

        login("13900000001");
        PayTask.setResultStatusForTest(null);
        Activity buyer = open(OrderDetailForBuyerActivity.class, no);
        until(() -> buyer.findViewById(R.id.order_bottom_btn2).getVisibility() == View.VISIBLE);
        payWithAlipay(buyer);
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        PayTask.setResultStatusForTest("9000");
        payWithAlipay(buyer);
        until(() -> "等待完成阶段1服务".equals(text(buyer, R.id.order_bottom_btn1)));

        login("13800000002");
        Activity seller2 = open(OrderDetailForSellerActivity.class, no);
        until(() -> "确认完成服务".equals(text(seller2, R.id.order_bottom_btn2)));
        seller2.findViewById(R.id.order_bottom_btn2).performClick();
        confirmDialog();
        until(() -> "等待买家确认阶段1服务".equals(text(seller2, R.id.order_button_title)));

        login("13900000001");
        Activity buyer2 = open(OrderDetailForBuyerActivity.class, no);
        until(() -> "确认接受阶段1服务".equals(text(buyer2, R.id.order_tv_tip)));
        buyer2.findViewById(R.id.lv_revised_price).performClick();
        confirmDialog();
        until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && text(buyer2, R.id.order_bottom_btn2).contains("1500.00"));
        confirmDialog();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ali_pay_Txt).performClick();
        try { until(() -> "等待完成阶段2服务".equals(text(buyer2, R.id.order_bottom_btn1))); } catch (AssertionError e) { System.out.println("STATE " + text(buyer2, R.id.order_bottom_btn1) + "/" + buyer2.findViewById(R.id.order_bottom_btn1).getVisibility() + " " + text(buyer2, R.id.order_bottom_btn2) + "/" + buyer2.findViewById(R.id.order_bottom_btn2).getVisibility() + " dlg " + ShadowDialog.getLatestDialog().isShowing()); throw e; }
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
