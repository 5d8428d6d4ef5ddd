/*
 * Feeds push payloads straight into GetuiPushReceiver and connectivity broadcasts into the app,
 * then checks what the user would see. A push whose sid differs from the logged-in user's sid
 * produces no notification. For pushes with sid mine, bizType 602 notifications open the seller
 * order screen and 803 opens the buyer order screen. After the 807 push, the events this class
 * collected through its onEvent methods start with a NoteBean followed by a MessageSystemEvent.
 * The network test expects the network error toast both from the system broadcast and from a
 * direct call to NetworkConnectionReceiver.
 */
package cn.taltatra.obdalin.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.OrderDetailForBuyerActivity;
import cn.taltatra.obdalin.activity.OrderDetailForSellerActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.bean.MessageSystemEvent;
import cn.taltatra.obdalin.bean.NoteBean;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.utils.NetworkConnectionReceiver;

import com.igexin.sdk.PushConsts;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushAndNetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both onEvent methods append here in arrival order, and the routing test reads the first two
     * entries.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * The de.greenrobot EventBus finds subscribers by the public method name onEvent and the
     * parameter type once the instance is registered, so these methods must stay public and keep
     * that name.
     */
    public void onEvent(NoteBean e) {
        events.add(e);
    }

    public void onEvent(MessageSystemEvent e) {
        events.add(e);
    }

    /**
     * push builds the intent extras for the receiver. CMD_ACTION set to GET_MSG_DATA marks a
     * message, and payload carries JSON bytes with bizType and sid, a fixed title and content, and
     * the given orderNo.
     */
    private void push(int bizType, String sid, String orderNo) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
        extras.putByteArray("payload", new JSONObject().put("bizType", bizType).put("sid", sid)
                .put("title", "order").put("content", "changed").put("orderNo", orderNo).toString().getBytes());
        new GetuiPushReceiver().onReceive(app, new Intent().putExtras(extras));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * opens returns the class name of the activity that the notification's PendingIntent would
     * start.
     */
    private String opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void pushesRouteByBizTypeAndSid() throws Exception {
        UserInfo me = new UserInfo();
        me.setSid("mine");
        ZfwApplication.getInstance().setUserInfo(me);
        EventBus.getDefault().register(this);

        // The sid someone-else does not match mine, so the notification list must stay empty.
        push(602, "someone-else", "N1");
        assertTrue(notifications().isEmpty());

        push(602, "mine", "N1");
        assertEquals(OrderDetailForSellerActivity.class.getName(), opens(notifications().get(0)));
        assertEquals("N1", shadowOf(notifications().get(0).contentIntent).getSavedIntent().getStringExtra("orderId"));
        // After a second 602 push, the notification at index 0 carries N3 rather than N1.
        push(602, "mine", "N3");
        assertEquals("N3", shadowOf(notifications().get(0).contentIntent).getSavedIntent().getStringExtra("orderId"));

        push(803, "mine", "N2");
        assertEquals(OrderDetailForBuyerActivity.class.getName(), opens(notifications().get(0)));
        push(807, "mine", "");
        assertTrue(events.get(0) instanceof NoteBean && events.get(1) instanceof MessageSystemEvent);
        // EventBus.getDefault is a process-wide singleton, so this test instance is taken off it
        // before the test ends.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void losingTheNetworkIsTold() {
        Robolectric.buildActivity(TabMainActivity.class).setup().windowFocusChanged(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything that asks
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper, so the looper is idled before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes the next check prove that the direct receiver call shows
        // the message by itself.
        ShadowToast.reset();
        new NetworkConnectionReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(app.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());
    }
}
