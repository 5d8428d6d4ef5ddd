package cn.taltatra.obdalin.wukongim;

import static org.junit.Assert.assertEquals;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.selrovel.rpc.common.ServiceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ImClient;

/** Job 1: after the app log-in, ImLoginManager gets the IM parameters from the backend and signs in to the IM server; a forged signature is refused. */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest extends ImTest {
    @Test
    public void appLoginSignsInToTheImServer() throws Exception {
        signIn();
        // Open id 1 is the buyer who logged in through the app.
        assertEquals(1, AuthService.getInstance().latestAuthInfo().getOpenId());
    }

    @Test
    public void aLoginWhoseSignatureDoesNotMatchIsRefused() throws Exception {
        // A second connection, as user 2, tries to sign in as user 1.
        ImClient seller = new ImClient(im, 2);
        AdvancedLoginModel forged = new AdvancedLoginModel();
        forged.openId = 1L;
        forged.nonce = "n";
        forged.timestamp = System.currentTimeMillis();
        // This signature does not match the one the server computes for these fields. The call
        // returns the ServiceException with code 401 instead of throwing it.
        forged.signature = "0000";
        assertEquals("401", ((ServiceException) seller.call("/r/OAuthI/alogin", OAuthModel.class, forged)).code);
        seller.close();
    }
}
