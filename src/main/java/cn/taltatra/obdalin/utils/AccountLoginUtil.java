/*
 * Logs the user out through a server call and then clears local account state. loginOut shows a
 * loading dialog and registers a callback with the shared TaskManager under this instance's task
 * id. It then sends the quit request, together with the push client id, under that same id. The
 * success path does its cleanup only when the reported type matches the id.
 */
package cn.taltatra.obdalin.utils;

import android.app.NotificationManager;
import android.content.Context;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.bean.MeFragmentRefreshEvent;
import cn.taltatra.obdalin.bean.OrderRefreshEvent;
import cn.taltatra.obdalin.bean.ReturnZanEvent;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.grpc.Callback;
import cn.taltatra.obdalin.grpc.GrpcController;
import cn.taltatra.obdalin.grpc.TaskManager;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.IMEngine;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import org.litepal.crud.DataSupport;

/**
 * @title 登录账号相关代理类 （例如：退出登录）
 */
public class AccountLoginUtil {

    public GrpcController grpcController;
    private DialogHelper materialDialogsUtil;
    private Context context;
    /**
     * Each instance takes its own id from TaskManager, and that id keys both the callback and the
     * quit request.
     */
    private int LOGIN_OUT_TASK_ID = TaskManager.getTaskId();

    public AccountLoginUtil(Context context) {
        this.context = context;
        materialDialogsUtil = new DialogHelper(context);
    }

    //退出登录
    public void loginOut() {
        // Does nothing while TaskManager reports this id as existing, so a second call made while
        // a request is still pending is ignored.
        if (!TaskManager.getInstance().exist(LOGIN_OUT_TASK_ID)) {
            materialDialogsUtil.buildLoadingDialog(R.string.material_dialog_requesting).build();
            materialDialogsUtil.showDialog();
            if (grpcController == null) {
                grpcController = new GrpcController();
            }
            // The callback is registered before grpcController.quit is sent, under the same id.
            TaskManager.getInstance().addTask(new Callback() {
                @Override
                public void onSuccess(int type, Object result) {
                    // The dialog is dismissed on both success and failure, but only success clears
                    // the account.
                    materialDialogsUtil.dismissDialog();
                    if (LOGIN_OUT_TASK_ID == type) {
                        // Clears the in-memory user first, then deletes every stored UserInfo row,
                        // so neither the memory nor the database still holds the account.
                        ZfwApplication.getInstance().setUserInfo(null);

                        DataSupport.deleteAll(UserInfo.class);

                        //退出IM
                        IMEngine.getIMService(AuthService.class).logout();

                        //取消消息通知
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                        //删除cookie
                        CookieHelper cookieHelper = new CookieHelper(context);
                        // After the cookies are cleared, refresh events go to the order list,
                        // profile and likes screens, and then ZfwApplication.exit clears the
                        // activity stack.
                        cookieHelper.clearCookies();

                        //发送刷新订单列表的事件
                        EventBus.getDefault().post(new OrderRefreshEvent());
                        //发送刷新设置个人信息的事件
                        EventBus.getDefault().post(new MeFragmentRefreshEvent());
                        //发送刷新赞页面信息的事件
                        EventBus.getDefault().post(new ReturnZanEvent());
                        //清除activity任务栈
                        ZfwApplication.getInstance().exit();
                    }
                }

                @Override
                public void onFailure(int type, int errorCode, String msg) {
                    materialDialogsUtil.dismissDialog();
                }

                @Override
                public void cacheData(int type, Object data) {
                }
            }, LOGIN_OUT_TASK_ID);

            String cid = PushManager.getInstance().getClientid(context);
            // cid is read from the push SDK and sent along with the quit request.
            grpcController.quit(LOGIN_OUT_TASK_ID, cid);
        }
    }

}
