/*
 * Hosts SelectCityFragment with its search box turned on ("isShowSearch" true), and the fragment
 * returns the picked city.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.fragment.SelectCityFragment;

/**
 * 选择城市; SelectCityFragment 以 RESULT_OK 返回 "yourcity"、"yourcitycode"
 */
public class SelectCityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_fragment_container);
        setTitleRes(R.string.select_city);
        // When the screen is recreated, the fragment manager restores the fragment by itself, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("isShowSearch", true);
            SelectCityFragment fragment = new SelectCityFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
