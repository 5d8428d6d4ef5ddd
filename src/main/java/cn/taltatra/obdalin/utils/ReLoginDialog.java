package cn.taltatra.obdalin.utils;

import android.content.Context;

import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;

/**
 * Asks the server whether this version is still served; it answers error 40001 when the user has
 * to update, and the dialog then shows the server's message.
 */
public class ReLoginDialog implements RequestCallback {

    private static final int UPDATE_REQUIRED = 40001;
    /**
     * One id per instance, so a check already in flight is not sent a second time.
     */
    private final int requestId = RequestRegistry.generateId();
    private Context context;
    private boolean notifyLatest;
    private boolean promptUpdate;

    public ReLoginDialog(Context context) {
        this.context = context;
    }

    /**
     * @param notifyLatest tell the user when the version is current (a check the user asked for)
     * @param promptUpdate show the update dialog when an update is required
     * @param updateRequired the server has already answered 40001: show the dialog without asking
     */
    public void show(boolean notifyLatest, boolean promptUpdate, boolean updateRequired) {
        // Sends no request and leaves the flags as they were. There is no server message here, so
        // the default text shows.
        if (updateRequired) {
            showUpdate(null);
            return;
        }
        this.notifyLatest = notifyLatest;
        this.promptUpdate = promptUpdate;
        // While this id still has a callback, a repeated show only updates the flags, and the
        // pending answer reads the new values.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            RequestRegistry.getInstance().register(this, getClass().getSimpleName() + "-VersionService/version", requestId);
            new ApiRequests().getVersion(requestId);
        }
    }

    private void showUpdate(String message) {
        DialogHelper dialog = new DialogHelper(context);
        dialog.buildConfirmDialog(message == null || message.isEmpty() ? "请更新到最新版本" : message);
        dialog.showDialog();
    }

    @Override
    public void onSuccess2(int requestId, Object data) {
        // A current version stays silent unless the user asked for the check.
        if (notifyLatest) {
            ToastHelper.showToast(context, "已是最新版本");
        }
    }

    @Override
    public void onError(int requestId, String title, int errorCode, String errorMessage) {
        if (errorCode == UPDATE_REQUIRED) {
            if (promptUpdate) {
                showUpdate(errorMessage);
            }
        } else if (notifyLatest) {
            ToastHelper.showToast(context, "" + errorMessage);
        }
    }
}
