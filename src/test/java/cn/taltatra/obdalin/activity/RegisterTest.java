/*
 * Drives sign-up from start to finish. A number is typed on the login screen, and the register
 * link opens the registration screen with that intent. The test checks the agreement link, waits
 * for the SMS code countdown, then registers. Robolectric does not pass results between activities
 * built on their own, so the registration result is handed back to the login screen by hand. Login
 * must then close with code 99, and the application must hold the new number.
 */
package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;

public class RegisterTest extends AccountTest {
    @Test
    public void registerWithSmsCodeLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("fromType", 2)).setup().get();
        type(login, R.id.login_mobile_Edt, "13700000009");
        login.findViewById(R.id.login_registe).performClick();
        Intent toRegiste = shadowOf(login).getNextStartedActivity();
        RegisteActivity registe = Robolectric.buildActivity(RegisteActivity.class, toRegiste).setup().get();
        registe.findViewById(R.id.agreement_Tv).performClick();
        assertTrue(shadowOf(registe).getNextStartedActivity().getStringExtra("url").contains("protocol"));
        registe.findViewById(R.id.send_code_Btn).performClick();
        // The send button's text turns into a countdown ending "秒重新发送" once the code is requested,
        // so waiting for it also orders the disabled check after the request.
        idleUntil(() -> text(registe, R.id.send_code_Btn).endsWith("秒重新发送"));
        assertTrue(!registe.findViewById(R.id.send_code_Btn).isEnabled());
        type(registe, R.id.v_code_Edt, code("13700000009"));
        type(registe, R.id.v_password_Edt, "abc123");
        registe.findViewById(R.id.registe_Btn).performClick();
        idleUntil(registe::isFinishing);
        // receiveResult replays the request intent with the result code and data that
        // RegisteActivity set when it finished, as the system would.
        shadowOf(login).receiveResult(toRegiste, shadowOf(registe).getResultCode(), shadowOf(registe).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(99, shadowOf(login).getResultCode());
        assertEquals("13700000009", ZfwApplication.getInstance().getUserInfo().getMobile());
    }
}
