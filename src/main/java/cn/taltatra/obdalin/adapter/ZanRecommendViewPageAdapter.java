/*
 * Pages through hot service entries in a view pager, inflating one service card per page with its
 * image, title, price, up to three tag labels and the seller's name, position and avatar. With
 * more than one entry the pager reports an effectively endless page count and wraps positions onto
 * the list with a modulo, so swiping keeps cycling. Each page view is its own key object, added to
 * the container on creation and removed on destruction. Tapping a card opens an in-app web page
 * built from a configurable service-detail URL template and the service id.
 */
package cn.taltatra.obdalin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.utils.DisplayOptions;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.fuwu.Fuwu;

import java.util.List;

public class ZanRecommendViewPageAdapter extends PagerAdapter {

    private Context mContext;
    private List<Fuwu.HotFuwu> bannerList;
    private ImageLoader imageLoader;

    public ZanRecommendViewPageAdapter(Context context, List<Fuwu.HotFuwu> bannerList) {
        mContext = context;
        this.bannerList = bannerList;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Above one entry, Integer.MAX_VALUE pages make the pager appear to loop endlessly; a single
     * entry yields one fixed page.
     */
    @Override
    public int getCount() {
        if (bannerList.size() > 1) {
            return Integer.MAX_VALUE;
        }
        return 1;
    }

    /**
     * instantiateItem returns the page view itself as the key, so an identity comparison is enough
     * to match them.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are inflated fresh on every call rather than recycled; destroyItem discards them.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.base_service_item,
                null, false);
        ImageView serviceItemImg = (ImageView) convertView.findViewById(R.id.service_item_img);
        serviceItemImg.setVisibility(View.VISIBLE);//显示服务图片
        final TextView serviceItemTitleTxt = (TextView) convertView.findViewById(R.id.service_item_title_Tv);
        TextView serviceItemPriceTxt = (TextView) convertView.findViewById(R.id.service_item_price_Tv);
        TextView serviceItemPriceUpTxt = (TextView) convertView.findViewById(R.id.service_item_price_up_Tv);
        LinearLayout serviceLabelLl = (LinearLayout) convertView.findViewById(R.id.service_item_label_Ll);
        TextView serviceLabel1Txt = (TextView) convertView.findViewById(R.id.item_label1_Tv);
        TextView serviceLabel2Txt = (TextView) convertView.findViewById(R.id.item_label2_Tv);
        TextView serviceLabel3Txt = (TextView) convertView.findViewById(R.id.item_label3_Tv);
        TextView serviceItemNameTxt = (TextView) convertView.findViewById(R.id.service_item_name_Tv);
        TextView serviceItemPositionTxt = (TextView) convertView.findViewById(R.id.service_item_position_Tv);
        ImageView serviceItemAvatarIv = (ImageView) convertView.findViewById(R.id.service_item_avatar_Iv);

        // Wraps the pager position onto the list: with 3 entries, position 7 maps to index 7 % 3 =
        // 1.
        Fuwu.HotFuwu fuwu = bannerList.get(position % bannerList.size());
        if (fuwu != null) {
            String imageUrl = fuwu.getHotFuwuBase().getImg();//服务图片
            String title = fuwu.getHotFuwuBase().getName();//服务名称
            int tagSize = fuwu.getHotFuwuBase().getTagCount();//标签数量
            List<String> tags = fuwu.getHotFuwuBase().getTagList();//标签列表
            int priceType = fuwu.getHotFuwuBase().getPriceType();//价格类型
            imageLoader.displayImage(imageUrl, serviceItemImg);
            serviceItemTitleTxt.setText(title);

            // Price type 0 shows the fixed price and any other type shows the starting price; both
            // paths hide the price-up text.
            if (priceType == 0) {
                String price = fuwu.getHotFuwuBase().getPrice();//价格
                serviceItemPriceTxt.setText(price);
                serviceItemPriceUpTxt.setVisibility(View.GONE);
            } else {
                String price = fuwu.getHotFuwuBase().getPriceStart();//价格
                serviceItemPriceTxt.setText(price);
                serviceItemPriceUpTxt.setVisibility(View.GONE);
            }

            // Tag labels follow the reported tag count: a count of 1 to 3 fills that many labels
            // and hides the rest, while a count above 3 hits the default branch and leaves the
            // labels as inflated.
            if (tags != null && tagSize > 0) {
                serviceLabelLl.setVisibility(View.VISIBLE);
                switch (tagSize) {
                    case 1:
                        serviceLabel1Txt.setVisibility(View.VISIBLE);
                        serviceLabel1Txt.setText(tags.get(0));
                        serviceLabel2Txt.setVisibility(View.GONE);
                        serviceLabel3Txt.setVisibility(View.GONE);
                        break;
                    case 2:
                        serviceLabel1Txt.setVisibility(View.VISIBLE);
                        serviceLabel2Txt.setVisibility(View.VISIBLE);
                        serviceLabel1Txt.setText(tags.get(0));
                        serviceLabel2Txt.setText(tags.get(1));
                        serviceLabel3Txt.setVisibility(View.GONE);
                        break;
                    case 3:
                        serviceLabel1Txt.setVisibility(View.VISIBLE);
                        serviceLabel2Txt.setVisibility(View.VISIBLE);
                        serviceLabel3Txt.setVisibility(View.VISIBLE);
                        serviceLabel1Txt.setText(tags.get(0));
                        serviceLabel2Txt.setText(tags.get(1));
                        serviceLabel3Txt.setText(tags.get(2));
                        break;
                    default:
                        break;
                }
            } else {
                serviceLabelLl.setVisibility(View.GONE);
            }
            String name = fuwu.getHotFuwuSeller().getName();//店主

            serviceItemNameTxt.setText(name);
            String company = fuwu.getHotFuwuSeller().getCompany();//公司
            // A null or empty company or title is turned into an empty string, so the
            // concatenation below never prints null.
            if (TextUtils.isEmpty(company)) {
                company = "";
            }
            String pos = fuwu.getHotFuwuSeller().getTitle(); //职务
            if (TextUtils.isEmpty(pos)) {
                pos = "";
            }
            // Joins with a separator only when both are present: title T and company C give "T /
            // C", only C gives "C", and neither gives an empty line.
            if (!("").equals(company) && !("").equals(pos)) {
                serviceItemPositionTxt.setText(pos + " / " + company);
            } else {
                serviceItemPositionTxt.setText(pos + company);
            }
            String imgUrl = fuwu.getHotFuwuSeller().getAvatar();// 获取店主图片
            ImageLoader.getInstance().displayImage(imgUrl, serviceItemAvatarIv,
                    DisplayOptions.animatedAvatarOptions);// 头像
            // The page is attached to the container only when the entry is non-null.
            container.addView(convertView);

            final int id = fuwu.getHotFuwuBase().getId();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, WebViewWithTitleActivity.class);
                    // 打开H5服务详情页面
                    ZfwApplication zfwApplication = ZfwApplication.getInstance();
                    String serviceDetailsUrl = zfwApplication.getAppConfig().getServiceDetailUrl();
                    // An empty configured template falls back to a built-in one containing %d.
                    if (TextUtils.isEmpty(serviceDetailsUrl)) {
                        serviceDetailsUrl = "http://m.mobile-site.example/fuwu2/%d?from=app";
                    }
                    // The trimmed template's %d is replaced by the service id, so a template
                    // ending in "/%d" with id 15 ends in "/15".
                    String url = String.format(serviceDetailsUrl.trim(), id);
                    intent.putExtra("url", url);
                    // Starting the page and then overriding the transition requires the context to
                    // be an Activity, because the transition call casts it.
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned and added for this position.
        container.removeView((View) object);
    }
}
