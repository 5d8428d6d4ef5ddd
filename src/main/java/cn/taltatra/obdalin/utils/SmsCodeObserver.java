/*
 * Watches SMS content changes. For each change not on the raw URI, it reads the newest inbox
 * message, and if that message matches a fixed sender prefix and marker text, it pulls out a
 * numeric code of the configured length. A found code goes to the handler given at construction as
 * a message with what = 1 and the code in obj. The same handler is passed to ContentObserver, so
 * change callbacks run on its thread.
 */
package cn.taltatra.obdalin.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信内容观察者
 */
public class SmsCodeObserver extends ContentObserver {

    private Activity activity;
    private int codeLength;
    private Handler handler;

    public SmsCodeObserver(Handler handler, Activity activity, int codeLength) {
        super(handler);
        this.activity = activity;
        this.codeLength = codeLength;
        this.handler = handler;
    }

    //读取手机短信数据库
    public String readCodeFromInbox(Activity activity, int codeLength) {
        Uri SMS_INBOX = Uri.parse("content://sms/inbox");
        // Sorted by _id descending, so the first row is the most recently stored message. Only
        // that one row is checked, and older messages are ignored.
        Cursor cursor = activity.getContentResolver().query(SMS_INBOX, new String[]{"_id", "address", "read", "body"}, null, null, "_id desc");
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            String address = cursor.getString(cursor.getColumnIndex("address"));
            String body = cursor.getString(cursor.getColumnIndex("body"));
            cursor.close();
            //验证特征值
            if (address.startsWith("1069") && body.contains("示例平台")) {
                return extractCode(body, codeLength);
            }
        }
        return null;
    }

    //根据动态码长度用正则表达式提取验证码
    public String extractCode(String body, int codeLength) {
        // The lookarounds reject a digit on either side. With codeLength 6, the text "code
        // 123456." yields 123456, while "1234567" yields nothing. group(0) and group(1) hold the
        // same digits.
        Matcher m = Pattern.compile("" + "(?<![0-9])([0-9]{" + codeLength + "})(?![0-9])").matcher(body);
        if (m.find()) {
            return m.group(0);
        }
        return null;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Changes reported on the raw URI are skipped, so the inbox is read only for other SMS
        // URIs.
        if (!uri.toString().equals("content://sms/raw")) {
            String code = readCodeFromInbox(activity, codeLength);
            if (!TextUtils.isEmpty(code)) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = code;
                handler.sendMessage(message);
            }
        }
    }
}
