/*
 * Signs the app into IM through the Me tab, then signs the same account in through ImClient on a
 * second connection. The test waits for the app to start KickOutActivity, checks its text, and
 * taps its button. That tap must clear the stored user, open LoginActivity, and leave the Me tab
 * showing its empty view.
 */
package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;

import com.alibaba.wukong.auth.AuthService;
import com.selrovel.protocol.LWPManager;

import backend.ImClient;
import backend.ImServer;

public class KickOutTest extends AccountTest {
    @Test
    public void kickOutTellsTheUserAndClearsTheAccount() throws Exception {
        // Port 0 lets the OS pick a free port; the IM server is linked to this test's backend.
        ImServer im = ImServer.start(backend.server, 0);
        System.setProperty("lwp.server", im.uri());
        LWPManager.getInstance().heartbeat();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        logInFromMeTab(main);
        // The second sign-in below only takes effect once the app itself is signed in to IM.
        idleUntil(() -> AuthService.getInstance().isLogin());
        new ImClient(im, 1).close(); // the same account signs in on another device
        // The kick-out screen is started from the application rather than an activity, so the wait
        // watches the application's started activities.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toKick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KickOutActivity kick = Robolectric.buildActivity(KickOutActivity.class, toKick).setup().get();
        assertEquals(string(R.string.account_kikout), text(kick, R.id.kickout_tip_tv));
        kick.findViewById(R.id.kickout_btn).performClick();
        // The kick-out button clears the application's user before opening log-in.
        assertNull(ZfwApplication.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(kick).getNextStartedActivity().getComponent().getClassName());
        // Runs queued tasks so the Me tab has redrawn for the logged-out state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, meTab(main).findViewById(R.id.order_empty).getVisibility());
    }
}
