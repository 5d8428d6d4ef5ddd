/*
 * Checks the Me tab of TabMainActivity for two accounts. For 13900000001, a stale local name is
 * saved first, so seeing 王小明 shows that the header was refreshed from the server's person info.
 * That user has the go-shop row hidden, and the open-shop row starts WebViewWithTitleActivity with
 * the configured open-shop URL. For 13800000002, the go-shop row becomes visible and tapping it
 * shows a popup.
 */
package cn.taltatra.obdalin.profile;

import static cn.taltatra.obdalin.profile.Screens.latestPopup;
import static cn.taltatra.obdalin.profile.Screens.logIn;
import static cn.taltatra.obdalin.profile.Screens.text;
import static cn.taltatra.obdalin.profile.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.dbhelp.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Me tab: the header from the server's person info; open shop / my shop. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    @Rule public BackendRule backend = new BackendRule();

    /**
     * meTab builds and sets up a new main activity on each call and switches it to the Me tab. It
     * does not wait for any data.
     */
    private TabMainActivity meTab() {
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        tabs.findViewById(R.id.tab_me).performClick();
        return tabs;
    }

    @Test
    public void headerShowsThePersonInfoFromTheServerAndOpenShopOpensItsPage() throws Exception {
        logIn("13900000001");
        UserInfo stale = ZfwApplication.getInstance().getUserInfo();
        stale.setName("旧名字");
        stale.save();
        TabMainActivity tabs = meTab();
        // The name is waited for because the stale 旧名字 is what the header would show before the
        // server reply arrives.
        until(() -> "王小明".equals(text(tabs, R.id.tv_name)));
        assertEquals("创始人", text(tabs, R.id.tv_job));
        assertEquals("小明科技", text(tabs, R.id.tv_company));
        assertEquals(View.GONE, tabs.findViewById(R.id.rv_me_go_shop).getVisibility());
        tabs.findViewById(R.id.rv_me_open_shop).performClick();
        Intent web = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WebViewWithTitleActivity.class.getName(), web.getComponent().getClassName());
        // The URL is compared with the app config's value rather than a fixed string, so it
        // follows whatever the config holds.
        assertEquals(ZfwApplication.getInstance().getAppConfig().getOpenShopUrl(), web.getStringExtra("url"));
    }

    @Test
    public void sellerWithoutTheSellerAppGetsTheGuide() throws Exception {
        logIn("13800000002");
        TabMainActivity tabs = meTab();
        // The go-shop row turns visible only after the user's data loads, so the test waits for it
        // before tapping.
        until(() -> tabs.findViewById(R.id.rv_me_go_shop).getVisibility() == View.VISIBLE);
        tabs.findViewById(R.id.rv_me_go_shop).performClick();
        assertTrue(latestPopup().isShowing());
    }
}
