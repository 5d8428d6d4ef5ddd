package cn.taltatra.obdalin.wukongim;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.LoginActivity;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.TextContentModel;
import com.selrovel.protocol.LWPManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.ImServer;

/** The backend and IM stand-ins, with the app's IM connection pointed at the latter. */
public abstract class ImTest {
    @Rule
    public BackendRule backend = new BackendRule();
    ImServer im;

    @Before
    public void startIm() throws Exception {
        // Port 0 picks a free port. The IM server is tied to the backend server of the rule above.
        im = ImServer.start(backend.server, 0);
        // Must be set before heartbeat, which reads the address when it connects.
        System.setProperty("lwp.server", im.uri());
        LWPManager.getInstance().heartbeat(); // the engine's alarm tick: connect to the server now named
    }

    @After
    public void stopIm() throws Exception {
        // Logging out before stopping keeps a signed-in account from carrying over into the next
        // test.
        AuthService.getInstance().logout();
        im.stop();
    }

    /** Runs the main looper with its clock moving (the SDK batches read marks on a 500 ms delay) until done, for at most 10 s. */
    static boolean await(Callable<Boolean> done) throws Exception {
        // idleMainLooper advances the clock 50 ms per round, so delayed posts such as the 500 ms
        // read marks come due. The sleep gives network threads time. Returns the last check
        // instead of failing, so callers assert.
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return done.call();
    }

    /** The buyer 13900000001 (user 1) logs in on the app's log-in screen, which signs in to the IM server. */
    static void signIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile_Edt)).setText("13900000001");
        ((EditText) login.findViewById(R.id.login_password_Edt)).setText("123456");
        login.findViewById(R.id.login_Btn).performClick();
        assertTrue(await(() -> AuthService.getInstance().isLogin()));
    }

    /** A text as an IM client sends it (a common message of its own). */
    static SendMessageModel textMessage(String cid, String text) {
        SendMessageModel m = new SendMessageModel();
        // nanoTime gives each message a distinct uuid within a run.
        m.uuid = "b" + System.nanoTime();
        m.conversationId = cid;
        m.type = 0;
        m.creatorType = 1;
        m.content = new ContentModel();
        // Content type 1 goes with textContent; ChatTest switches to 2 with photoContent for an
        // image.
        m.content.contentType = 1;
        m.content.textContent = new TextContentModel();
        m.content.textContent.text = text;
        return m;
    }
}
