/*
 * Shows the page that follows a published demand: onCreate sets the layout, binds the views and
 * sets the toolbar title, and the back button closes the page and then posts a SizeBean on the
 * default EventBus to whatever is subscribed to that type.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.SizeBean;
import cn.taltatra.obdalin.view.Button;

import de.greenrobot.event.EventBus;

public class ReleaseDemandSuccessActivity extends BaseActivity {

    @Bind(R.id.back_Btn)
    Button mBackBtn;
    @Bind(R.id.toolbar_title_tv)
    TextView mToolbarTitleTv;

    @OnClick(R.id.back_Btn)
    public void onClick() {
        //关闭页面并发送事件
        finish();
        EventBus.getDefault().post(new SizeBean());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置界面
        bindLayout(R.layout.activity_release_demand_success);

        //绑定View
        ButterKnife.bind(this);

        //设置Title
        mToolbarTitleTv.setText("发布需求");
    }
}
