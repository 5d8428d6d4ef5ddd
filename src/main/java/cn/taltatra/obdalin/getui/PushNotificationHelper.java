/*
 * Turns a JSON push payload into a system notification. handleMessage reads bizType, sid, title
 * and content and drops pushes whose sid is for another session. It picks a seller or buyer
 * order-detail screen by bizType and posts EventBus events so open screens can refresh. It then
 * calls showNotification, which wraps the intent in a pending intent and posts the notification
 * under a fixed id.
 */
package cn.taltatra.obdalin.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.taltatra.obdalin.AppConstants;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.OrderDetailForBuyerActivity;
import cn.taltatra.obdalin.activity.OrderDetailForSellerActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.bean.MessageSystemEvent;
import cn.taltatra.obdalin.bean.NoteBean;
import cn.taltatra.obdalin.bean.OrderRefreshEvent;
import cn.taltatra.obdalin.bean.RemarkBean;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHelper {

    public static void handleMessage(Context context, String message) {
        if (message == null) {
            return;
        }
        // appState holds the payload length; zero means an empty payload, which is dropped.
        int appState = message.length();
        try {
            if (appState == 0) {
                return;
            } else {
                JSONObject jsonObject = new JSONObject(message);

                // getInt and getString throw JSONException when a key is missing, and the catch
                // below only prints it, so a payload without bizType, sid, title or content
                // produces no notification and no events.
                int bizType = jsonObject.getInt("bizType");
                String sid = jsonObject.getString("sid");
                String title = jsonObject.getString("title");
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(R.string.app_name);
                }
                String content = jsonObject.getString("content");
                // A non-empty sid is compared with the logged-in user's sid, and the push is
                // dropped on a mismatch; with no user info or an empty sid the check passes.
                if (!TextUtils.isEmpty(sid)) {
                    if (ZfwApplication.getInstance().getUserInfo() != null && !sid.equals(ZfwApplication.getInstance().getUserInfo().getSid())) {
                        return;
                    }
                }
                //类型根据bizType判断来处理
                Intent intent = null;
                // Codes 601 to 603 target the seller order detail and 801 to 804 and 806 the buyer
                // one; both groups return with nothing shown when no user is logged in, and an
                // empty orderNo nulls the intent so the notification opens the main tab screen.
                switch (bizType) {
                    case 601:
                    case 602:
                    case 603:
                        intent = new Intent();
                        if (ZfwApplication.getInstance().getUserInfo() == null) {//要判断是否登录
                            return;
                        }
                        String orderId = jsonObject.getString("orderNo");
                        if (TextUtils.isEmpty(orderId)) {
                            intent = null;
                        } else {
                            intent.putExtra("orderId", orderId);
                            intent.setClass(context, OrderDetailForSellerActivity.class);
                        }
                        //更新数据
                        RemarkBean bean = new RemarkBean();
                        bean.setRemark(orderId);
                        EventBus.getDefault().post(bean);
                        break;
                    case 801:
                    case 802:
                    case 803:
                    case 804:
                    case 806:
                        intent = new Intent();
                        if (ZfwApplication.getInstance().getUserInfo() == null) {//要判断是否登录
                            return;
                        }
                        String order = jsonObject.getString("orderNo");
                        if (TextUtils.isEmpty(order)) {
                            intent = null;
                        } else {
                            intent.putExtra("orderId", order);
                            intent.setClass(context, OrderDetailForBuyerActivity.class);
                        }
                        // The buyer codes post the order number in a NoteBean instead.
                        NoteBean b = new NoteBean();
                        b.setNote(order);
                        EventBus.getDefault().post(b);
                        break;
                    case 807:
                        intent = new Intent();
                        EventBus.getDefault().post(new MessageSystemEvent());
                        break;
                    // Unlisted codes leave the intent null, so showNotification sends the tap to
                    // the main tab screen.
                    default:
                        break;
                }
                // Every payload that reaches this point is shown and then followed by an
                // OrderRefreshEvent, whatever its bizType.
                showNotification(context, title, content, bizType, null, intent);
                EventBus.getDefault().post(new OrderRefreshEvent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * bizType 100 uses upperBoundAlt as the id and every other type uses upperBound; because the
     * id is also the request code, a new notification of the same group replaces the previous one
     * and its tap target.
     */
    public static void showNotification(Context context, String title, String tickerMessage, int bizType, Bitmap icon, Intent intent) {
        int notificationId;
        if (bizType == 100) {
            notificationId = AppConstants.upperBoundAlt;
        } else {
            notificationId = AppConstants.upperBound;
        }
        if (intent == null) {
            intent = new Intent(context, TabMainActivity.class);
        }
        // NEW_TASK is required for starting an activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets the tap be used only once; the request code equals the notification
        // id, and FLAG_UPDATE_CURRENT puts the new intent's extras in that id's pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(ZfwApplication.getInstance())
                .setTicker(tickerMessage)
                .setContentTitle(title)
                .setContentText(tickerMessage)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.notice_bar_logo)
                .setWhen(System.currentTimeMillis());
        // handleMessage always passes a null icon, so its notifications use the zan_logo resource
        // as the large icon.
        if (icon == null) {
            builder.setLargeIcon(BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.zan_logo));
        } else {
            builder.setLargeIcon(icon);
        }
        if (builder == null) {
            return;
        }
        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
    }
}
