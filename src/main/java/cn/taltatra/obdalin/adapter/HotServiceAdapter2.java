/*
 * Binds a list of hot service items into RecyclerView cards and opens each service's detail page
 * on tap. onCreateViewHolder inflates one card layout and caches its child views in
 * HotServiceViewHolder. onBindViewHolder then fills the service image, title, price and
 * description, the sales and collection counts, and, when a seller is present, the seller's
 * avatar, name and position line. The Context passed in is used for inflation, for image loading,
 * for an Activity cast and for starting the detail screen, so it must be the hosting
 * HotServiceListActivity.
 */
package cn.taltatra.obdalin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.HotServiceListActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.utils.DisplayOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.fuwu.Fuwu;

import java.util.List;

public class HotServiceAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Fuwu.HotFuwuGroupItem> items;
    private Context context;


    /**
     * Both references are kept as given; a null list is allowed and simply shows no rows.
     */
    public HotServiceAdapter2(Context context, List<Fuwu.HotFuwuGroupItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // onCreateViewHolder only ever returns HotServiceViewHolder, so this check passes for
        // every holder this adapter creates.
        if (viewHolder instanceof HotServiceViewHolder) {
            Fuwu.HotFuwuGroupItem item = items.get(i);
            // A null entry skips all binding for that row, including the click listener.
            if(item!=null) {
                final int fuwuId = item.getFuwuId();
                String imgUrl = item.getImg();
                String title = item.getTitle();
                String description = item.getDescription();
                String price = item.getPrice();
                int orders = item.getOrderCount();
                // The collection count, not a rating, drives commentView below.
                int score = item.getCollectionCount();

                // Images are only requested while the activity is not finishing; the cast throws
                // if the context is any other class.
                if (context != null && !((HotServiceListActivity)context).isFinishing()) {
                    // The same default background serves as both placeholder and error image, and
                    // DiskCacheStrategy.ALL keeps the downloaded image on disk for reuse.
                    Glide.with(context).load(imgUrl).crossFade().placeholder(R.mipmap.icon_default_backgound).error(R.mipmap.icon_default_backgound).diskCacheStrategy(DiskCacheStrategy.ALL).into(((HotServiceViewHolder) viewHolder).image);
                }
                ((HotServiceViewHolder)viewHolder).titleView.setText(title);
                ((HotServiceViewHolder)viewHolder).priceView.setText(price);
                ((HotServiceViewHolder)viewHolder).descriptionView.setText(description);
                // Each count is shown only when it is above zero. VISIBLE is set again explicitly
                // because a recycled holder may still be GONE from an earlier row.
                if (orders > 0) {
                    ((HotServiceViewHolder)viewHolder).salesView.setVisibility(View.VISIBLE);
                    ((HotServiceViewHolder)viewHolder).salesView.setText(orders + "");
                } else {
                    ((HotServiceViewHolder)viewHolder).salesView.setVisibility(View.GONE);
                }
                if (score > 0) {
                    ((HotServiceViewHolder)viewHolder).commentView.setVisibility(View.VISIBLE);
                    ((HotServiceViewHolder)viewHolder).commentView.setText(score + "");
                }  else {
                    ((HotServiceViewHolder)viewHolder).commentView.setVisibility(View.GONE);
                }

                // Seller views are only touched when a seller exists, so without one they keep
                // what the layout or a previous row set.
                if (item.getSeller() != null) {
                    String sellerName = item.getSeller().getName();
                    String sellerAvatar = item.getSeller().getAvatar();
                    String sellerCompany = item.getSeller().getCompany();
                    // Null or empty company and position become empty strings, so the
                    // concatenation below never prints the text null.
                    if(TextUtils.isEmpty(sellerCompany)) {
                        sellerCompany = "";
                    }
                    String sellerPosition = item.getSeller().getTitle();
                    if(TextUtils.isEmpty(sellerPosition)) {
                        sellerPosition = "";
                    }
                    // For position Lawyer and company Firm the line reads Lawyer / Firm. If either
                    // is empty, the other shows alone with no separator, and if both are empty the
                    // line is empty.
                    if(!"".equals(sellerCompany) && !"".equals(sellerPosition)) {
                        ((HotServiceViewHolder) viewHolder).positionView.setText(sellerPosition + " / " + sellerCompany);
                    } else {
                        ((HotServiceViewHolder) viewHolder).positionView.setText(sellerPosition + sellerCompany);
                    }

                    // The avatar goes through Universal Image Loader with the shared animated
                    // avatar options, unlike the Glide call used for the service image.
                    ImageLoader.getInstance().displayImage(sellerAvatar, ((HotServiceViewHolder) viewHolder).avatar, DisplayOptions.animatedAvatarOptions);

                    ((HotServiceViewHolder) viewHolder).nameView.setText(sellerName);
                }

                ((HotServiceViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, WebViewWithTitleActivity.class);
                        // The trimmed detail-URL template from the app config is filled with this
                        // row's fuwuId. The id is captured as a final local, so the tap uses the
                        // id bound here.
                        intent.putExtra("url", String.format(ZfwApplication.getInstance().getAppConfig().getServiceDetailUrl().trim(), fuwuId));
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
            }
        }
    }

    /**
     * The view type is ignored since there is only one. attachToRoot is false because RecyclerView
     * adds the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(context).inflate(R.layout.activity_hot_service_list_item, viewGroup, false);
        RecyclerView.ViewHolder vh = new HotServiceViewHolder(v);
        return vh;
    }

    public class HotServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView avatar;//顾问头像
        TextView nameView;//顾问姓名
        TextView positionView;//顾问职位/公司
        TextView salesView;//销售数
        TextView commentView;//评价数
        TextView titleView;
        TextView priceView;
        TextView descriptionView;

        public HotServiceViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.hot_service_item_img);//上方服务图片
            avatar = (ImageView) v.findViewById(R.id.service_item_avatar_Iv);//顾问头像
            nameView = (TextView) v.findViewById(R.id.service_item_name_Tv);//顾问姓名
            positionView = (TextView) v.findViewById(R.id.service_item_position_Tv);//顾问职位/公司
            salesView = (TextView) v.findViewById(R.id.sales_Txt);//销售数
            commentView = (TextView) v.findViewById(R.id.comment_Txt);//评价数
            titleView = (TextView) v.findViewById(R.id.hot_service_item_title_Tv);//服务标题
            priceView = (TextView) v.findViewById(R.id.hot_service_item_price_Tv);//服务价格
            descriptionView = (TextView) v.findViewById(R.id.hot_service_item_context_Tv);//服务描述
        }
    }
}
