/*
 * Logs in from the Me tab and opens settings. The test checks that each web row opens a page with
 * an http URL and that the version check reports the latest version. It then logs out and confirms
 * it in three places: no user in the application, no UserInfo rows in LitePal, and the Me tab
 * showing its empty view. Logging in again from that view must restore the name, job and company
 * on the Me tab.
 */
package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.dbhelp.UserInfo;

public class SettingLogOutTest extends AccountTest {
    @Test
    public void settingsPagesAndLogOut() throws Exception {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        logInFromMeTab(main);
        meTab(main).findViewById(R.id.rv_me_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Each of the three rows must start WebViewWithTitleActivity with an http URL.
        for (int id : new int[]{R.id.zan_Rl, R.id.seller_guide_Rl, R.id.agreement_Rl}) {
            // Idling before each click runs the work the previous click queued, so each click
            // starts clean.
            shadowOf(Looper.getMainLooper()).idle();
            setting.findViewById(id).performClick();
            Intent web = shadowOf(setting).getNextStartedActivity();
            assertEquals(WebViewWithTitleActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url").startsWith("http"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.current_version_Rl).performClick();
        // The toast "已是最新版本" means the version check found nothing newer.
        idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.login_out_Ll).performClick();
        assertEquals(string(R.string.account_login_out_tip), tip());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(setting::isFinishing);
        assertNull(ZfwApplication.getInstance().getUserInfo());
        // DataSupport.count reads the LitePal table, so this shows the stored user row was deleted
        // as well as the in-memory one.
        assertEquals(0, DataSupport.count(UserInfo.class));
        assertEquals(View.VISIBLE, meTab(main).findViewById(R.id.order_empty).getVisibility());

        meTab(main).findViewById(R.id.empty_btn).performClick();
        LoginActivity again = logIn(shadowOf(main).getNextStartedActivity(), "13900000001", "123456");
        // Both must hold: the login screen closed, and the Me tab switched from its empty view
        // back to its content.
        idleUntil(() -> again.isFinishing() && meTab(main).findViewById(R.id.sv_myfragment).getVisibility() == View.VISIBLE);
        assertEquals("王小明", ((TextView) meTab(main).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("创始人", ((TextView) meTab(main).findViewById(R.id.tv_job)).getText().toString());
        assertEquals("小明科技", ((TextView) meTab(main).findViewById(R.id.tv_company)).getText().toString());
    }
}
