package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;

public class KickOutTest extends AccountTest {
    @Test
    public void kickOutTellsTheUserAndClearsTheAccount() throws Exception {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        logInFromMeTab(main);
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("com.alibaba.wukong.auth.KICKOUT"));
        Intent toKick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KickOutActivity kick = Robolectric.buildActivity(KickOutActivity.class, toKick).setup().get();
        assertEquals(string(R.string.account_kikout), text(kick, R.id.kickout_tip_tv));
        kick.findViewById(R.id.kickout_btn).performClick();
        assertNull(ZfwApplication.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(kick).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, meTab(main).findViewById(R.id.order_empty).getVisibility());
    }
}
