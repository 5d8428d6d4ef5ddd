/*
 * Checks BuyResultActivity without a backend: a buyState of -1 shows the failure title and a
 * buyState of 1 shows the success title. On the success screen, the bottom button starts a screen
 * whose orderId extra is the orderNo passed in, and then finishes the result screen. Both screens
 * are built from intents alone, so no network is needed.
 */
package cn.taltatra.obdalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.taltatra.obdalin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Own class: its ButterKnife click leaves ButterKnife's debounce shut for later tests in the same JVM. */
@RunWith(RobolectricTestRunner.class)
public class BuyResultActivityTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void buyResultShowsTheResultAndOpensTheOrder() {
        // The same orderNo is passed in both cases; only buyState chooses the title.
        Activity failed = Robolectric.buildActivity(BuyResultActivity.class, new Intent().putExtra("buyState", -1).putExtra("orderNo", "202612130001")).setup().get();
        assertEquals(failed.getString(R.string.buy_fail_tip), text(failed, R.id.order_empty_title_tv));
        Activity paid = Robolectric.buildActivity(BuyResultActivity.class, new Intent().putExtra("buyState", 1).putExtra("orderNo", "202612130001")).setup().get();
        assertEquals(paid.getString(R.string.buy_success_tip), text(paid, R.id.order_empty_title_tv));
        paid.findViewById(R.id.order_empty_btn).performClick();
        assertEquals("202612130001", shadowOf(paid).getNextStartedActivity().getStringExtra("orderId"));
        // Opening the order also finishes the result screen.
        assertTrue(paid.isFinishing());
    }
}
