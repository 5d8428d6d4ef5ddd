/*
 * Receives "setting" topic pushes carrying a list of cloud settings and applies them to
 * CloudSettingPref when the pushed version differs from the stored one. The version check and
 * tracing run on the calling thread. Conversion, merge and version update run as one task on the
 * ImManager executor. The push is acknowledged at the end of that task, or at once when the
 * versions already match.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.alibaba.wukong.idl.setting.models.CloudSettingPushModel;
import com.alibaba.wukong.im.utils.Utils;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingImpl;
import com.alibaba.wukong.settings.CloudSettingPref;
import com.selrovel.rpc.proxy.topic.TopicHandler;

import java.util.ArrayList;
import java.util.List;

public class CloudSettingHandler extends TopicHandler {

    public CloudSettingHandler() {
        // Registers for the "setting" topic with CloudSettingPushModel as the payload class, which
        // is the type onReceived casts to.
        super("setting", CloudSettingPushModel.class);
    }

    public void handleCloudSetting(final CloudSettingPushModel pushModel, final TopicHandler.Responder ack) {
        Log.v("CloudSettingHandler", "receive CloudSettingPushModel");
        // A null push or a null settings list returns without acknowledging.
        if (pushModel == null || pushModel.cloudSettings == null) {
            return;
        }

        TraceWrapper span = null;

        try {
            span = TraceUtils.startTrace("[TAG] CloudSet start");

            final CloudSettingPref pref = CloudSettingPref.getInstance();
            final long version = pref.getVersion();
            final long latestVersion = Utils.longValue(pushModel.latestVersion);

            span.infoWithTag("[Push] Recv cloudset ver=" + latestVersion + " current=" + version, ack != null ? ack.getPayload() : "");

            Log.v("CloudSettingHandler", "setting version=" + latestVersion);

            // Only equality skips the work, so a pushed version that is lower than the stored one
            // is still merged.
            if (version == latestVersion) {
                AckUtils.ackSuccess(ack);
                return;
            }

            ImManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<CloudSettingModel> models = pushModel.cloudSettings;
                    ArrayList<CloudSetting> settings = new ArrayList<CloudSetting>();
                    for (CloudSettingModel model : models) {
                        CloudSetting setting = CloudSettingImpl.fromModel(model);
                        settings.add(setting);
                    }

                    // The version is stored only when bulkMerge returns true, so after a false
                    // result a later push with the same latestVersion is merged again; the ack is
                    // sent either way.
                    if (pref.bulkMerge(settings)) {
                        pref.updateVersion(latestVersion);
                    }

                    AckUtils.ackSuccess(ack);
                }
            });
        } finally {
            // The trace closes as soon as the task is queued, which may be before the task has
            // run.
            TraceUtils.closeTrace(span);
        }
    }

    @Override
    public void onReceived(Object message, Responder responder) {
        handleCloudSetting((CloudSettingPushModel)message, responder);
    }
}
