/*
 * Feeds a ViewPager with banner images that seem to repeat without end. getCount reports a huge
 * page count when there is more than one banner, and instantiateItem maps each page position back
 * onto the list with a modulo. Each page is a plain ImageView whose image loads through the shared
 * ImageLoader. Tapping it opens the banner link in a web view or starts the demand form, then
 * records a click event with the banner id.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.ReleaseDemandActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.utils.StatisticsHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.event.BannerEventProto.BannerEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<BannerEvent> banners;
    private ImageLoader imageLoader;

    public BannerPagerAdapter(Context context, List<BannerEvent> banners) {
        this.context = context;
        this.banners = banners;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // With two or more banners the pager gets Integer.MAX_VALUE pages, so swiping never
        // reaches an end, while a single banner gives one static page. An empty list still reports
        // 1, and the modulo in instantiateItem would then throw ArithmeticException.
        return banners.size() > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions wrap onto the list: with 3 banners, page 7 shows banner 7 % 3 = 1, the second
        // one.
        String imgUrl = banners.get(position % banners.size()).getImg();
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.displayImage(imgUrl, view, DisplayOptions.bannerOptions);
        container.addView(view);
        final String link = banners.get(position % banners.size()).getLink();
        final int id = banners.get(position % banners.size()).getId();
        final String bizType = banners.get(position % banners.size()).getBizType();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty link takes priority over bizType, and with neither no screen opens
                // but the click is still tracked. context must be a TabMainActivity for the
                // transition cast.
                if (!TextUtils.isEmpty(link)) {
                    context.startActivity(new Intent(context, WebViewWithTitleActivity.class).putExtra("url", link));
                    ((TabMainActivity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if ("demand".equals(bizType)) {
                    context.startActivity(new Intent(context, ReleaseDemandActivity.class));
                    ((TabMainActivity) context).overridePendingTransition(R.anim.push_bottom_in, 0);
                }

                Map<String, String> bannerMap = new HashMap<>();
                bannerMap.put(context.getString(R.string.hit_index_banner_click_key), "" + id);
                StatisticsHelper.trackEvent(context.getString(R.string.hit_index_banner_click), bannerMap);
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
