/*
 * Listens for the auth module's LOGIN, KICKOUT and LOGOUT broadcasts. On any of them it logs the
 * short action name and clears all IM state held for the current account.
 */
package com.alibaba.wukong.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.settings.CloudSettingPref;
import com.alibaba.wukong.sync.SyncService;

// Listen to intents sent from wukong.auth module
public class AuthReceiverRegistry {

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent within this app process reach
     * the receiver.
     */
    public AuthReceiverRegistry(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.wukong.auth.LOGIN");
        filter.addAction("com.alibaba.wukong.auth.KICKOUT");
        filter.addAction("com.alibaba.wukong.auth.LOGOUT");
        LocalBroadcastManager.getInstance(context).registerReceiver(new AuthBroadcastReceiver(), filter);
    }

    class AuthBroadcastReceiver extends BroadcastReceiver {

        /**
         * Refreshes the database name first, then empties the message, conversation and user
         * caches, resets cloud settings preferences and resets the sync service, so no state
         * carries over from the previous account.
         */
        private void resetLocalData() {
            ImManager.getInstance().refreshDbName();
            IMModule.getInstance().getMessageCache().clear();
            IMModule.getInstance().getConversationCache().clear();
            IMModule.getInstance().getUserCache().clear();

            CloudSettingPref.getInstance().resetPreferences();
            IMModule.getInstance().getService(SyncService.class).reset();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Re-checks the action even though the filter already limits it to these three, so any
            // other intent delivered here is ignored.
            if ("com.alibaba.wukong.auth.LOGIN".equals(action) ||
                    "com.alibaba.wukong.auth.LOGOUT".equals(action) ||
                    "com.alibaba.wukong.auth.KICKOUT".equals(action)) {
                String simpleAction = action;
                // For "com.alibaba.wukong.auth.LOGIN", the text after the last dot gives "LOGIN";
                // an action with no dot is logged whole.
                int index = simpleAction.lastIndexOf(".");
                if (index != -1) {
                    simpleAction = simpleAction.substring(index + 1);
                }
                TraceUtils.logInfo("[TAG] Login status change", "[Auth] change to " + simpleAction);
                resetLocalData();
            }
        }

    }

}
