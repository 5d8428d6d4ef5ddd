/*
 * Sends the logout broadcast while a user is set and checks that the app restarts at
 * WelcomeActivity. The next start of TabMainActivity then opens a screen whose tiker extra carries
 * the account_exception text.
 */
package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.dbhelp.UserInfo;

public class KickOutClosedTest extends AccountTest {
    @Test
    public void kickOutWhileClosedIsToldOnTheNextStart() throws Exception {
        ZfwApplication app = ZfwApplication.getInstance();
        // Gives the application a user before the broadcast arrives.
        app.setUserInfo(new UserInfo());
        // sendBroadcastSync delivers the broadcast before returning, so the started activity can
        // be read at once.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("com.alibaba.wukong.auth.LOGOUT"));
        Intent toWelcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, toWelcome).setup().get();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        Intent toKick = shadowOf(main).getNextStartedActivity();
        assertEquals(string(R.string.account_exception), toKick.getStringExtra("tiker"));
    }
}
