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

public class LogInTest extends AccountTest {
    @Test
    public void logInFromMeTabShowsTheUser() throws Exception {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        logInFromMeTab(main);
        assertEquals("13900000001", DataSupport.findFirst(UserInfo.class).getMobile());
        assertEquals("13900000001", ZfwApplication.getInstance().getUserPrefs().getString("mobile", ""));
        assertTrue(CookieManager.getInstance().getCookie(".webapp.example").contains("obdalin_member_sid"));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.homepage_viewpager)).getCurrentItem());
        assertEquals("王小明", ((TextView) meTab(main).findViewById(R.id.tv_name)).getText().toString());
    }
}
