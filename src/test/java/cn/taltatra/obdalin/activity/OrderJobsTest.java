/*
 * Drives orders through the buyer and seller screens against BackendServer in one JVM, switching
 * accounts by logging in again through LoginActivity. placeOrder logs in as the buyer, orders a
 * service, and returns the new order number; accept logs in as the seller and submits one price
 * per phase; complete marks the phase in service as done. The tests then cover payment, buyer
 * confirmation, review, seller balance, the order list, refusal, repricing, price checks, a stale
 * action, and the logged-out case. until is the shared wait, failing with the latest toast so the
 * assertion shows the app's message.
 */
package cn.taltatra.obdalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.obdalin.idl.order.OrderDetail;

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
        // Polls for at most 20 seconds, running the main looper's ready tasks every 20 ms.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle, so work posted by the final check has run before the assertion.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** Logs in through the app's own log-in screen. */
    static void login(String mobile) {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_mobile_Edt)).setText(mobile);
        ((EditText) a.findViewById(R.id.login_password_Edt)).setText("123456");
        a.findViewById(R.id.login_Btn).performClick();
        // Waits for this mobile rather than for any user, so switching from the buyer to the
        // seller waits for the new account.
        until(() -> ZfwApplication.getInstance().getUserInfo() != null && mobile.equals(ZfwApplication.getInstance().getUserInfo().getMobile()));
    }

    static String toast() {
        // Runs queued tasks first, so a toast posted by the click is visible.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Activity open(Class<? extends Activity> screen, String no) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("orderId", no)).setup().get();
    }

    /** A user's pause: the screens ignore a second tap within a second (ClickThrottle). */
    static void pause() {
        try {
            // 1100 ms is just past the one-second window in which a second tap is ignored.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void confirmDialog() {
        // Waits until a MaterialDialog is showing, then taps its positive button.
        until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    static void payWithAlipayInPopup() {
        // The payment choice appears in a popup window, and the ali_pay_Txt entry in it is tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ali_pay_Txt).performClick();
    }

    /** The buyer orders a service through BuyDetails; its number read from the row of "我买的". */
    static String placeOrder(int fuwuId) {
        login("13900000001");
        Activity buy = Robolectric.buildActivity(BuyDetailsActivity.class, new Intent().putExtra("fuwuId", fuwuId)).setup().get();
        // The form is filled only after the service details have loaded and the loading view is
        // gone.
        until(() -> buy.findViewById(R.id.lv_loading).getVisibility() == View.GONE);
        ((EditText) buy.findViewById(R.id.buy_dEt)).setText("需要全程的服务，公司是小规模纳税人，请尽快联系我处理");
        buy.findViewById(R.id.tv_commit).performClick();
        until(() -> buy.findViewById(R.id.lv_wait_confirm).getVisibility() == View.VISIBLE);
        // This button starts a screen with the new order's number in its orderId extra.
        buy.findViewById(R.id.order_empty_btn).performClick();
        String no = shadowOf(buy).getNextStartedActivity().getStringExtra("orderId");
        Activity list = Robolectric.buildActivity(OrderListForBuyerActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.order_recycler_view);
        until(() -> {
            // Waits for more than one row, then taps row 0 and accepts only when it opens this
            // order; each tap consumes the started intent, so a retry starts fresh.
            if (rv.getChildCount() <= 1) {
                return false;
            }
            rv.getChildAt(0).performClick();
            return no.equals(shadowOf(list).getNextStartedActivity().getStringExtra("orderId"));
        });
        return no;
    }

    /** The seller accepts with the given prices, one per phase row. */
    static Activity accept(String no, String... prices) {
        // Every seller action logs in as 13800000002 first, replacing the buyer.
        login("13800000002");
        Activity seller = open(OrderDetailForSellerActivity.class, no);
        until(() -> "接受".equals(text(seller, R.id.order_bottom_btn2)));
        seller.findViewById(R.id.order_bottom_btn2).performClick();
        Activity accept = Robolectric.buildActivity(OrderModifyServiceActivity.class, shadowOf(seller).getNextStartedActivity()).setup().get();
        LinearLayout rows = (LinearLayout) accept.findViewById(R.id.price_rows_ll);
        // The screen shows one price row per phase, so the number of prices given must equal the
        // number of phases.
        assertEquals(prices.length, rows.getChildCount());
        for (int i = 0; i < prices.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.price_edt)).setText(prices[i]);
        }
        accept.findViewById(R.id.price_submit_btn).performClick();
        // The accept screen finishes once the server has taken the prices.
        until(accept::isFinishing);
        return seller;
    }

    /** The seller confirms the phase in service done. */
    static void complete(String no, String shown) {
        login("13800000002");
        Activity seller = open(OrderDetailForSellerActivity.class, no);
        until(() -> "确认完成服务".equals(text(seller, R.id.order_bottom_btn2)));
        seller.findViewById(R.id.order_bottom_btn2).performClick();
        confirmDialog();
        // The seller screen's title moves to the buyer-confirmation state once the completion
        // succeeds.
        until(() -> shown.equals(text(seller, R.id.order_button_title)));
    }

    @Test
    public void buyerAndSellerThroughTheWholeOrder() {
        // Service 102 has two phases, which is why accept takes two prices.
        String no = placeOrder(102);
        Activity seller = accept(no, "1000", "1500");
        until(() -> "等待买家付款".equals(text(seller, R.id.order_button_title)));
        // The total is the sum of the phase prices: 1000 + 1500 = 2500.00.
        assertEquals("合计 ¥2500.00", text(seller, R.id.order_button_tip));

        login("13900000001");
        // With a null status the first payment attempt fails and shows 支付失败.
        PayTask.setResultStatusForTest(null);
        Activity buyer = open(OrderDetailForBuyerActivity.class, no);
        until(() -> text(buyer, R.id.order_bottom_btn2).contains("2500.00"));
        buyer.findViewById(R.id.order_bottom_btn2).performClick();
        payWithAlipayInPopup();
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // With the status set to "9000" the second attempt goes through and the order moves to
        // waiting for phase 1.
        PayTask.setResultStatusForTest("9000");
        pause();
        buyer.findViewById(R.id.order_bottom_btn2).performClick();
        payWithAlipayInPopup();
        until(() -> "等待完成阶段1服务".equals(text(buyer, R.id.order_bottom_btn1)));

        complete(no, "等待买家确认阶段1服务");
        login("13900000001");
        Activity buyer2 = open(OrderDetailForBuyerActivity.class, no);
        until(() -> "确认接受阶段1服务".equals(text(buyer2, R.id.order_tv_tip)));
        // On the buyer screen this view confirms acceptance of the completed phase; its
        // confirmation dialog follows.
        buyer2.findViewById(R.id.lv_revised_price).performClick();
        confirmDialog();
        // After confirmation the pay button shows the second phase's price, 1500.00.
        until(() -> "您已确认接受订单".equals(ShadowToast.getTextOfLatestToast()) && text(buyer2, R.id.order_bottom_btn2).contains("1500.00"));
        pause();
        // Here the next payment starts from a dialog, not a button tap, and then the popup
        // follows.
        confirmDialog();
        payWithAlipayInPopup();
        until(() -> "等待完成阶段2服务".equals(text(buyer2, R.id.order_bottom_btn1)));

        complete(no, "等待买家确认阶段2服务");
        login("13900000001");
        Activity buyer3 = open(OrderDetailForBuyerActivity.class, no);
        until(() -> "确认接受阶段2服务".equals(text(buyer3, R.id.order_tv_tip)));
        buyer3.findViewById(R.id.lv_revised_price).performClick();
        confirmDialog();
        // Once both phases are confirmed, the bottom button offers a review.
        until(() -> "发表评价".equals(text(buyer3, R.id.order_bottom_btn2)));
        pause();
        buyer3.findViewById(R.id.order_bottom_btn2).performClick();
        // The review screen is started for a result, so its intent is read from the for-result
        // list.
        Intent commentIntent = shadowOf(buyer3).getNextStartedActivityForResult().intent;
        Activity comment = Robolectric.buildActivity(OrderCommentActivity.class, commentIntent).setup().get();
        // The rating starts at 5.
        assertEquals(5, (int) ((RatingBar) comment.findViewById(R.id.comment_evaluate_Rb)).getRating());
        comment.findViewById(R.id.comment_Btn).performClick();
        // Empty review text is refused before the rating is checked.
        assertEquals("评价不能为空", toast());
        ((EditText) comment.findViewById(R.id.comment_Edt)).setText("服务很专业，记账报税都很及时");
        ((RatingBar) comment.findViewById(R.id.comment_evaluate_Rb)).setRating(1);
        ((RatingBar) comment.findViewById(R.id.comment_evaluate_Rb)).setRating(0);
        comment.findViewById(R.id.comment_Btn).performClick();
        assertEquals("请您给此次服务打分", toast());
        ((RatingBar) comment.findViewById(R.id.comment_evaluate_Rb)).setRating(4);
        comment.findViewById(R.id.comment_Btn).performClick();
        until(comment::isFinishing);
        // The review screen finishes with 85, which is passed back to the order screen.
        assertEquals(85, shadowOf(comment).getResultCode());
        shadowOf(buyer3).receiveResult(commentIntent, 85, null);
        until(() -> "订单已完成".equals(text(buyer3, R.id.order_bottom_btn1)));
        Activity service = Robolectric.buildActivity(ServiceDetailsActivity.class, new Intent().putExtra("id", 102)).setup().get();
        LinearLayout comments = (LinearLayout) service.findViewById(R.id.lv_servise_comment_content);
        until(() -> comments.getChildCount() == 1);
        // A rating of 4 shows the fourth star and hides the fifth.
        assertEquals(View.VISIBLE, comments.getChildAt(0).findViewById(R.id.iv_pingjia_04).getVisibility());
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.iv_pingjia_05).getVisibility());

        login("13800000002");
        Activity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        // The seller's balance holds both payments, 1000 + 1500 = 2500.00.
        until(() -> "2500.00".equals(text(balance, R.id.tv_RMB)));
        ListView log = (ListView) balance.findViewById(R.id.pullUp_details);
        // The first row of the balance log is the 1500.00 payment for phase 2.
        assertEquals("+1500.00", ((TextView) log.getAdapter().getView(0, null, log).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void myOrdersListTheBuyersOrdersAndOpenTheirScreens() {
        String first = placeOrder(101);
        placeOrder(102);
        Activity list = Robolectric.buildActivity(OrderListForBuyerActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.order_recycler_view);
        until(() -> rv.getChildCount() > 2);
        // The list holds three items for the two orders placed.
        assertEquals(3, rv.getAdapter().getItemCount());
        // Row 1 is the first order placed, still waiting for the seller to accept it.
        assertEquals("待接单", ((TextView) rv.getChildAt(1).findViewById(R.id.order_state_Txt)).getText().toString());
        rv.getChildAt(1).performClick();
        assertEquals(first, shadowOf(list).getNextStartedActivity().getStringExtra("orderId"));
    }

    @Test
    public void buyersScreenShowsTheOrderRecordAndCallsTheSeller() {
        String no = placeOrder(101);
        Activity buyer = open(OrderDetailForBuyerActivity.class, no);
        until(() -> "公司注册全程代办".equals(text(buyer, R.id.service_item_title_Tv)));
        assertEquals("订单已提交，等待卖家确认", text(buyer, R.id.tv_order_details));
        assertEquals("等待卖家确认", text(buyer, R.id.order_bottom_btn1));
        // Before the seller accepts, the buyer has no pay button.
        assertEquals(View.GONE, buyer.findViewById(R.id.order_bottom_btn2).getVisibility());
        buyer.findViewById(R.id.rv_details_go).performClick();
        Intent record = shadowOf(buyer).getNextStartedActivity();
        // The record screen is only built from the intent, which checks that it starts.
        Robolectric.buildActivity(OrderDeailStateTransactionRecordActivity.class, record).setup();
        pause();
        // Service 101 has one phase, so one price is given.
        accept(no, "800");
        login("13900000001");
        Activity buyer2 = open(OrderDetailForBuyerActivity.class, no);
        until(() -> text(buyer2, R.id.order_bottom_btn2).contains("800.00"));
        buyer2.findViewById(R.id.lv_order_detail_buyer_call).performClick();
        Intent dial = shadowOf(buyer2).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button dials the seller's number without placing the call.
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void sellerRefusesOneOrderAndChangesAnothersPrice() {
        String refused = placeOrder(101);
        String repriced = placeOrder(102);
        login("13800000002");
        Activity seller = open(OrderDetailForSellerActivity.class, refused);
        until(() -> "拒绝".equals(text(seller, R.id.order_bottom_btn1)));
        seller.findViewById(R.id.order_bottom_btn1).performClick();
        Intent refuseIntent = shadowOf(seller).getNextStartedActivityForResult().intent;
        Activity refuse = Robolectric.buildActivity(OrderRefuseBySellerActivity.class, refuseIntent).setup().get();
        refuse.findViewById(R.id.order_refuse_send).performClick();
        // An empty reason is refused with a toast before anything is sent.
        assertEquals(refuse.getString(R.string.order_detail_buyer_refuse_reason_tip), toast());
        ShadowLooper.idleMainLooper();
        ((EditText) refuse.findViewById(R.id.order_refuse_reason)).setText("档期已满");
        refuse.findViewById(R.id.order_refuse_send).performClick();
        until(refuse::isFinishing);
        // A refusal finishes with result 87; passing it back reloads the seller screen to the
        // closed state.
        assertEquals(87, shadowOf(refuse).getResultCode());
        shadowOf(seller).receiveResult(refuseIntent, 87, null);
        until(() -> "订单已关闭".equals(text(seller, R.id.order_bottom_btn1)));

        Activity seller2 = accept(repriced, "1000", "1500");
        until(() -> seller2.findViewById(R.id.lv_revised_price).getVisibility() == View.VISIBLE);
        seller2.findViewById(R.id.lv_revised_price).performClick();
        Intent priceIntent = shadowOf(seller2).getNextStartedActivityForResult().intent;
        Activity price = Robolectric.buildActivity(OrderModifyPriceActivity.class, priceIntent).setup().get();
        LinearLayout rows = (LinearLayout) price.findViewById(R.id.price_rows_ll);
        ((EditText) rows.getChildAt(1).findViewById(R.id.price_edt)).setText("2000");
        price.findViewById(R.id.price_submit_btn).performClick();
        until(price::isFinishing);
        // The price screen finishes with 86 once the server has taken the change.
        assertEquals(86, shadowOf(price).getResultCode());
        shadowOf(seller2).receiveResult(priceIntent, 86, null);
        until(() -> "合计 ¥3000.00".equals(text(seller2, R.id.order_button_tip)));

        login("13900000001");
        Activity buyer = open(OrderDetailForBuyerActivity.class, refused);
        until(() -> "订单已关闭".equals(text(buyer, R.id.order_bottom_btn1)));
        Activity buyer2 = open(OrderDetailForBuyerActivity.class, repriced);
        until(() -> text(buyer2, R.id.order_bottom_btn2).contains("3000.00"));
        OrderDetail.OrderDetailFuwuPhase second = (OrderDetail.OrderDetailFuwuPhase) ((ListView) buyer2.findViewById(R.id.lv_stag_list)).getAdapter().getItem(1);
        // The buyer sees the new price on the second phase row.
        assertEquals("2000.00", second.getPrice());
    }

    @Test
    public void sellersPricesAreCheckedAndAStaleActionIsRefused() {
        String no = placeOrder(102);
        login("13800000002");
        Activity seller = open(OrderDetailForSellerActivity.class, no);
        until(() -> "接受".equals(text(seller, R.id.order_bottom_btn2)));
        seller.findViewById(R.id.order_bottom_btn2).performClick();
        Intent acceptIntent = shadowOf(seller).getNextStartedActivity();
        Activity accept = Robolectric.buildActivity(OrderModifyServiceActivity.class, acceptIntent).setup().get();
        LinearLayout rows = (LinearLayout) accept.findViewById(R.id.price_rows_ll);
        ((EditText) rows.getChildAt(0).findViewById(R.id.price_edt)).setText("");
        accept.findViewById(R.id.price_submit_btn).performClick();
        // A blank price is refused locally with a toast.
        assertEquals(accept.getString(R.string.order_price_empty), toast());
        ((EditText) rows.getChildAt(0).findViewById(R.id.price_edt)).setText("900");
        accept.findViewById(R.id.price_submit_btn).performClick();
        until(accept::isFinishing);
        // A second accept screen built from the same intent acts on an order that has already
        // moved on, and the server refuses it.
        Activity stale = Robolectric.buildActivity(OrderModifyServiceActivity.class, acceptIntent).setup().get();
        stale.findViewById(R.id.price_submit_btn).performClick();
        until(() -> "订单状态已变化，请刷新".equals(ShadowToast.getTextOfLatestToast()));
        // A refused action leaves the screen open.
        assertTrue(!stale.isFinishing());
    }

    @Test
    public void loggedOutTheBuyersScreenOffersLogIn() {
        // No one has logged in, so the buyer screen starts LoginActivity instead of loading the
        // order.
        Activity buyer = open(OrderDetailForBuyerActivity.class, "202612130001");
        until(() -> shadowOf(buyer).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(buyer).getNextStartedActivity().getComponent().getClassName());
    }
}
