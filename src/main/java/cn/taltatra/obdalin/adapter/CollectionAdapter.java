/*
 * Binds a RecyclerView list of collected entries, showing each one as either a service row or a
 * shop row, plus a loading footer once the list is long enough. listType chooses the row kind for
 * the whole list. getItemViewType maps each position to a view type, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder fills it from the StoreFuwu or StoreShop inside the
 * CollectionFuwuBean at that position. Clicking a row opens its detail page in
 * WebViewWithTitleActivity and records an analytics event. The footer text follows loadState. The
 * Context passed in is cast to CollectionActivity when binding service images and on clicks, so it
 * must be one.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.CollectionActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.bean.CollectionFuwuBean;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.view.FlowLayout;
import cn.taltatra.obdalin.view.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.store.StoreProto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionAdapter extends SimpleRecyclerAdapter<CollectionFuwuBean> {
    /**
     * Footer state read by onBindViewHolder: 0 shows the loading text with a spinner, 1 shows the
     * end text and -1 shows the failure text. A new value only shows up once the footer row is
     * bound again.
     */
    private int loadState;

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /**
     * This is the same list reference that was handed to the superclass, and row positions index
     * straight into it.
     */
    private List<CollectionFuwuBean> items3;
    private Context context3;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * A value of 1 turns every non-footer row into a shop row. Any other value gives service rows.
     */
    private int listType;

    public CollectionAdapter(ImageLoader imageLoader, int listType, RecyclerView recyclerView, List<CollectionFuwuBean> items, Context context) {
        super(recyclerView, items, 0);
        this.imageLoader = imageLoader;
        this.listType = listType;
        context3 = context;
        items3 = items;
        inflater = (LayoutInflater) context3.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Left empty because all binding happens in the onBindViewHolder override below.
     */
    @Override
    public void bindData(RecyclerView.ViewHolder holder, CollectionFuwuBean data, int position) {

    }

    @Override
    public int getItemCount() {
        // From 9 items on, one row more than the items for the footer. With a null list this
        // still reports one row; binding that row as a service or shop row would then call
        // items3.get on null.
        return items3 != null ? items3.size() + (items3.size() >= 9 ? 1 : 0) : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a service row. It stays the default for any listType other than 1.
        int viewType = 0;
        // The last row is the footer only when there are at least 10 rows. For example, with 12
        // items position 12 is the footer after all 12 items. With 8 items there is no footer.
        if (getItemCount() >= 10 && position == getItemCount() - 1) {
            viewType = 9;
        } else {
            switch (listType) {
                case 1:
                    viewType = 1;
                    break;

            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass runs its binding first, and then the holder's class decides which branch
        // fills the row.
        super.onBindViewHolder(holder, position);
        if (holder instanceof FuwuViewHolder) {
            FuwuViewHolder fuwuViewHolder = (FuwuViewHolder) holder;
            // Footer rows never get here because they use FooterViewHolder, so position always
            // falls within the item list.
            StoreProto.StoreFuwu fuwu = items3.get(position).getStoreFuwu();
            if (fuwu != null) {
                String name = fuwu.getName();
                int tagCount = fuwu.getTagCount();
                // count becomes the smaller of tagCount and 3, matching the three tag views in the
                // holder. For example, 5 tags give 3 and 2 tags give 2.
                int count = 3;
                if (tagCount <= count)
                    count = tagCount;
                List<String> tagList = fuwu.getTagList();
                int prictType = fuwu.getPriceType();
                String img = fuwu.getImg();
                // A service with no image hides the whole itemLayout block rather than showing a
                // placeholder.
                if (TextUtils.isEmpty(img)) {
                    fuwuViewHolder.itemLayout.setVisibility(View.GONE);
                } else {
                    fuwuViewHolder.itemLayout.setVisibility(View.VISIBLE);
                    // The image load is skipped once the activity is finishing. The cast means
                    // context3 must be a CollectionActivity.
                    if (context3 != null && !((CollectionActivity) context3).isFinishing()){
                        Glide.with(context3)
                                .load(img)
                                .crossFade()
                                .placeholder(R.mipmap.icon_default_backgound)
                                .error(R.mipmap.icon_default_backgound)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(fuwuViewHolder.imageView);
                    }
                }
                // The order count fills salesView and the collection count fills commentView. When
                // both are 0 the whole block is hidden; otherwise each value that is 0 hides only
                // its own view.
                int likeCount = fuwu.getOrderCount();
                int commentCount = fuwu.getCollectionCount();
                if (likeCount == 0 && commentCount == 0) {
                    fuwuViewHolder.salesLayout.setVisibility(View.GONE);
                } else {
                    fuwuViewHolder.salesLayout.setVisibility(View.VISIBLE);
                    if (likeCount > 0) {
                        fuwuViewHolder.salesView.setVisibility(View.VISIBLE);
                        fuwuViewHolder.salesView.setText(likeCount + "");
                    } else {
                        fuwuViewHolder.salesView.setVisibility(View.GONE);
                    }
                    if (commentCount > 0) {
                        fuwuViewHolder.commentView.setVisibility(View.VISIBLE);
                        fuwuViewHolder.commentView.setText(commentCount + "");
                    } else {
                        fuwuViewHolder.commentView.setVisibility(View.GONE);
                    }
                }
                fuwuViewHolder.titleView.setText(name);
                // The loops show the first count tag views and hide the rest, so a recycled row
                // never keeps tags from its previous binding.
                if (tagList != null && count > 0) {
                    fuwuViewHolder.labelLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < count; i++) {
                        fuwuViewHolder.tagViews[i].setVisibility(View.VISIBLE);
                        fuwuViewHolder.tagViews[i].setText(tagList.get(i));
                    }
                    for (int i = count; i < fuwuViewHolder.tagViews.length; i++) {
                        fuwuViewHolder.tagViews[i].setVisibility(View.GONE);
                    }
                } else {
                    fuwuViewHolder.labelLayout.setVisibility(View.GONE);
                }
                // Price type 0 shows the fixed price and any other type shows the starting price.
                // priceUpView is hidden in both cases.
                if (prictType == 0) {
                    String price = fuwu.getPrice();
                    fuwuViewHolder.priceView.setText(price);
                    fuwuViewHolder.priceUpView.setVisibility(View.GONE);
                } else {
                    String priceStart = fuwu.getPriceStart();
                    fuwuViewHolder.priceView.setText(priceStart);
                    fuwuViewHolder.priceUpView.setVisibility(View.GONE);
                }
                StoreProto.StoreSellerInfo sellerInfo = fuwu.getSellerInfo();
                String sellerName = sellerInfo.getName();
                String company = sellerInfo.getCompany();
                if (TextUtils.isEmpty(company))
                    company = "";
                fuwuViewHolder.nameView.setText(sellerName);
                String title = sellerInfo.getTitle();
                if (TextUtils.isEmpty(title))
                    title = "";
                // The slash is used only when both parts are present. For example, title "Manager"
                // with an empty company gives just "Manager", and both empty gives an empty line.
                if (!("").equals(company) && !("").equals(title))
                    fuwuViewHolder.positionView.setText(title + " / " + company);
                else
                    fuwuViewHolder.positionView.setText(title + company);
                String img2 = sellerInfo.getAvatar();
                imageLoader.displayImage(img2, fuwuViewHolder.avatarView, DisplayOptions.animatedAvatarOptions);
                // The id is captured as final so the click listener built for this binding opens
                // this row's service.
                final int id = fuwu.getId();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    // Fallback detail URL; its %d is replaced by the service id.
                    String TEMP = "http://m.service-market.example/service2/%d?from=app";
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context3, WebViewWithTitleActivity.class);
                        // The configured URL takes precedence, and the built-in template is used
                        // only when it is empty. Either one needs a %d placeholder for
                        // String.format. For example, id 42 turns ".../service2/%d?from=app" into
                        // ".../service2/42?from=app".
                        String url = ZfwApplication.getInstance().getAppConfig().getServiceDetailUrl();
                        if (TextUtils.isEmpty(url)) {
                            url = TEMP;
                        }
                        url = url.trim();
                        url = String.format(url, id);
                        intent.putExtra("url", url);
                        context3.startActivity(intent);
                        ((CollectionActivity)context3).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                        Map<String, String> eventDict = new HashMap<>();
                        // The service event records the fixed source value "other" along with the
                        // service id.
                        eventDict.put(context3.getString(R.string.hit_service_detail_key), "other");
                        eventDict.put(context3.getString(R.string.hit_service_detail_id), id + "");
                        StatisticsHelper.trackEvent(context3.getString(R.string.hit_service_detail), eventDict);
                    }
                });
            }
        } else if (holder instanceof ShopViewHolder) {
            ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
            // Shop rows read the StoreShop of the same item and follow the same null check as
            // service rows.
            StoreProto.StoreShop shop = items3.get(position).getStoreShop();
            if (shop != null) {
                String name = shop.getName();
                // Appending "" means setText always receives a String.
                shopViewHolder.nameView.setText(name + "");
                String company = shop.getCompany();
                if (TextUtils.isEmpty(company))
                    company = "";
                String title = shop.getTitle();
                if (TextUtils.isEmpty(title))
                    title = "";
                if (!("").equals(company) && !("").equals(title))
                    shopViewHolder.positionView.setText(title + " / " + company);
                else
                    shopViewHolder.positionView.setText(title + company);
                int tagCount = shop.getTagCount();
                int count = 3;
                // Same three-tag limit as service rows, and the same rule that leftover tag views
                // from a recycled row are hidden.
                if (tagCount <= count)
                    count = tagCount;
                List<String> tagList = shop.getTagList();
                if (tagList != null && count > 0) {
                    shopViewHolder.tagLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < count; i++) {
                        shopViewHolder.tagViews[i].setVisibility(View.VISIBLE);
                        shopViewHolder.tagViews[i].setText("" + tagList.get(i));
                    }
                    for (int i = count; i < shopViewHolder.tagViews.length; i++) {
                        shopViewHolder.tagViews[i].setVisibility(View.GONE);
                    }
                } else {
                    shopViewHolder.tagLayout.setVisibility(View.GONE);
                }
                // The shop avatar goes through the shared ImageLoader with animated avatar
                // options, not through Glide.
                String img = shop.getAvatar();
                imageLoader.displayImage(img, shopViewHolder.avatarView, DisplayOptions.animatedAvatarOptions);
                final int id = shop.getId();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    String TEMP = "http://m.service-market.example/store2/%d?from=app";
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context3, WebViewWithTitleActivity.class);
                        String url = ZfwApplication.getInstance().getAppConfig().getStoreDetailUrl();
                        if (TextUtils.isEmpty(url)) {
                            url = TEMP;
                        }
                        // Unlike the service click, the URL is formatted without trimming, using
                        // the shop id for %d.
                        url = String.format(url, id);
                        intent.putExtra("url", url);
                        context3.startActivity(intent);
                        ((CollectionActivity)context3).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                        Map<String, String> eventDict = new HashMap<>();
                        // The store event carries only the shop id, stored under the detail key.
                        eventDict.put(context3.getString(R.string.hit_store_detail_key), id + "");
                        StatisticsHelper.trackEvent(context3.getString(R.string.hit_store_detail), eventDict);
                    }
                });
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Any loadState other than 0, 1 or -1 matches no case, so the footer keeps whatever it
            // showed when it was last bound.
            switch (getLoadState()) {
                case 0:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadText.setText(context3.getString(R.string.loading));
                    break;
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadText.setText(context3.getString(R.string.loading_end));
                    break;
                case -1:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadText.setText(context3.getString(R.string.loading_failed));
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types 0, 1 and 9 map to service, shop and footer holders. Any other type also gets
        // a footer, so a holder is always returned.
        switch (viewType) {
            case 0:
                View itemView = inflater.inflate(R.layout.fragment_zan_recycle_item, parent, false);
                viewHolder = new FuwuViewHolder(itemView);
                break;
            case 1:
                View itemView2 = inflater.inflate(R.layout.fragment_collectin_shop_recycle_item, parent, false);
                viewHolder = new ShopViewHolder(itemView2);
                break;
            case 9:
                View view = inflater.inflate(R.layout.fragment_zan_recycle_item_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
            default:
                View view0 = inflater.inflate(R.layout.fragment_zan_recycle_item_footer, parent, false);
                viewHolder = new FooterViewHolder(view0);
                break;
        }
        return viewHolder;
    }

    /**
     * Holds the views of a shop row. There are three tag slots, matching the three-tag limit
     * applied when binding.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView positionView;
        FlowLayout tagLayout;
        TextView[] tagViews = new TextView[3];
        ImageView avatarView;

        public ShopViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.shop_item_name_Tv);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.shop_item_label_Ll);
            tagViews[0] = (TextView) itemView.findViewById(R.id.item_label1_Tv);
            tagViews[1] = (TextView) itemView.findViewById(R.id.item_label2_Tv);
            tagViews[2] = (TextView) itemView.findViewById(R.id.item_label3_Tv);
            positionView = (TextView) itemView.findViewById(R.id.shop_item_position_Tv);
            avatarView = (ImageView) itemView.findViewById(R.id.shop_item_avatar_Iv);
        }
    }

    /**
     * Holds the views of a service row: the image block, the counts, the price, up to three tags
     * and the seller line.
     */
    public class FuwuViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView imageView;
        TextView titleView;
        LinearLayout salesLayout;
        TextView salesView;
        TextView commentView;
        TextView priceView;
        TextView priceUpView;
        LinearLayout labelLayout;
        TextView[] tagViews = new TextView[3];
        TextView nameView;
        TextView positionView;
        ImageView avatarView;

        public FuwuViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.service_item_Rl);
            imageView = (ImageView) itemView.findViewById(R.id.service_item_img);
            titleView = (TextView) itemView.findViewById(R.id.service_item_title_Tv);
            priceView = (TextView) itemView.findViewById(R.id.service_item_price_Tv);
            salesLayout = (LinearLayout) itemView.findViewById(R.id.number_Ll);
            salesView = (TextView) itemView.findViewById(R.id.sales_Txt);
            commentView = (TextView) itemView.findViewById(R.id.comment_Txt);
            priceUpView = (TextView) itemView.findViewById(R.id.service_item_price_up_Tv);
            labelLayout = (LinearLayout) itemView.findViewById(R.id.service_item_label_Ll);
            tagViews[0] = (TextView) itemView.findViewById(R.id.item_label1_Tv);
            tagViews[1] = (TextView) itemView.findViewById(R.id.item_label2_Tv);
            tagViews[2] = (TextView) itemView.findViewById(R.id.item_label3_Tv);
            nameView = (TextView) itemView.findViewById(R.id.service_item_name_Tv);
            positionView = (TextView) itemView.findViewById(R.id.service_item_position_Tv);
            avatarView = (ImageView) itemView.findViewById(R.id.service_item_avatar_Iv);
        }

    }

    /**
     * Holds the footer's spinner and status text, which are set from loadState when the footer is
     * bound.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadText;
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            loadText = (TextView) itemView.findViewById(R.id.loadText);
        }
    }
}
