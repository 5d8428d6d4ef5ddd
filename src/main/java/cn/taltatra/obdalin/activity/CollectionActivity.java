/*
 * Shows the user's collections as two swipeable tabs, each a CollectionFragment whose "type"
 * argument picks the list to load. The fragment order, type 0 then type 1, must match the order of
 * the titles given to the indicator, since tab i is labelled with title i. setViewPager then links
 * the indicator to the pager with tab 0 selected.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.adapter.FragmentListPagerAdapter;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.fragment.CollectionFragment;
import cn.taltatra.obdalin.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的收藏: 服务 (type 0) 与店铺 (type 1); 列表为空时的按钮以结果 100 返回
 */
public class CollectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_collection);
        setTitleRes(R.string.collection);
    }

    @Override
    protected void initViews() {
        super.initViews();
        List<Fragment> fragments = new ArrayList<>();
        // The loop bound 2 matches the two tab titles set below.
        for (int type = 0; type < 2; type++) {
            Bundle args = new Bundle();
            args.putInt("type", type);
            fragments.add(CollectionFragment.newInstance(args));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.collection_viewpager);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.collection_indicator);
        indicator.setTabItemTitles(Arrays.asList(getString(R.string.collection_fuwu), getString(R.string.collection_shop)));
        indicator.setViewPager(viewPager, 0);
    }
}
