/*
 * Starts an IM login through ImLoginManager when the app has a logged-in user but the auth service
 * holds no auth info; otherwise init does nothing. One shared instance is handed out by
 * getInstance.
 */
package cn.taltatra.obdalin.wukongim;

import cn.taltatra.obdalin.ZfwApplication;

import com.alibaba.wukong.auth.AuthService;

/**
 * IM启动后的应用侧初始化: 已登录应用但没有可自动登录的IM账号时, 获取IM登录参数并登录
 */
public class WukongInitializer {

    private static final WukongInitializer instance = new WukongInitializer();

    public static WukongInitializer getInstance() {
        return instance;
    }

    public void init(ZfwApplication app) {
        if (app.getUserInfo() != null && AuthService.getInstance().latestAuthInfo() == null) {
            new ImLoginManager(app).doImLogin();
        }
    }
}
