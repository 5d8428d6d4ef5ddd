/*
 * Turns a push payload string into a system notification and app-wide events.
 * showGeTuiNotification parses the JSON, drops a message whose sid differs from the logged-in
 * user's, picks an order-detail Activity from bizType and posts a RemarkBean or NoteBean carrying
 * the order number, then an OrderRefreshEvent. showNotify builds and posts the notification,
 * falling back to TabMainActivity when no target Intent was chosen. Both read the ZfwApplication
 * singleton for the current user and the builder context, so it must be initialised before a
 * message arrives.
 */
package cn.taltatra.obdalin.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.taltatra.obdalin.AppConstants;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.OrderDetailForBuyerActivity;
import cn.taltatra.obdalin.activity.OrderDetailForSellerActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.bean.NoteBean;
import cn.taltatra.obdalin.bean.OrderRefreshEvent;
import cn.taltatra.obdalin.bean.RemarkBean;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiMessageHandle {

    /**
     * 显示推送通知
     *
     * @param context
     * @param msg
     */
    public static void showGeTuiNotification(Context context, String msg) {
        // A null or empty message is ignored: nothing is shown and no events are posted.
        if (msg != null) {
            int length = msg.length();
            try {
                if (length != 0) {
                    // 将字符串解析成Json格式
                    JSONObject dataObject = new JSONObject(msg);

                    // 消息种类
                    int appFlag = dataObject.getInt("bizType");
                    // getInt and getString throw JSONException when a key is absent, so a payload
                    // lacking bizType, sid, title or content (or orderNo for order types) ends in
                    // the catch below with no notification and no events.
                    String sid = dataObject.getString("sid");
                    String title = dataObject.getString("title");
                    // An empty title is replaced by the app name so the notification still has a
                    // heading.
                    if (TextUtils.isEmpty(title)) {
                        title = context.getString(R.string.app_name);
                    }
                    String customContent = dataObject.getString("content");
                    // The sid filter applies only when the payload sid is non-empty and a user is
                    // logged in; with nobody logged in, every message passes this check.
                    if (!TextUtils.isEmpty(sid)) {
                        // 当是别人的推送消息时,直接返回，不作处理
                        if (ZfwApplication.getInstance().getUserInfo() != null
                                && !sid.equals(ZfwApplication.getInstance().getUserInfo().getSid())) {
                            return;
                        }
                    }
                    Intent intent = new Intent();

                    // 卖家订单详情
                    if (appFlag == 601 || appFlag == 602 || appFlag == 603) {
                        if (ZfwApplication.getInstance().getUserInfo() == null) {
                            return;
                        }
                        String orderId = dataObject.getString("orderNo");
                        // An empty order number leaves intent null, which showNotify turns into
                        // the main tab screen, yet the RemarkBean is still posted carrying that
                        // empty value.
                        if (TextUtils.isEmpty(orderId)) {
                            intent = null;
                        } else {
                            intent.putExtra("orderId", orderId);
                            intent.setClass(context, OrderDetailForSellerActivity.class);
                        }
                        RemarkBean remarkBean = new RemarkBean();
                        remarkBean.setRemark(orderId);
                        EventBus.getDefault().post(remarkBean);
                    } else if (appFlag == 801 || appFlag == 802
                            || appFlag == 803 || appFlag == 804
                            || appFlag == 806) {
                        // 买家订单详情
                        if (ZfwApplication.getInstance().getUserInfo() == null) {
                            return;
                        }
                        // Buyer types 801 to 804 and 806 follow the seller pattern, opening the
                        // buyer detail screen and posting a NoteBean instead of a RemarkBean.
                        String orderId = dataObject.getString("orderNo");
                        if (TextUtils.isEmpty(orderId)) {
                            intent = null;
                        } else {
                            intent.putExtra("orderId", orderId);
                            intent.setClass(context, OrderDetailForBuyerActivity.class);
                        }
                        NoteBean noteBean = new NoteBean();
                        noteBean.setNote(orderId);
                        EventBus.getDefault().post(noteBean);
                    } else {
                        // Any other bizType, 805 included, still shows a notification, but tapping
                        // it opens the main tab screen.
                        intent = null;
                    }
                    // appFlag is passed as the type, so only bizType 100 gets the alternate
                    // notification id; no bitmap is passed, so the default large icon is used.
                    showNotify(context, title, customContent, appFlag, null, intent);
                    // Every parsed message that gets past the sid and login checks posts this
                    // refresh event, whatever its type.
                    EventBus.getDefault().post(new OrderRefreshEvent());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 推送显示通知栏
     *
     * @param context 当前的上下文，
     * @param intent  点击事件
     * @param bitmap  图片资源，可以为null
     */
    static void showNotify(Context context, String title, String content, int type, Bitmap bitmap, Intent intent) {
        // Type 100 uses upperBoundAlt and every other type shares upperBound; notifying again with
        // the same id replaces the earlier notification, so this method keeps at most two visible.
        int nId;
        if (type == 100) {
            nId = AppConstants.upperBoundAlt;
        } else {
            nId = AppConstants.upperBound;
        }

        // 捆绑从推送通知点击要跳转的Activity
        if (intent == null) {
            intent = new Intent(context, TabMainActivity.class);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the Activity is launched from outside any
        // Activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // nId doubles as the request code; FLAG_UPDATE_CURRENT makes a later message overwrite the
        // extras, such as orderId, of the pending intent sharing that code, and FLAG_ONE_SHOT lets
        // it fire only once.
        PendingIntent contentReceiver = PendingIntent.getActivity(context, nId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mNotificationBuilder = null;

        mNotificationBuilder = new Notification.Builder(ZfwApplication.getInstance())
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentReceiver)
                .setSmallIcon(R.mipmap.notice_bar_logo)
                .setWhen(System.currentTimeMillis());

        // Without a supplied bitmap the zan_logo resource is decoded on each call and set as the
        // large icon.
        if (bitmap == null) {
            Resources res = context.getResources();
            bitmap = BitmapFactory.decodeResource(res, R.mipmap.zan_logo);
            mNotificationBuilder.setLargeIcon(bitmap);
        } else {
            mNotificationBuilder.setLargeIcon(bitmap);
        }

        Notification notification = null;

        if (mNotificationBuilder != null) {
            notification = mNotificationBuilder.build();
            // FLAG_AUTO_CANCEL removes the notification from the shade once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        if (notification != null) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(nId, notification);
        }
    }

}
