/*
 * Checks the account screens' input validation and the server's refusal messages; each expected
 * message is read from the latest MaterialDialog through AccountTest's helpers. In the first test
 * every check fires on the click itself, with no looper idling, so no request is sent. The second
 * test waits for replies from BackendServer and compares the dialog text with the server's own
 * messages.
 */
package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.taltatra.obdalin.R;

/** The input checks and the server's refusals on the account screens. */
public class AccountChecksTest extends AccountTest {
    @Test
    public void phoneAndPasswordChecksShowTheirTips() throws Exception {
        // Each row holds a mobile, a password and the expected tip: an empty number, a number
        // starting with 12, a ten-digit number, and a blank password.
        String[][] cases = {
                {"", "123456", string(R.string.registe_number_null_tip)},
                {"12900000001", "123456", string(R.string.login_mobile_error_tip)},
                {"1390000000", "123456", string(R.string.login_mobile_error_tip)},
                {"13900000001", " ", string(R.string.login_password_null_tip)},
        };
        for (String[] c : cases) {
            // Each case builds a new LoginActivity, so no state from an earlier case carries over.
            logIn(new Intent(), c[0], c[1]);
            assertEquals(c[2], tip());
        }
        // The mobile comes from the intent extra; with no code typed, the code tip appears before
        // the password tip.
        RegisteActivity registe = Robolectric.buildActivity(RegisteActivity.class, new Intent().putExtra("mobile", "13700000009")).setup().get();
        registe.findViewById(R.id.registe_Btn).performClick();
        assertEquals(string(R.string.login_vcode_null_tip), tip());
        type(registe, R.id.v_code_Edt, "1234");
        registe.findViewById(R.id.registe_Btn).performClick();
        assertEquals(string(R.string.login_password_null_tip), tip());
    }

    @Test
    public void serverRefusalsShowTheServersError() throws Exception {
        LoginActivity login = logIn(new Intent(), "13900000001", "wrong1");
        idleUntil(() -> "密码错误".equals(tip()));
        // A refused password leaves the log-in screen open.
        assertTrue(!login.isFinishing());
        RegisteActivity registe = Robolectric.buildActivity(RegisteActivity.class, new Intent().putExtra("mobile", "13900000001")).setup().get();
        registe.findViewById(R.id.send_code_Btn).performClick();
        idleUntil(() -> "该手机号已注册".equals(tip()));
        type(registe, R.id.registe_mobile_Edt, "13700000009");
        registe.findViewById(R.id.send_code_Btn).performClick();
        // code reads the server's stored code for this number, so a non-null value shows that
        // sending succeeded.
        idleUntil(() -> code("13700000009") != null);
        type(registe, R.id.v_code_Edt, "x");
        type(registe, R.id.v_password_Edt, "abc123");
        registe.findViewById(R.id.registe_Btn).performClick();
        idleUntil(() -> "验证码错误或已过期".equals(tip()));
        // After a wrong code, focus returns to the code field and the send button's text changes
        // to 重新发送.
        assertTrue(registe.findViewById(R.id.v_code_Edt).isFocused());
        assertEquals("重新发送", text(registe, R.id.send_code_Btn));
        // A number with no account is refused when a code is requested to reset the password.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, new Intent().putExtra("mobile", "13700000008")).setup().get();
        find.findViewById(R.id.send_code_Btn).performClick();
        idleUntil(() -> "该手机号未注册".equals(tip()));
    }
}
