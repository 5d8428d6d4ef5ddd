package cn.taltatra.obdalin.wukongim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.LoginActivity;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.selrovel.rpc.common.ServiceException;
import com.selrovel.protocol.LWPManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.ImClient;
import backend.ImServer;

/** Job 1: after the app log-in, ImLoginManager gets the IM parameters from the backend and signs in to the IM server; a forged signature is refused. */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {
    @Rule
    public BackendRule backend = new BackendRule();
    ImServer im;

    @Before
    public void startIm() throws Exception {
        im = ImServer.start(backend.server, 0);
        System.setProperty("lwp.server", im.uri());
        LWPManager.getInstance().heartbeat(); // the engine's alarm tick: connect to the server now named
    }

    @After
    public void stopIm() throws Exception {
        im.stop();
    }

    static boolean await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return done.call();
    }

    @Test
    public void appLoginSignsInToTheImServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile_Edt)).setText("13900000001");
        ((EditText) login.findViewById(R.id.login_password_Edt)).setText("123456");
        login.findViewById(R.id.login_Btn).performClick();
        assertTrue(await(() -> AuthService.getInstance().isLogin()));
        assertEquals(1, AuthService.getInstance().latestAuthInfo().getOpenId());
    }

    @Test
    public void aLoginWhoseSignatureDoesNotMatchIsRefused() throws Exception {
        ImClient seller = new ImClient(im, 2);
        AdvancedLoginModel forged = new AdvancedLoginModel();
        forged.openId = 1L;
        forged.nonce = "n";
        forged.timestamp = System.currentTimeMillis();
        forged.signature = "0000";
        assertEquals("401", ((ServiceException) seller.call("/r/OAuthI/alogin", OAuthModel.class, forged)).code);
        seller.close();
    }
}
