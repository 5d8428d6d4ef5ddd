/*
 * Shows the message passed as "tiker" and offers one button that signs the user out locally and
 * opens the login screen. The sign-out clears the user held by the application, deletes every
 * stored UserInfo row and the cookies, and posts order and profile refresh events. Only then does
 * LoginActivity start and this screen finish.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.MeFragmentRefreshEvent;
import cn.taltatra.obdalin.bean.OrderRefreshEvent;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.utils.CookieHelper;

import org.litepal.crud.DataSupport;

import de.greenrobot.event.EventBus;

/**
 * 账号在其他设备登录或异常时的提示页: 显示 "tiker" 的提示, 清除本地登录信息后重新登录
 */
public class KickOutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_kick_out);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.kickout_tip_tv)).setText(getIntent().getStringExtra("tiker"));
        findViewById(R.id.kickout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZfwApplication.getInstance().setUserInfo(null);
                DataSupport.deleteAll(UserInfo.class);
                new CookieHelper(KickOutActivity.this).clearCookies();
                // The events are posted after the user data is cleared, so subscribers that reload
                // find no user.
                EventBus.getDefault().post(new OrderRefreshEvent());
                EventBus.getDefault().post(new MeFragmentRefreshEvent());
                startPage(new Intent(KickOutActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
