/*
 * Drives a buyer's order flow against the BackendRule under Robolectric. The @Before step logs in
 * through ApiRequests and stores the session in ZfwApplication, so every screen starts with a
 * logged-in user. Each test then opens service 101, moves to its buy screen and submits a demand
 * text. One test follows the new order into the order tab. The other checks the blank and
 * too-short demand toasts, then checks that a second order for the same service brings up a prompt
 * that opens the order already in progress.
 */
package cn.taltatra.obdalin.browse;

import static cn.taltatra.obdalin.browse.HomeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.BuyDetailsActivity;
import cn.taltatra.obdalin.activity.OrderDetailForBuyerActivity;
import cn.taltatra.obdalin.activity.ServiceDetailsActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obdalin.idl.login.AppLoginProto;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A logged-in buyer opens a service and orders it: the demand text checks, the order, the repeat-order answer. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Rule public BackendRule backend = new BackendRule();

    @Before
    public void logIn() throws Exception {
        // A one-element array lets the anonymous callback hand the login reply back to this
        // method, because an inner class can only capture effectively final locals.
        AppLoginProto.UserInfo[] user = new AppLoginProto.UserInfo[1];
        int id = RequestRegistry.generateId();
        // The callback is registered under a fresh id before the request is sent with that same
        // id, so the reply and the callback share one key.
        RequestRegistry.getInstance().register(new RequestCallback() {
            public void onSuccess2(int requestId, Object data) {
                user[0] = ((AppLoginProto.PasswordLoginResponse) data).getUserInfo();
            }

            // Errors are ignored here, so a failed login shows up only as the await below not
            // being met.
            public void onError(int requestId, String title, int code, String message) {
            }
        }, "", id);
        new ApiRequests().passwordLogin(id, "13900000001", "123456", "");
        await(() -> user[0] != null);
        // Only the user id, sid and token are copied into the app's UserInfo. Every other profile
        // field stays unset.
        UserInfo info = new UserInfo();
        info.setUserId(user[0].getId());
        info.setSid(user[0].getSid());
        info.setToken(user[0].getToken());
        ZfwApplication.getInstance().setUserInfo(info);
    }

    /**
     * buy opens service 101, taps its buy row and builds BuyDetailsActivity from the intent the
     * details screen started. It returns only once the recommend text is non-empty, so the service
     * data has loaded before any submit.
     */
    private BuyDetailsActivity buy() throws Exception {
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceDetailsActivity.class).putExtra("id", 101)).setup().get();
        details.findViewById(R.id.rv_item_detail_buy).performClick();
        BuyDetailsActivity buy = Robolectric.buildActivity(BuyDetailsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        await(() -> ((android.widget.TextView) buy.findViewById(R.id.tv_buydetails_recommend_content)).getText().length() > 0);
        return buy;
    }

    /**
     * submit only fills the demand field and taps commit. The checks, toasts and network call are
     * left to the activity, and callers wait for the outcome themselves.
     */
    private void submit(Activity buy, String demand) {
        ((EditText) buy.findViewById(R.id.buy_dEt)).setText(demand);
        buy.findViewById(R.id.tv_commit).performClick();
    }

    @Test
    public void aServiceIsOrderedFromItsPage() throws Exception {
        BuyDetailsActivity buy = buy();
        submit(buy, "请帮我注册一家科技公司，注册资本一百万，地址在上海浦东。");
        // lv_wait_confirm turning visible is what marks the order as accepted.
        await(() -> buy.findViewById(R.id.lv_wait_confirm).getVisibility() == View.VISIBLE);
        // the new order is in the order tab (in progress)
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        main.findViewById(R.id.tab_order).performClick();
        // The order list is found by scanning every fragment for a view holding
        // order_recycler_view, because the tab's fragment is not looked up by tag. The expected
        // count of 2 includes the new order.
        await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                View list = f.getView() == null ? null : f.getView().findViewById(R.id.order_recycler_view);
                if (list != null && ((RecyclerView) list).getAdapter().getItemCount() == 2) return true;
            }
            return false;
        });
    }

    @Test
    public void theDemandTextIsCheckedAndARepeatOrderOffersTheOpenOne() throws Exception {
        BuyDetailsActivity buy = buy();
        // A single space is refused with the fill-in message, so blank text counts as empty.
        submit(buy, " ");
        assertEquals("请填写需求描述", ShadowToast.getTextOfLatestToast());
        // This text is 6 characters, short of the more-than-20 rule in the toast. The accepted
        // text below is 28 characters.
        submit(buy, "注册一家公司");
        assertEquals("需求描述应大于20字", ShadowToast.getTextOfLatestToast());
        submit(buy, "请帮我注册一家科技公司，注册资本一百万，地址在上海浦东。");
        await(() -> buy.findViewById(R.id.lv_wait_confirm).getVisibility() == View.VISIBLE);

        // A second buy screen for the same service is opened while the first order is still open.
        BuyDetailsActivity again = buy();
        submit(again, "请帮我再注册一家科技公司，注册资本两百万，地址在上海浦东。");
        // The dialog on screen now is kept so the wait can tell when a newer one, the repeat-order
        // prompt, has replaced it.
        android.app.Dialog processing = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != processing);
        assertEquals(again.getString(R.string.buydetails_repeat_order),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the prompt must start the buyer's order detail screen with a non-empty
        // orderId extra.
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(OrderDetailForBuyerActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("orderId").length() > 0);
    }
}
