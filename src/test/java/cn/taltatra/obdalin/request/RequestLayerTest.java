/*
 * Exercises both request paths of the app end to end against the backend run by BackendRule.
 * ApiRequests answers through a RequestCallback registered by id in RequestRegistry, and
 * GrpcController answers through a Callback registered by id in TaskManager. Each test registers a
 * callback under a fresh id, fires the request, then polls with await until the callback has
 * written into answer.
 */
package cn.taltatra.obdalin.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.grpc.Callback;
import cn.taltatra.obdalin.grpc.GrpcController;
import cn.taltatra.obdalin.grpc.TaskManager;

import com.obdalin.idl.event.BannerEventProto;
import com.obdalin.idl.login.AppLoginProto;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Both request paths of the app against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Slots shared with the callbacks: [0] is "ok" or "error" and stays null while waiting, [1] is
     * the success payload, [2] the error code and [3] the error message.
     */
    private final Object[] answer = new Object[4];

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each time so
     * callbacks posted to it can run. On timeout it returns quietly, and the following
     * assertEquals fails on a null answer[0].
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RequestCallback callback() {
        return new RequestCallback() {
            @Override
            public void onSuccess2(int requestId, Object data) {
                answer[0] = "ok";
                answer[1] = data;
            }

            @Override
            public void onError(int requestId, String title, int errorCode, String errorMessage) {
                answer[0] = "error";
                answer[2] = errorCode;
                answer[3] = errorMessage;
            }
        };
    }

    @Test
    public void passwordLoginAnswersWithTheSessionAndRefusesAWrongPassword() throws Exception {
        // The id links this request to the callback registered under it.
        int id = RequestRegistry.generateId();
        RequestRegistry.getInstance().register(callback(), "", id);
        new ApiRequests().passwordLogin(id, "13900000001", "123456", "");
        await();
        assertEquals("ok", answer[0]);
        AppLoginProto.UserInfo user = ((AppLoginProto.PasswordLoginResponse) answer[1]).getUserInfo();
        assertEquals(1, user.getId());
        assertFalse(user.getSid().isEmpty());

        // Cleared before the second request; otherwise await would return at once on the first
        // answer.
        answer[0] = null;
        id = RequestRegistry.generateId();
        RequestRegistry.getInstance().register(callback(), "", id);
        new ApiRequests().passwordLogin(id, "13900000001", "wrong", "");
        await();
        assertEquals("error", answer[0]);
        assertTrue((Integer) answer[2] != 0);
        assertFalse(((String) answer[3]).isEmpty());
    }

    @Test
    public void grpcControllerDeliversTheBanners() throws Exception {
        // addTask stores the callback under this id, and the controller's banner call below
        // answers to the same id.
        int id = TaskManager.getTaskId();
        TaskManager.getInstance().addTask(new Callback() {
            @Override
            public void onSuccess(int id, Object arg) {
                answer[0] = "ok";
                answer[1] = arg;
            }

            @Override
            public void onFailure(int id, int code, String msg) {
                answer[0] = "error";
            }

            @Override
            public void cacheData(int id, Object arg) {
            }
        }, id);
        new GrpcController().ZanServiceBanner(id);
        await();
        assertEquals("ok", answer[0]);
        assertFalse(((BannerEventProto.BannerEventResponse) answer[1]).getBannerList().isEmpty());
    }
}
