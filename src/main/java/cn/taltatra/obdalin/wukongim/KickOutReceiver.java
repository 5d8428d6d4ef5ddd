/*
 * Reacts to the IM SDK's kick-out and logout broadcasts, but only while a user is logged in. If
 * the app's selected tab is -1, it saves the broadcast action under "action" in user preferences
 * and opens WelcomeActivity. Otherwise it opens KickOutActivity with a message that depends on
 * which of the two actions arrived.
 */
package cn.taltatra.obdalin.wukongim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.KickOutActivity;
import cn.taltatra.obdalin.activity.WelcomeActivity;
import cn.taltatra.obdalin.utils.SharedPrefUtils;

/**
 * <br> 类描述:账号其他设备登录广播监听器
 */

public class KickOutReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 多个设备登录，提示用户登录到其他设备
		if (ZfwApplication.getInstance().getUserInfo() != null
				) {
			// 选中页为-1时保存广播动作并打开欢迎页
			if (ZfwApplication.getInstance().getSelectedTab() == -1) {
				// In this branch any action is saved, not only the two that are checked below.
				SharedPrefUtils.putUserString(context, "action", intent.getAction());
                Intent intent2= new Intent(context, WelcomeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
                // Context, which is not an Activity.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
			} else {
				if ("com.alibaba.wukong.auth.KICKOUT".equals(intent.getAction())) {
					Intent intent2= new Intent(context, KickOutActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.putExtra("tiker",
							context.getString(R.string.account_kikout));
					context.startActivity(intent2);
				} else if ("com.alibaba.wukong.auth.LOGOUT".equals(intent.getAction())) {
					Intent intent2= new Intent(context, KickOutActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.putExtra("tiker",
							context.getString(R.string.account_exception));
					context.startActivity(intent2);
				}
			}
		}
	}
}
