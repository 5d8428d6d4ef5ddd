/*
 * Provides short-lived trace scopes and log uploads. startTrace wraps the TRACE artifact in a
 * TraceWrapper even when the artifact is absent, and the wrapper's calls then do nothing. The log
 * helpers open a trace, write one entry and close it. uploadLog posts a multipart form on the IM
 * executor holding one day's log followed by a text part describing the account and device.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.trace.PerfLog;
import com.alibaba.doraemon.trace.Trace;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class TraceUtils {

	/**
	 * Underscore, digits and both letter cases, 63 characters in all.
	 */
	private static final char[] ALPHABET = "_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	
	public static void closeTrace(TraceWrapper trace) {
		if (trace != null) {
			trace.endTrace();
		}
	}
	
	public static void logInfo(String traceNameWithKeyword, String text) {
		TraceWrapper trace = null;
		try {
			trace = startTrace(traceNameWithKeyword);
			trace.info(text);
		} finally {
			closeTrace(trace);
		}
	}

	/**
	 * Arguments are reordered: text2 becomes the tag and text the message.
	 */
	public static void logTagged(String text, String traceNameWithKeyword, String text2) {
		TraceWrapper trace = null;
		try {
			trace = startTrace(traceNameWithKeyword);
			trace.infoWithTag(text2, text);
		} finally {
			closeTrace(trace);
		}
	}

	public static void logError(String traceNameWithKeyword, String text) {
		TraceWrapper trace = null;
		try {
			trace = startTrace(traceNameWithKeyword);
			trace.error(text);
		} finally {
			closeTrace(trace);
		}
	}

	public static TraceWrapper startTrace(String traceNameWithKeyword) {
		Trace trace = (Trace)Doraemon.getArtifact("TRACE");
		if(trace != null){
			// The current uid is passed with the name, tying each trace to that account.
			trace.startTrace(traceNameWithKeyword, "" + ImManager.getInstance().getUid());
		}
		return new TraceWrapper(trace);
	}

	public static void uploadUserLog(Date date, int level, String userId) {
		// User logs use log type "1"; performance logs call uploadLog directly with their own
		// type.
		uploadLog("1", date, level, userId);
	}
	
	public static void uploadLog(final String logType, final Date date, final int level, final String userId) {
		ImManager.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection httpUrlConnection = null;
				try {
					URL url = new URL("http://log.service.example/log");
					httpUrlConnection = (HttpURLConnection) url.openConnection();
					httpUrlConnection.setDoOutput(true);
					httpUrlConnection.setDoInput(true);
					httpUrlConnection.setRequestMethod("POST");
					httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
					httpUrlConnection.setReadTimeout(10000);
					httpUrlConnection.setConnectTimeout(20000);
					httpUrlConnection.setUseCaches(false);
					String boundary = randomBoundary();
					// Each delimiter is CRLF, two dashes and the boundary, while the header
					// carries the bare boundary; the closing delimiter adds two more dashes.
					String BOUNDARY = "\r\n--" + boundary;
					httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
					httpUrlConnection.connect();
					
					DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(httpUrlConnection.getOutputStream()));
					
					dataOutputStream.writeBytes(BOUNDARY);
					dataOutputStream.writeBytes("\r\n");
					dataOutputStream.writeBytes("Content-Disposition:form-data;name=\"file\";filename=\"" + date.getTime() + "\"\r\n");
					dataOutputStream.writeBytes("Content-Type:application/octet-stream\r\n");
					dataOutputStream.writeBytes("Content-Transfer-Encoding:binary\r\n\r\n");
					
					Calendar calendar = Calendar.getInstance(); 
					calendar.setTime(date);
					// A lenient Calendar rolls hour 24 over to hour 0 of the next day, so a day
					// parsed at midnight yields a range ending at midnight of the following day.
					calendar.set(Calendar.HOUR_OF_DAY, 24);
					
					// The "_perflog_" marker routes to the performance log for the current uid;
					// any other value is used as the user id for the trace log at the given level.
					if("_perflog_".equals(userId)) {
                    	PerfLog perflog = (PerfLog)Doraemon.getArtifact("PERFLOG");
                    	perflog.fill2OutputStream(dataOutputStream, "" + ImManager.getInstance().getUid(), date, calendar.getTime());
                    } else {
                    	Trace trace = (Trace)Doraemon.getArtifact("TRACE");
                    	trace.fill2OutputStream(dataOutputStream, userId, level, date, calendar.getTime());
                    }
					
					dataOutputStream.writeBytes(BOUNDARY);
					dataOutputStream.writeBytes("\r\n");
					dataOutputStream.writeBytes("Content-Disposition:form-data;name=\"m\"\r\n");
					dataOutputStream.writeBytes("Content-Type:text/plain\r\n");
					dataOutputStream.writeBytes("Content-Transfer-Encoding:8bit\r\n\r\n");
					
					String header = buildLogHeader(logType, level, (ImManager.getInstance().getUid() + "@" + ImManager.getInstance().getDomain()));
					dataOutputStream.writeBytes(header);
					dataOutputStream.writeBytes(BOUNDARY);
					dataOutputStream.writeBytes("--\r\n");
					dataOutputStream.flush();
					dataOutputStream.close();
					// The response stream is opened and closed without being read; IO failures are
					// printed rather than rethrown, and finally disconnects whenever a connection
					// was opened.
					httpUrlConnection.getInputStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (httpUrlConnection != null) {
						httpUrlConnection.disconnect();
					}
				}
			}
		});
	}

	/**
	 * Each field is followed by a \001 separator, the last one included: log type, uid@domain, a
	 * fixed tag, a fixed version string, a fixed letter, OS release, manufacturer, model and
	 * level.
	 */
	private static String buildLogHeader(String logType, int level, String accountId) {
		StringBuilder builder = new StringBuilder();
		builder.append(logType).append('\001');
		builder.append(accountId).append('\001');
		builder.append("wk").append('\001');
		builder.append("1.3.4.9").append('\001');
		builder.append('a').append('\001');
		builder.append(android.os.Build.VERSION.RELEASE).append('\001');
		builder.append(android.os.Build.MANUFACTURER).append('\001');
		builder.append(android.os.Build.MODEL).append('\001');
		builder.append(level).append('\001');

		return builder.toString();
	}

	private static String randomBoundary(){
        StringBuilder builder = new StringBuilder();
        Random r = new Random();
        // The length is 20 plus 0 to 10, so boundaries run from 20 to 30 characters, each drawn
        // uniformly from ALPHABET.
        int length = 20 + r.nextInt(11);
        for (int i=0;i<length; i++){
            builder.append(ALPHABET[r.nextInt(ALPHABET.length)]);
        }

        return builder.toString();
    }
}
