package cn.taltatra.obdalin.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Builds one MaterialDialog at a time: a build method returns the builder for further settings,
 * showDialog shows what was built last and dismissDialog closes it.
 */
public class DialogHelper {

    private Context context;
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * A dialog with the message and an indeterminate progress bar.
     */
    public MaterialDialog.Builder buildLoadingDialog(String message) {
        builder = new MaterialDialog.Builder(context).content(message).progress(true, 0);
        return builder;
    }

    public MaterialDialog.Builder buildLoadingDialog(int messageId) {
        return buildLoadingDialog(context.getString(messageId));
    }

    /**
     * A dialog with the message and confirm/cancel buttons.
     */
    public MaterialDialog.Builder buildConfirmDialog(String message) {
        builder = new MaterialDialog.Builder(context).content(message)
                .positiveText(android.R.string.ok).negativeText(android.R.string.cancel);
        return builder;
    }

    /**
     * A dialog listing the items of the string array.
     */
    public MaterialDialog.Builder buildMessageDialog(int itemsId) {
        builder = new MaterialDialog.Builder(context).items(itemsId);
        return builder;
    }

    public void showDialog() {
        // The previous dialog closes first, so at most one is showing.
        dismissDialog();
        // Nothing is shown until a build method has run.
        if (builder != null) {
            // The builder is kept, so each showDialog makes a new dialog from it.
            dialog = builder.show();
        }
    }

    public void dismissDialog() {
        // Does nothing when no dialog is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
