/*
 * Checks two money screens for the account 13800000002. The balance screen must reach 0.00, show
 * its no-balance view, and its commit button must start a page carrying the balanceactivity extra.
 * The withdrawal form must show the holder's name and update the amount that arrives as the
 * entered amount changes.
 */
package cn.taltatra.obdalin.profile;

import static cn.taltatra.obdalin.profile.Screens.logIn;
import static cn.taltatra.obdalin.profile.Screens.text;
import static cn.taltatra.obdalin.profile.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.BalanceActivity;
import cn.taltatra.obdalin.activity.BalanceWithdrawDepositActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Balance (old GrpcController path) and the withdrawal form. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void balanceComesFromTheAccountAndWithdrawOpensItsPage() throws Exception {
        logIn("13800000002");
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        // The balance text is waited for because it only appears once the account data loads, and
        // a balance of 0.00 goes with the no-balance view being visible.
        until(() -> "0.00".equals(text(balance, R.id.tv_RMB)));
        assertEquals(View.VISIBLE, balance.findViewById(R.id.lv_no_balance).getVisibility());
        balance.findViewById(R.id.tv_commit).performClick();
        Intent web = shadowOf(balance).getNextStartedActivity();
        assertEquals("balanceactivity", web.getStringExtra("balanceactivity"));
    }

    @Test
    public void withdrawalFormShowsTheHolderAndWhatArrives() throws Exception {
        logIn("13800000002");
        BalanceWithdrawDepositActivity form = Robolectric.buildActivity(BalanceWithdrawDepositActivity.class).setup().get();
        assertEquals("李会计", text(form, R.id.tv_account_name));
        ((EditText) form.findViewById(R.id.et_bank_account)).setText("6222000011112222");
        ((EditText) form.findViewById(R.id.et_amount_drawn)).setText(".");
        assertEquals("0.00", text(form, R.id.tv_actual_to_account_details));
        ((EditText) form.findViewById(R.id.et_amount_drawn)).setText("100");
        // Entering 100 gives 94.0 arriving, so 6 is taken off. The formatting differs from the
        // 0.00 shown for input that does not parse.
        assertEquals("94.0", text(form, R.id.tv_actual_to_account_details));
    }
}
