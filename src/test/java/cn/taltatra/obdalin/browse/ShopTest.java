/*
 * Follows the path from a service page to its seller's shop under Robolectric. Service 101 loads
 * its title, its shop row starts ShopDetailsActivity with sellerId 2, and the shop screen then
 * shows the seller's name with this service as its recommendation.
 */
package cn.taltatra.obdalin.browse;

import static cn.taltatra.obdalin.browse.HomeTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.ServiceDetailsActivity;
import cn.taltatra.obdalin.activity.ShopDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A service's native page opens its seller's shop with the shop's services. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void aServicePageOpensItsShop() throws Exception {
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceDetailsActivity.class).putExtra("id", 101)).setup().get();
        // The wait for a non-empty title makes sure the service has loaded before the shop row is
        // tapped, so the started intent carries the loaded seller.
        TextView title = (TextView) details.findViewById(R.id.tv_title_detail);
        await(() -> title.getText().length() > 0);
        assertEquals("公司注册全程代办", title.getText().toString());
        details.findViewById(R.id.rv_item_detail_shop).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        // 0 is the fallback when the extra is absent, so a missing sellerId cannot pass as 2.
        assertEquals(2, intent.getIntExtra("sellerId", 0));

        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        // the section tabs answer a tap before the shop has loaded
        shop.findViewById(R.id.rv_shopdetails_fuwu_top).performClick();
        TextView name = (TextView) shop.findViewById(R.id.tv_shopdetails_name);
        await(() -> name.getText().length() > 0);
        assertEquals("李会计", name.getText().toString());
        // The recommend text is read without a wait of its own, so it must already be set once the
        // name has appeared.
        assertEquals("公司注册全程代办", ((TextView) shop.findViewById(R.id.tv_shopdetails_recommend_content)).getText().toString());
    }
}
