/*
 * Handles Getui push broadcasts by switching on the command action int in the intent extras. For
 * message data it sends a feedback receipt with code 90001 and, when a payload byte array exists,
 * turns it into a String for PushNotificationHelper.handleMessage. Client-id broadcasts and all
 * other actions end after the switch with no further work.
 */
package cn.taltatra.obdalin.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;

/**
 * 个推广播接收
 */
public class GetuiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt(PushConsts.CMD_ACTION)) {
            case PushConsts.GET_MSG_DATA:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 发送回执
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

                if (payload != null) {
                    // Decoded with the platform's default charset.
                    String data = new String(payload);
                    PushNotificationHelper.handleMessage(context, data);
                }
                break;
            case PushConsts.GET_CLIENTID:
                // 获取ClientID(CID)
                bundle.getString("clientid");
                break;
            default:
                break;
        }
    }

}
