/*
 * Shows service search results in a RecyclerView as one row per SearchFuwu plus one trailing slot
 * for a load-state footer. getItemCount always reserves that slot, and getItemViewType decides its
 * type. onCreateViewHolder inflates a row or footer layout, and onBindViewHolder fills a row from
 * the service and its seller info, or sets the footer text from loadState. loadState is only read
 * while binding, so after setLoadState the caller must refresh the adapter before the footer
 * changes. Tapping a row opens the service detail page in a web view and logs a tracking event.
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
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.SearchResultActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.utils.StatisticsHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.search.FuwuSearchProto.SearchFuwu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 9;
    /**
     * Footer state read in onBindViewHolder: -1 means failed, 0 (the default) means loading and 1
     * means no more data. Any other value leaves the footer text as it was.
     */
    private int loadState;
    private Context context;
    private List<SearchFuwu> fuwuList;

    public ServiceListAdapter(Context context, List<SearchFuwu> fuwuList) {
        this.context = context;
        this.fuwuList = fuwuList;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @Override
    public int getItemCount() {

        // The +1 is the footer slot, so a null list still yields one slot.
        return fuwuList == null ? 1 : fuwuList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // This count already includes the footer slot, so the footer type appears once there are
        // at least 19 services: with 20 services the count is 21 and position 20 gets TYPE_FOOTER.
        // With fewer services the trailing slot is not below fuwuList.size() and gets -1, which
        // onCreateViewHolder still turns into a footer holder.
        int dataItemCount = getItemCount();
        if (dataItemCount >= 20 && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else if (position < fuwuList.size()) {
            return TYPE_ITEM;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ServiceViewHolder) {
            ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
            SearchFuwu fuwu = fuwuList.get(position);
            if (fuwu != null) {
                String name = fuwu.getName();
                int tagCount = fuwu.getTagCount();
                List<String> tagList = fuwu.getTagList();
                int priceType = fuwu.getPriceType();
                String img = fuwu.getImg();
                // Without an image the whole item layout is hidden. Visibility is set again on
                // every bind because holders are recycled between services.
                if (TextUtils.isEmpty(img)) {
                    serviceViewHolder.itemLayout.setVisibility(View.GONE);
                } else {
                    serviceViewHolder.itemLayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(img, serviceViewHolder.serviceImg);
                }
                serviceViewHolder.titleTv.setText(name);
                // At most three tag views are filled. A tagCount above three falls to default and
                // leaves the label views as an earlier bind of this recycled holder set them.
                if (tagList != null && tagCount > 0) {
                    serviceViewHolder.labelLayout.setVisibility(View.VISIBLE);
                    switch (tagCount) {
                        case 1:
                            serviceViewHolder.label1Tv.setVisibility(View.VISIBLE);
                            serviceViewHolder.label1Tv.setText(tagList.get(0));
                            serviceViewHolder.label2Tv.setVisibility(View.GONE);
                            serviceViewHolder.label3Tv.setVisibility(View.GONE);
                            break;
                        case 2:
                            serviceViewHolder.label1Tv.setVisibility(View.VISIBLE);
                            serviceViewHolder.label2Tv.setVisibility(View.VISIBLE);
                            serviceViewHolder.label1Tv.setText(tagList.get(0));
                            serviceViewHolder.label2Tv.setText(tagList.get(1));
                            serviceViewHolder.label3Tv.setVisibility(View.GONE);
                            break;
                        case 3:
                            serviceViewHolder.label1Tv.setVisibility(View.VISIBLE);
                            serviceViewHolder.label2Tv.setVisibility(View.VISIBLE);
                            serviceViewHolder.label3Tv.setVisibility(View.VISIBLE);
                            serviceViewHolder.label1Tv.setText(tagList.get(0));
                            serviceViewHolder.label2Tv.setText(tagList.get(1));
                            serviceViewHolder.label3Tv.setText(tagList.get(2));
                            break;
                        default:
                            break;
                    }
                } else {
                    serviceViewHolder.labelLayout.setVisibility(View.GONE);
                }
                // priceType 0 shows the fixed price and any other value shows the starting price.
                // The up marker is hidden in both branches.
                if (priceType == 0) {
                    String price = fuwu.getPrice();
                    serviceViewHolder.priceTv.setText(price);
                    serviceViewHolder.priceUpTv.setVisibility(View.GONE);
                } else {
                    String priceStart = fuwu.getPriceStart();
                    serviceViewHolder.priceTv.setText(priceStart);
                    serviceViewHolder.priceUpTv.setVisibility(View.GONE);
                }
                String sellerName = fuwu.getSellerInfo().getName();
                serviceViewHolder.sellerNameTv.setText(sellerName);
                String company = fuwu.getSellerInfo().getCompany();
                // Empty company or title values become "" so they can be joined. Both present
                // gives "title / company", one present shows it alone, and neither gives empty
                // text.
                if (TextUtils.isEmpty(company)) {
                    company = "";
                }
                String title = fuwu.getSellerInfo().getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                if (!"".equals(company) && !"".equals(title)) {
                    serviceViewHolder.sellerPositionTv.setText(title + " / " + company);
                } else {
                    serviceViewHolder.sellerPositionTv.setText(title + company);
                }
                String avatar = fuwu.getSellerInfo().getAvatar();
                ImageLoader.getInstance().displayImage(avatar, serviceViewHolder.sellerAvatar, DisplayOptions.avatarOptions);
                // Captured as a final local so that the listener, replaced on every bind, opens
                // the service now bound to this holder.
                final int fuwuId = fuwu.getId();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewWithTitleActivity.class);
                        // configured detail url template, falls back to the default one
                        String urlFormat = ZfwApplication.getInstance().getAppConfig().getServiceDetailUrl();
                        // The chosen template is trimmed and then formatted with the id. A
                        // configured template must therefore hold one integer conversion such as
                        // %d, and the built-in default is used when none is configured.
                        intent.putExtra("url",
                                String.format((TextUtils.isEmpty(urlFormat) ? "http://m.shop.example/fuwu2/%d?from=app" : urlFormat)
                                        .trim(), Integer.valueOf(fuwuId)));
                        context.startActivity(intent);
                        ((SearchResultActivity) context)
                                .overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        // The event records "search" as the source along with the service id.
                        Map<String, String> map = new HashMap<>();
                        map.put(context.getString(R.string.hit_service_detail_key), "search");
                        map.put(context.getString(R.string.hit_service_detail_id), "" + fuwuId);
                        StatisticsHelper.trackEvent(context.getString(R.string.hit_service_detail), map);
                    }
                });
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (getLoadState()) {
                case -1:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadText.setText(context.getString(R.string.loading_failed));
                    break;
                case 0:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadText.setText(context.getString(R.string.loading));
                    break;
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadText.setText(context.getString(R.string.loading_end));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Every view type other than TYPE_ITEM, including TYPE_FOOTER and -1, gets the footer
        // layout.
        switch (viewType) {
            case TYPE_ITEM:
                // Inflated against the parent without attaching it, so the row receives layout
                // params suited to the RecyclerView.
                View view = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item, parent, false);
                holder = new ServiceViewHolder(view);
                break;
            default:
                View footerView = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item_footer, parent, false);
                holder = new FooterViewHolder(footerView);
                break;
        }
        return holder;
    }

    /**
     * Caches a row's child views once per inflation, so binding does not repeat findViewById
     * lookups.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;

        TextView serviceTitleTv;
        ImageView serviceImg;
        TextView titleTv;
        TextView priceTv;
        TextView priceUpTv;
        LinearLayout labelLayout;
        TextView label1Tv;
        TextView label2Tv;
        TextView label3Tv;
        TextView sellerNameTv;
        TextView sellerPositionTv;
        ImageView sellerAvatar;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.service_item_Rl);

            serviceTitleTv = (TextView) itemView.findViewById(R.id.service_title);
            serviceImg = (ImageView) itemView.findViewById(R.id.service_item_img);
            titleTv = (TextView) itemView.findViewById(R.id.service_item_title_Tv);
            priceTv = (TextView) itemView.findViewById(R.id.service_item_price_Tv);
            priceUpTv = (TextView) itemView.findViewById(R.id.service_item_price_up_Tv);
            labelLayout = (LinearLayout) itemView.findViewById(R.id.service_item_label_Ll);
            label1Tv = (TextView) itemView.findViewById(R.id.item_label1_Tv);
            label2Tv = (TextView) itemView.findViewById(R.id.item_label2_Tv);
            label3Tv = (TextView) itemView.findViewById(R.id.item_label3_Tv);
            sellerNameTv = (TextView) itemView.findViewById(R.id.service_item_name_Tv);
            sellerPositionTv = (TextView) itemView.findViewById(R.id.service_item_position_Tv);
            sellerAvatar = (ImageView) itemView.findViewById(R.id.service_item_avatar_Iv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView loadText;

        public FooterViewHolder(View itemView) {
            super(itemView);

            // The footer row gets a white background whatever its layout sets.
            itemView.setBackgroundResource(R.color.white);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            loadText = (TextView) itemView.findViewById(R.id.loadText);
        }
    }
}
