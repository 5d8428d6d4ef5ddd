package cn.taltatra.obdalin.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.activity.UserInfoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the profile tests do on the screens: log in, wait for replies, read views, hand results back. */
class Screens {
    /**
     * Idles the main looper and then sleeps 20 ms each round, so replies from background threads
     * that post to the main thread get to run. After 1000 rounds (at least 20 s) it stops waiting
     * and fails the test rather than returning.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Logs in through the log-in screen, as a user would. */
    static void logIn(String mobile) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its views exist before
        // text is typed into them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile_Edt)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_Edt)).setText("123456");
        login.findViewById(R.id.login_Btn).performClick();
        // Log-in answers asynchronously. User info being set on the application is the sign that
        // the reply has been handled.
        until(() -> ZfwApplication.getInstance().getUserInfo() != null);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View page(FragmentActivity a, int index) {
        // index is a position in the fragment manager's list. get throws if fewer fragments are
        // attached, and the result is null for a fragment without a view.
        return a.getSupportFragmentManager().getFragments().get(index).getView();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Builds the screen the activity started for a result. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // The peek leaves the recorded start in place, so reply can still take it afterwards.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(type, request).setup().get();
    }

    /** Hands the answer of the screen started for a result back to the activity that started it. */
    static void reply(Activity from, Activity screen) {
        // getNextStartedActivityForResult consumes the recorded start, so call this once per start
        // and after started.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static UserInfoActivity openUserInfo() throws InterruptedException {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Returns only once the number field has text, which means the user data has arrived.
        until(() -> text(info, R.id.tv_number).length() > 0);
        return info;
    }
}
