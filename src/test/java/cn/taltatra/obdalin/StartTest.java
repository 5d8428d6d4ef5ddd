/*
 * Checks in a single Robolectric test that the launcher leads to TabMainActivity and that each tab
 * shows its fragment with content loaded from BackendServer. The home and classification tabs are
 * checked directly. Tapping the order tab while logged out opens LoginActivity instead, and its
 * result is handed back to the main screen before the order fragment is checked. shown maps the
 * pager's current page to its fragment through the adapter, and settle gives replies time to
 * arrive.
 */
package cn.taltatra.obdalin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.activity.WelcomeActivity;
import cn.taltatra.obdalin.fragment.ClassificationFragment;
import cn.taltatra.obdalin.fragment.HomeFragment;
import cn.taltatra.obdalin.fragment.MeFragment;
import cn.taltatra.obdalin.fragment.OrderFragment;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A fresh BackendServer is started for the test and stopped afterwards.
     */
    @Rule public BackendRule backend = new BackendRule();

    /** Launcher → TabMainActivity; each tab shows its fragment; the order tab asks for a log-in and then shows the orders. */
    @Test public void launcherReachesTheFourTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZfwApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("cn.taltatra.obdalin");
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // WelcomeActivity's recorded next intent is used to build TabMainActivity, as the real
        // launch would.
        TabMainActivity tab = Robolectric.buildActivity(TabMainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.homepage_viewpager);
        // Lets the home fragment's backend replies reach its views before they are checked.
        settle();
        assertEquals(HomeFragment.class, shown(tab, pager).getClass());
        // The pager holds four pages even though the test taps three tabs after home.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("商标注册", ((TextView) shown(tab, pager).getView().findViewById(R.id.label4_Tv)).getText().toString());

        tab.findViewById(R.id.tab_class).performClick();
        settle();
        assertEquals(ClassificationFragment.class, shown(tab, pager).getClass());
        assertEquals(4, ((ListView) shown(tab, pager).getView().findViewById(R.id.list_first_classification)).getCount());
        // The loading view must be hidden once the four list entries have arrived.
        assertFalse(shown(tab, pager).getView().findViewById(R.id.loadingLL).isShown());

        tab.findViewById(R.id.tab_order).performClick();
        Intent toLogin = shadowOf(tab).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The tap opens LoginActivity without moving the pager, which stays on page 1, the
        // classification tab.
        assertEquals(1, pager.getCurrentItem());
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((TextView) login.findViewById(R.id.login_mobile_Edt)).setText("13900000001");
        ((TextView) login.findViewById(R.id.login_password_Edt)).setText("123456");
        login.findViewById(R.id.login_Btn).performClick();
        // Waits at most 100 settle rounds for the log-in reply to finish the screen.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            settle();
        }
        // Delivers the log-in result to TabMainActivity, which then switches to the order
        // fragment.
        shadowOf(tab).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        settle();
        assertEquals(OrderFragment.class, shown(tab, pager).getClass());
        assertEquals(View.VISIBLE, shown(tab, pager).getView().findViewById(R.id.order_content_Ll).getVisibility());

        tab.findViewById(R.id.tab_me).performClick();
        settle();
        assertEquals(MeFragment.class, shown(tab, pager).getClass());
        assertEquals("王小明", ((TextView) shown(tab, pager).getView().findViewById(R.id.tv_name)).getText().toString());
    }

    static Fragment shown(TabMainActivity tab, ViewPager pager) {
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static void settle() throws InterruptedException {
        // 20 rounds of 50 ms looper time plus 50 ms real sleep, about one second each way, the
        // same as Start's settle.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
