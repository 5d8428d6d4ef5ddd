/*
 * Drives the profile screens under Robolectric against the backend that BackendRule runs, checking
 * what they do when a request goes wrong. Each test logs in, or deliberately does not, through the
 * Screens helpers, then clicks views and waits with until, which idles the main looper until a
 * condition holds and otherwise fails. The city test passes the profile's started-for-result
 * intent to SelectCityActivity with started and hands its answer back with reply. Between those
 * two steps it edits the server's seed data by reflection, so that the pick is refused.
 */
package cn.taltatra.obdalin.profile;

import static cn.taltatra.obdalin.profile.Screens.logIn;
import static cn.taltatra.obdalin.profile.Screens.openUserInfo;
import static cn.taltatra.obdalin.profile.Screens.reply;
import static cn.taltatra.obdalin.profile.Screens.started;
import static cn.taltatra.obdalin.profile.Screens.text;
import static cn.taltatra.obdalin.profile.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.activity.SelectCityActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.activity.UserInfoActivity;
import cn.taltatra.obdalin.dbhelp.UserInfo;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Error paths the profile jobs rest on: a refused save (a listed city the server no longer knows), a failed location, an expired session, no user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    /**
     * A fresh rule for each test. The city test changes the server it holds directly, through its
     * private seed field.
     */
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Returns the index of the first adapter item whose toString equals name. Nothing bounds the
     * loop, so name must be in the list.
     */
    private static int row(ListView list, String name) {
        int i = 0;
        while (!list.getAdapter().getItem(i).toString().equals(name)) {
            i++;
        }
        return i;
    }

    @Test
    public void refusedCityShowsTheServersMessageAndKeepsTheOldOne_failedLocationRowLocatesAgain() throws Exception {
        logIn("13900000001");
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.lv_area).performClick();
        SelectCityActivity city = started(info, SelectCityActivity.class);
        ListView list = (ListView) city.findViewById(android.R.id.list);
        String failed = city.getString(R.string.fail_locating);
        // Waits for the full city list, more than 30 rows, with row 1 showing the failed-location
        // text. Clicking row 1 is only tested from that state.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 30
                && list.getAdapter().getItem(1).toString().equals(failed));
        // Clicking the failed-location row starts locating again. The row shows is_locating at
        // once and falls back to fail_locating when locating fails again.
        list.performItemClick(null, 1, 1);
        assertEquals(city.getString(R.string.is_locating), list.getAdapter().getItem(1).toString());
        until(() -> list.getAdapter().getItem(1).toString().equals(failed));

        // Removes key "2" from the server's cities after the list has loaded. The pick of 安庆 that
        // follows is then refused by the server while the city still shows in the list.
        Field seed = backend.server.getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        ((JSONObject) seed.get(backend.server)).getJSONObject("cities").remove("2");
        int anqing = row(list, "安庆");
        list.performItemClick(null, anqing, anqing);
        // Delivers the city screen's result to the profile, which then tries to save the pick.
        reply(info, city);
        // The server's refusal text reaches the user as a toast, and tv_area keeps 北京, the area
        // held before the pick.
        until(() -> "城市不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("北京", text(info, R.id.tv_area));
    }

    @Test
    public void expiredSessionClosesTheProfileAndOpensLogIn() throws Exception {
        // Overwrites the saved token of the logged-in user, so the requests of a freshly built
        // UserInfoActivity use a token the server does not accept. The activity must then finish
        // itself and start LoginActivity.
        logIn("13900000001");
        UserInfo user = ZfwApplication.getInstance().getUserInfo();
        user.setToken("expired");
        user.save();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        until(info::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabWithoutUserOffersLogIn() {
        // No logIn here, so there is no user. Tapping the me tab must start LoginActivity instead
        // of opening a profile.
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        tabs.findViewById(R.id.tab_me).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }
}
