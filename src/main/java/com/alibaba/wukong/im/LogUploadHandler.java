/*
 * Handles the "logup" topic. On the IM executor, each received PushTraceModel becomes either a
 * performance-log upload or a user trace-log upload for the requested day, and the push is then
 * acknowledged.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.trace.models.PushTraceModel;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.rpc.proxy.topic.TopicHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUploadHandler extends TopicHandler<PushTraceModel> {
	/**
	 * Parses the model's day field as a compact year-month-day string in the default locale; one
	 * instance is shared statically by all handlers.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	private static int TYPE_DEFAULT = 0;
	private static int TYPE_PERFLOG = 1;
	private static int PERFLOG_CODE = 4;

    public LogUploadHandler(){
        super("logup",PushTraceModel.class);
    }

    public void uploadTrace(final PushTraceModel traceModel,final Responder ack){
        if(traceModel == null){
            return;
        }

        ImManager.getInstance().getExecutor().execute(new Runnable(){
            @Override
            public void run(){
                Date date  = null;
                // An empty day means the current time; a parse failure is printed and not
                // rethrown.
                if(TextUtils.isEmpty(traceModel.day)) {
                	date = new Date();
                } else {
                    try {
						date = dateFormat.parse(traceModel.day);
					} catch (ParseException e) {
						e.printStackTrace();
					}
                }
                Log.d("TraceHandler", "start Upload trace log.");
                int level = Utils.intValue(traceModel.level);
                // Type 1 selects the performance log, sent with code 4 and the marker user id
                // "_perflog_" that uploadLog checks for; any other type uploads the current user's
                // trace log. Level 1 is kept, and every other level, such as 3, becomes 0.
                if(Utils.intValue(traceModel.type) == TYPE_PERFLOG) {
                	TraceUtils.uploadLog("" + PERFLOG_CODE, date, level == 1 ? 1 : 0, "_perflog_");
                } else {
                	TraceUtils.uploadUserLog(date, level == 1 ? 1 : 0, "" + ImManager.getInstance().getUid());
                }

                // uploadLog only queues its HTTP work on the executor, so the ack goes out once
                // the upload is scheduled, not after it finishes.
                AckUtils.ackSuccess(ack);
            }
        });
    }

    @Override
    public void onReceived(PushTraceModel obj , Responder responder){
        uploadTrace(obj,responder);
    }
}
