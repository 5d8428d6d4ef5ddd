/*
 * Base for the app's fragments. On the first onCreateView it inflates the subclass's layout,
 * caches it and runs the hooks in a fixed order: initViews, then initData, then initListeners.
 * Later calls return the cached view after detaching it from its old parent, so the hooks run only
 * once per instance. It also adds the main option menu and forwards lifecycle and menu events to
 * the analytics agents. As a RequestCallback it drops the request's registration when a result or
 * error arrives, and on an error it either opens the login screen or shows a toast.
 */
package cn.taltatra.obdalin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.ToastHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能介绍: fragment 基类
 */
@Instrumented
public abstract class BaseFragment extends Fragment implements RequestCallback{

    /**
     * Set from getActivity() only when the layout is first inflated in onCreateView, and null
     * before that. Subclass hooks and the onPause/onResume page tracking read it.
     */
    public Context context;

    /**
     * 渲染到显示到界面的view
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化Option menu
     * @param menu
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Every subclass gets menu_main, because onCreateView turns the options menu on for all of
        // them.
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * 功能介绍：创建视图
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Must be set for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
        View contentView;
        // 如果找不到布局文件，那么调用父类渲染
        if (getLayoutId() > 0) {
            // A fragment whose view is recreated, for example after coming back from the back
            // stack, gets the same rootView with whatever state its hooks built, so data is not
            // requested again.
            if (rootView == null) {
                context = getActivity();
                // Inflated with no parent so the view is not attached here; the container's layout
                // params are not applied.
                rootView = inflater.inflate(getLayoutId(), null);

                // 初始化视图
                initViews(rootView);
                // 初始化加载数据
                initData();
                // 初始化监听器
                initListeners();
            } else {
                // 缓存的rootView需要判断是否已经被加过parent，
                // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
                ViewGroup parent = (ViewGroup) rootView.getParent();
                // A cached view still inside the previous container must be removed first, or
                // adding it to the new one fails because it already has a parent.
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
            contentView = rootView;
        } else {
            // 不需要渲染布局，在外面渲染
            contentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The analytics agent sees the selection before the item is handled.
        VdsAgent.onOptionsItemSelected(this, item);
        // Handle item selection
        switch (item.getItemId()) {
            // action_menu_show is consumed with no action and returns true; every other id goes to
            // the superclass.
            case R.id.action_menu_show:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        MobclickAgent.onPause(context); // 记录页面使用情况
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        MobclickAgent.onResume(context); // 记录页面使用情况
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 子类实现：返回布局ID
     *
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     *
     * @param rootView
     */
    protected void initViews(final View rootView) {
    }

    /**
     * 请求初始数据
     */
    protected void initData() {
    }

    /**
     * 初始化监听器
     */
    protected void initListeners() {
    }

    /**
     * request service success callback
     *
     * @param requestId: the request id
     * @param o:         the result object
     */
    @Override
    public void onSuccess2(int requestId, Object o) {
        // unregister the callback once the request has finished
        if (RequestRegistry.getInstance().hasCallback(requestId)) {
            // The callback is removed only if this id still has one, so a result for an id that
            // was never registered, or was already removed, does nothing here.
            RequestRegistry.getInstance().unregister(requestId);
        }
    }

    /**
     * request service fail callback
     *
     * @param requestId
     * @param error
     * @param mErrCode
     * @param mErrMsg
     */
    @Override
    public void onError(int requestId, String error, int mErrCode, String mErrMsg) {
        // unregister the callback once the request has finished
        if (RequestRegistry.getInstance().hasCallback(requestId)) {
            RequestRegistry.getInstance().unregister(requestId);
        }
        // These two codes send the user to LoginActivity instead of showing the message.
        if (mErrCode == 40102 || mErrCode == 40101) {//token失效
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            // Concatenating with an empty string turns a null message into the text "null" rather
            // than passing null.
            ToastHelper.showToast(context,""+mErrMsg);
        }
    }

}
