/*
 * Runs the app against local servers and prints what its screens show. main starts BackendServer
 * and ImServer on OS-chosen ports and publishes their addresses as system properties before
 * running Screens through JUnitCore, because the app code inside the Robolectric run reads those
 * properties. Screens follows the launcher to TabMainActivity, taps each remaining tab, logs in
 * when a tap opens a screen, and dumps the visible view tree. The process exit code reports
 * whether Screens passed.
 */
package cn.taltatra.obdalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.taltatra.obdalin.activity.TabMainActivity;

import com.alibaba.wukong.auth.AuthService;
import com.selrovel.protocol.LWPManager;

import backend.BackendServer;
import backend.ImServer;

import java.time.Duration;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start (README "Start"): the backend and IM stand-ins on free loopback ports, then, under
 * Robolectric, the real ZfwApplication and the launcher activity, which goes on to TabMainActivity;
 * prints what each of its tabs shows. The order and me tabs ask for a log-in first, which is done
 * on the real LoginActivity with a seeded buyer.
 */
public class Start {
    /**
     * java.util.logging holds loggers only weakly, so this static reference keeps the logger, and
     * the level set on it, from being collected.
     */
    static final Logger GRPC_LOG = Logger.getLogger("io.grpc");

    public static void main(String[] args) throws Exception {
        GRPC_LOG.setLevel(Level.SEVERE);
        // Port 0 lets the OS pick a free port; server.port() reports the one chosen.
        BackendServer server = new BackendServer(0, 0, "stubs/backend/seed.json").start();
        System.setProperty("obdalin.server.host", "127.0.0.1");
        // These properties must be set before JUnitCore starts Screens, or the app would not see
        // the ports.
        System.setProperty("obdalin.server.port", String.valueOf(server.port()));
        ImServer im = ImServer.start(server, 0);
        System.setProperty("lwp.server", im.uri());
        System.out.println("backend stand-in on 127.0.0.1:" + server.port() + ", IM stand-in on " + im.uri());
        // The tests run in this same JVM, so the servers and properties above stay live for them.
        boolean ok = JUnitCore.runClasses(Screens.class).wasSuccessful();
        im.stop();
        server.stop();
        // The exit code is 0 when Screens passed and 1 when any failure was recorded.
        System.exit(ok ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screens {
        @Test public void run() throws Exception {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // start also settles the looper, so WelcomeActivity has already queued its next
            // activity.
            Activity welcome = start(launch);
            System.out.println("application " + welcome.getApplication().getClass().getName() + ", launcher " + welcome.getLocalClassName());
            // Throws ClassCastException if the launcher opened anything other than
            // TabMainActivity.
            TabMainActivity tab = (TabMainActivity) start(shadowOf(welcome).getNextStartedActivity());
            show(tab);
            // The home tab is already showing, so only the other three are tapped.
            int[] tabs = {R.id.tab_class, R.id.tab_order, R.id.tab_me};
            for (int id : tabs) {
                System.out.println("\n> tap " + tab.getResources().getResourceEntryName(id));
                tab.findViewById(id).performClick();
                settle();
                // Taking the intent consumes it, so the next tab's check sees only what that tap
                // started.
                Intent opened = shadowOf(tab).getNextStartedActivity();
                if (opened != null) {
                    logIn(tab, opened);
                }
                show(tab);
            }
        }

        /** Logs in on the LoginActivity the tab opened and hands its result back to TabMainActivity. */
        static void logIn(TabMainActivity tab, Intent opened) throws Exception {
            Activity login = start(opened);
            System.out.println(login.getLocalClassName() + " opened; logging in as 13900000001");
            dump(login.findViewById(android.R.id.content), "  ");
            ((TextView) login.findViewById(R.id.login_mobile_Edt)).setText("13900000001");
            ((TextView) login.findViewById(R.id.login_password_Edt)).setText("123456");
            login.findViewById(R.id.login_Btn).performClick();
            // At most 100 settle rounds, about 100 seconds, waiting for the log-in reply to close
            // the screen.
            for (int i = 0; i < 100 && !login.isFinishing(); i++) {
                settle();
            }
            System.out.println(login.getLocalClassName() + (login.isFinishing() ? " closed" : " still open"));
            LWPManager.getInstance().heartbeat(); // the engine's alarm tick, which Robolectric does not fire
            // IM sign-in runs after the log-in screen closes, so it gets its own wait of up to 100
            // rounds.
            for (int i = 0; i < 100 && !AuthService.getInstance().isLogin(); i++) {
                settle();
            }
            System.out.println("IM signed in: " + AuthService.getInstance().isLogin());
            // Passes the log-in result to TabMainActivity as the answer to the intent it started,
            // which triggers its onActivityResult.
            shadowOf(tab).receiveResult(opened, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            settle();
        }

        static Activity start(Intent intent) throws Exception {
            // The activity class is read from the intent's component, so a component-less intent
            // would throw here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume, making it visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            settle();
            return controller.get();
        }

        /** Runs the main looper for a while so replies from the backend reach the screen. */
        static void settle() throws InterruptedException {
            // Each round moves the looper clock 50 ms and sleeps 50 ms of real time: 20 rounds
            // give about 1 s of both, so replies from network threads can be posted and run.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
        }

        static void show(TabMainActivity tab) {
            // ends the pager's page scroll, which a drawn frame would do (Robolectric draws none)
            ViewPager pager = (ViewPager) tab.findViewById(R.id.homepage_viewpager);
            pager.computeScroll();
            // The adapter's getItem is called for the current page, and only the fragment's class
            // name is used.
            Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            System.out.println("TabMainActivity, tab " + pager.getCurrentItem() + " " + shown.getClass().getSimpleName() + ":");
            dump(tab.findViewById(android.R.id.content), "  ");
        }

        /** Prints the views on screen: class, id name, text and state. */
        static void dump(View v, String indent) {
            // A view that is not visible, or has no visible area on screen, is skipped together
            // with its children.
            if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
            // Ids missing from resources make getResourceEntryName throw, and those ids are
            // printed as raw numbers instead.
            if (v.getId() > 0) {
                try {
                    line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (android.content.res.Resources.NotFoundException e) {
                    line.append(" #").append(v.getId());
                }
            }
            // Empty text is left out, and a hint is shown only when it is non-null.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                line.append(" \"").append(((TextView) v).getText()).append('"');
            }
            if (v instanceof TextView && ((TextView) v).getHint() != null) {
                line.append(" hint \"").append(((TextView) v).getHint()).append('"');
            }
            if (v instanceof CompoundButton) {
                line.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
            }
            if (v.isSelected()) {
                line.append(" [selected]");
            }
            if (!v.isEnabled()) {
                line.append(" [disabled]");
            }
            System.out.println(line);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    // Each level of children is indented two spaces deeper.
                    dump(((ViewGroup) v).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
