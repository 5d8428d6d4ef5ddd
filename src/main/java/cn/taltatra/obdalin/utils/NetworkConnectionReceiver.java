/*
 * Shows a long network-error toast whenever it receives a broadcast while NetworkUtil reports no
 * connection; when connected it only logs.
 */
package cn.taltatra.obdalin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.taltatra.obdalin.R;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 网络状态监听
 */
public class NetworkConnectionReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkConnectionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "网络状态改变");
        // A negative network class counts as offline; zero or above counts as connected.
        boolean isNetWorkConnected = NetworkUtil.getNetworkClass(context) >= 0;
        if (!isNetWorkConnected) {
            VdsAgent.showToast(Toast.makeText(context, context.getString(R.string.network_error_message), Toast.LENGTH_LONG));
        }
    }

}
