/*
 * Abstract base for the account tests: the Robolectric runner and the BackendServer rule apply to
 * every subclass. Its helpers type into and read views, read the latest MaterialDialog's message,
 * load string resources, and drive LoginActivity. code reaches into the server's private
 * accounts.codes map by reflection to get the code sent to a number. logInFromMeTab depends on
 * TabMainActivity opening LoginActivity when the Me tab is tapped while logged out.
 */
package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.fragment.MeFragment;

/** Steps through the account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTest {
    /**
     * code uses this field to reach the running server.
     */
    @Rule public BackendRule backend = new BackendRule();

    /** Like BackendRule.idleUntil, with the looper's clock moving so that the screens' delayed closes run. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Unlike BackendRule.idleUntil, this moves the looper clock 50 ms per round, so
            // delayed tasks also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // On failure the message is the latest dialog's text when that dialog is a MaterialDialog,
        // so the assertion shows what the screen reported.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog ? tip() : "", done.getAsBoolean());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String tip() {
        // Call only after a MaterialDialog is shown; any other latest dialog makes the cast fail.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The code the stand-in sent to the number. */
    String code(String mobile) {
        try {
            // Reads server.accounts.codes, a map from mobile to code; the result is null when no
            // code was sent to that number.
            Field f = backend.server.getClass().getDeclaredField("accounts");
            f.setAccessible(true);
            Object accounts = f.get(backend.server);
            Field codes = accounts.getClass().getDeclaredField("codes");
            codes.setAccessible(true);
            return ((Map<String, String>) codes.get(accounts)).get(mobile);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    static LoginActivity logIn(Intent intent, String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.login_mobile_Edt, mobile);
        type(login, R.id.login_password_Edt, password);
        // Only clicks; callers wait for the reply themselves.
        login.findViewById(R.id.login_Btn).performClick();
        return login;
    }

    /** Logs in from the Me tab and hands the result back to the main screen. */
    static void logInFromMeTab(TabMainActivity main) throws InterruptedException {
        main.findViewById(R.id.tab_me).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        // The intent opened from the Me tab carries fromType 2, and getIntExtra gives 0 if it is
        // absent.
        assertEquals(2, toLogin.getIntExtra("fromType", 0));
        LoginActivity login = logIn(toLogin, "13900000001", "123456");
        idleUntil(login::isFinishing);
        // LoginActivity finishes with result code 99, which is handed back unchanged.
        assertEquals(99, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(toLogin, 99, shadowOf(login).getResultIntent());
        // Runs the tasks queued by the result so the Me tab shows the user.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View meTab(TabMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        // Fails when no MeFragment has been added to the fragment manager.
        throw new AssertionError("no Me tab");
    }
}
