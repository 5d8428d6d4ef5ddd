package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.fragment.MeFragment;

public class KickOutClosedTest extends AccountTest {
    @Test
    public void kickOutWhileClosedIsToldOnTheNextStart() throws Exception {
        ZfwApplication app = ZfwApplication.getInstance();
        app.setUserInfo(new UserInfo());
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("com.alibaba.wukong.auth.LOGOUT"));
        Intent toWelcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, toWelcome).setup().get();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        Intent toKick = shadowOf(main).getNextStartedActivity();
        assertEquals(string(R.string.account_exception), toKick.getStringExtra("tiker"));
    }
}
