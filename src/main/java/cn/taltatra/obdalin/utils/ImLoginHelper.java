package cn.taltatra.obdalin.utils;

import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.wukongim.ImLoginManager;

import com.alibaba.wukong.auth.AuthService;
import com.orhanobut.logger.Logger;

/**
 * Logs the current user in to the IM service (through ImLoginManager) when it is not logged in.
 */
public class ImLoginHelper {

    public void login() {
        if (ZfwApplication.getInstance().getUserInfo() != null && !AuthService.getInstance().isLogin()) {
            new ImLoginManager(ZfwApplication.getInstance()).doImLogin();
        }
    }

    public void onLoginSuccess() {
        Logger.d("IM login success");
    }
}
