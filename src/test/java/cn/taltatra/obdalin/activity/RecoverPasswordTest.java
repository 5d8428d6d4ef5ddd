/*
 * Robolectric tests of password recovery, built on the AccountTest helpers. The first test hands
 * each started intent to the next built screen, going from log-in to find-password to
 * setting-password. It then logs in with the new password. The second test checks that two quick
 * send-code taps leave one SMS inbox observer registered.
 */
package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.taltatra.obdalin.R;

public class RecoverPasswordTest extends AccountTest {
    @Test
    public void recoverPasswordThenLogInWithTheNewOne() throws Exception {
        // The intent carries fromType 2, and the last assertion expects this log-in screen to end
        // with result code 99.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("fromType", 2)).setup().get();
        type(login, R.id.login_mobile_Edt, "13900000001");
        login.findViewById(R.id.login_find_password).performClick();
        // getNextStartedActivity takes the intent that the find-password link started, so the new
        // screen is built from what the log-in screen passed it.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        find.findViewById(R.id.send_code_Btn).performClick();
        // Waits until the button shows its resend countdown text before the code is typed.
        idleUntil(() -> text(find, R.id.send_code_Btn).endsWith("秒重新发送"));
        type(find, R.id.v_code_Edt, code("13900000001"));
        find.findViewById(R.id.next_Btn).performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line can still take
        // it.
        idleUntil(() -> shadowOf(find).peekNextStartedActivity() != null);
        SettingPasswordActivity set = Robolectric.buildActivity(SettingPasswordActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();
        type(set, R.id.v_password_Edt, "654321");
        set.findViewById(R.id.confirm_Btn).performClick();
        idleUntil(set::isFinishing);
        // Finishing the setting screen must also have finished the find screen, and the log-in
        // screen still holds the number typed at the start.
        assertTrue(find.isFinishing());
        assertEquals("13900000001", text(login, R.id.login_mobile_Edt));
        type(login, R.id.login_password_Edt, "654321");
        login.findViewById(R.id.login_Btn).performClick();
        idleUntil(login::isFinishing);
        assertEquals(99, shadowOf(login).getResultCode());
    }

    @Test
    public void aSecondSendCodeTapWatchesTheInboxOnce() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.find_mobile_Edt, "13900000001");
        find.findViewById(R.id.send_code_Btn).performClick();
        // The second tap comes before the looper is idled; the assertion below requires that it
        // adds no second content observer on the SMS URI.
        find.findViewById(R.id.send_code_Btn).performClick();
        idleUntil(() -> text(find, R.id.send_code_Btn).endsWith("秒重新发送"));
        assertEquals(1, shadowOf(find.getContentResolver()).getContentObservers(Uri.parse("content://sms")).size());
    }
}
