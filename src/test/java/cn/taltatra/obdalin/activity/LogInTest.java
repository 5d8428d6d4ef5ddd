/*
 * Logs in from the Me tab and checks that the account is stored in every place the app keeps it:
 * the UserInfo table, the user preferences, the web cookie jar, the pager page, and the Me tab's
 * name.
 */
package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;
import android.widget.TextView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.dbhelp.UserInfo;

public class LogInTest extends AccountTest {
    @Test
    public void logInFromMeTabShowsTheUser() throws Exception {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        logInFromMeTab(main);
        assertEquals("13900000001", DataSupport.findFirst(UserInfo.class).getMobile());
        assertEquals("13900000001", ZfwApplication.getInstance().getUserPrefs().getString("mobile", ""));
        // The web cookie store must hold the member session cookie set by log-in.
        assertTrue(CookieManager.getInstance().getCookie(".webapp.example").contains("obdalin_member_sid"));
        // After log-in the pager ends on page 3, the Me tab.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.homepage_viewpager)).getCurrentItem());
        assertEquals("王小明", ((TextView) meTab(main).findViewById(R.id.tv_name)).getText().toString());
    }
}
