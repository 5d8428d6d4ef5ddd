/*
 * Base for the app's screens. Each screen is added to ZfwApplication when created and removed when
 * destroyed. It also acts as the callback for RequestRegistry requests (onSuccess2, onError) and
 * for GrpcController calls (onSuccess, onFailure, cacheData), whose defaults here do nothing.
 * Subclasses that override onSuccess2 or onError call super, so the request id is unregistered and
 * errors get the shared handling.
 */
package cn.taltatra.obdalin.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.grpc.Callback;
import cn.taltatra.obdalin.grpc.GrpcController;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.ToastHelper;

/**
 * 功能介绍: activity 基类
 * bindLayout runs initData, initViews and initListeners; setMyContentView (screens on the
 * GrpcController) runs findView, initData and initListener.
 */
public abstract class BaseActivity extends AppCompatActivity implements RequestCallback, Callback {

    protected ApiRequests requestManager;
    protected GrpcController grpcController;
    /**
     * Built on first use and then reused, so repeated showLoading calls never stack dialogs.
     */
    private DialogHelper loadingDialog;
    /**
     * Replaced on every showConfirmDialog call; only the latest dialog is kept.
     */
    private DialogHelper messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so ZfwApplication.exit can finish every open screen.
        ZfwApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog so it is not left attached to a closing window.
        hideLoading();
        ZfwApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Called by subclasses from onCreate after super.onCreate, so the hooks run once the content
     * view exists.
     */
    protected void bindLayout(int layoutId) {
        setContentView(layoutId);
        // 初始化加载数据
        initData();
        // 初始化视图
        initViews();
        // 初始化监听器
        initListeners();
    }

    /**
     * Runs a different set of hooks from bindLayout; a screen overrides the hooks that match the
     * method it calls.
     */
    protected void setMyContentView(int layoutId) {
        setContentView(layoutId);
        findView();
        initData();
        initListener();
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void findView() {
    }

    protected void initListener() {
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleRes(int titleId) {
        setTitle(titleId);
    }

    /**
     * Built lazily with the loading text, so screens that never load pay nothing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogHelper(this);
            loadingDialog.buildLoadingDialog(R.string.loading);
        }
        loadingDialog.showDialog();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * Shows the message in a dialog with one confirm button.
     */
    public void showConfirmDialog(String message) {
        messageDialog = new DialogHelper(this);
        messageDialog.buildConfirmDialog(message);
        messageDialog.showDialog();
    }

    public void showMessage(String message) {
        ToastHelper.showToast(this, message);
    }

    /**
     * True when the permission is granted; otherwise asks for it with request code 3000 and the
     * answer comes to onRequestPermissionsResult.
     */
    public boolean checkPermission(String permission) {
        // Already granted returns true at once, with no prompt.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, 3000);
        return false;
    }

    public void startPage(Intent intent) {
        startActivity(intent);
    }

    public void startPageForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSuccess2(int requestId, Object data) {
        // The id is dropped from the registry once its reply arrives, so a request id only maps to
        // a live request.
        RequestRegistry.getInstance().unregister(requestId);
    }

    /**
     * An expired login (40101/40102) opens the login screen; any other error is shown.
     */
    @Override
    public void onError(int requestId, String title, int errorCode, String errorMessage) {
        RequestRegistry.getInstance().unregister(requestId);
        hideLoading();
        // Both login-expiry codes open LoginActivity instead of a toast; the current screen stays
        // open under it.
        if (errorCode == 40102 || errorCode == 40101) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The concatenation always passes a String, even when errorMessage is null.
            ToastHelper.showToast(this, "" + errorMessage);
        }
    }

    /**
     * GrpcController callbacks default to no-ops; screens using setMyContentView override the ones
     * they need.
     */
    @Override
    public void onSuccess(int id, Object arg) {
    }

    @Override
    public void onFailure(int id, int code, String msg) {
    }

    @Override
    public void cacheData(int id, Object arg) {
    }
}
