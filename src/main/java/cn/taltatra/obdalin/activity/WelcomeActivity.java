/*
 * Asks AppConfigSet for the H5 URLs, opens TabMainActivity, and finishes at once, so pressing back
 * from the main screen never returns here.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.taltatra.obdalin.base.AppConfigSet;
import cn.taltatra.obdalin.base.BaseActivity;

/**
 * 启动页: 取 H5 地址 (AppConfigSet), 进入首页; 被踢下线时保存的动作由 TabMainActivity 读出
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppConfigSet(getApplicationContext()).getAppH5Urls();
        startPage(new Intent(this, TabMainActivity.class));
        finish();
    }
}
