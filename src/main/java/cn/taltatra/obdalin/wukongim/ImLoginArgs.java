/*
 * Static helpers for IM login: building the login parameter from server-issued values, showing a
 * progress dialog, and showing a retry dialog. The progress dialog is kept in a static field, so
 * there is one across all callers and each show closes the previous one first.
 */
package cn.taltatra.obdalin.wukongim;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.wukong.auth.ALoginParam;

/**
 * IM登录参数及IM操作时的进度、重试对话框
 */
public class ImLoginArgs {

    private static ProgressDialog progressDialog;

    /**
     * 用业务服务器下发的openId、nonce、timestamp、signature生成IM登录参数
     */
    public static ALoginParam createLoginParam(long openId, String nonce, long timestamp, String signature) {
        ALoginParam param = new ALoginParam();
        param.openId = openId;
        param.nonce = nonce;
        param.timestamp = timestamp;
        param.signature = signature;
        return param;
    }

    public static void showProgressDialog(Context context, int messageRes) {
        dismissProgressDialog();
        // Indeterminate and not cancelable, so it stays until dismissProgressDialog is called.
        progressDialog = ProgressDialog.show(context, null, context.getString(messageRes), true, false);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * OK calls onConfirm and Cancel calls onCancel; the listener is called without a null check,
     * so one must be passed.
     */
    public static void showRetryDialog(Context context, String message, final OnRetryListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public interface OnRetryListener {
        void onConfirm();

        void onCancel();
    }
}
