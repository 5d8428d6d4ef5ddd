/*
 * Shows service cards in a RecyclerView, built from the HotFuwu data of ClassificationSecondBean
 * items, followed by one footer row whose text reflects footerState. The view type picks the
 * holder: card rows get ServiceViewHolder and the last row gets FooterViewHolder. onBindViewHolder
 * runs the parent binding first, then fills a card from the service's base and seller data or sets
 * the footer from its state. Tapping a card opens the service detail page in
 * WebViewWithTitleActivity and records a statistics event. The context is cast to
 * ClassificationSecondActivity, so it must be one.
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
import cn.taltatra.obdalin.activity.ClassificationSecondActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.bean.ClassificationSecondBean;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.utils.StatisticsHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.fuwu.Fuwu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotServiceAdapter extends SimpleRecyclerAdapter<ClassificationSecondBean> {

    /**
     * Holds the same list object the parent keeps as items when data is non-null. With null data
     * this stays null while the parent gets an empty list, and getItemCount then reports only the
     * footer.
     */
    private List<ClassificationSecondBean> items2;
    private Context context2;
    private ImageLoader imageLoader;
    /**
     * Source tag, recorded as a value of the detail-click statistics event.
     */
    private String from = "";

    // footer: -1 load failed, 0 loading, 1 load end, 2 hidden
    private int footerState;

    public HotServiceAdapter(ImageLoader imageLoader, RecyclerView rv, List<ClassificationSecondBean> data, Context context, String from) {
        super(rv, data, 0);
        this.imageLoader = imageLoader;
        this.context2 = context;
        items2 = data;
        this.from = from;
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * Only stores the state and does not notify the RecyclerView, so the footer shows the new
     * state only after it is bound again.
     */
    public void setFooterState(int state) {
        this.footerState = state;
    }

    @Override
    public int getItemCount() {
        // One row more than the list, for the trailing footer; for example, 5 items give 6 rows.
        return null == items2 ? 1 : items2.size() + 1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows before the list size are cards (type 1). The last row gets type 9 once there are at
        // least 20 rows; otherwise it falls through to -1. For example, 19 items give 20 rows, so
        // row 19 is type 9, while 5 items give 6 rows and row 5 is -1. onCreateViewHolder builds a
        // footer for both 9 and -1.
        if (getItemCount() >= 20 && position == getItemCount() - 1) {
            return 9;
        } else if (position < items2.size()) {
            return 1;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Runs first so the parent's bindData call (empty here) and its listeners are applied
        // before this method's own binding. For cards, the click listener set further down
        // replaces the parent's. For the footer row the parent passes null as the item.
        super.onBindViewHolder(holder, position);

        if (holder instanceof ServiceViewHolder) {
            ServiceViewHolder sholder = (ServiceViewHolder) holder;

            // Only card rows reach here, so position is below items2.size(). When the bean has no
            // HotFuwu, no view in the card is updated.
            Fuwu.HotFuwu hotFuwu = items2.get(position).getHotFuwu();
            if (hotFuwu != null) {
                Fuwu.HotFuwuSeller hotFuwuSeller = hotFuwu.getHotFuwuSeller();
                Fuwu.HotFuwuBase hotFuwuBase = hotFuwu.getHotFuwuBase();
                final String title = hotFuwuBase.getName();
                int labelCount = hotFuwuBase.getTagCount();
                // At most three tags are shown, matching the three label views; for example, a tag
                // count of 5 shows the first 3.
                if (labelCount > 3) {
                    labelCount = 3;
                }
                List<String> labelList = hotFuwuBase.getTagList();

                int priceType = hotFuwuBase.getPriceType();
                String cover = hotFuwuBase.getImg();
                // An empty cover hides the whole card container. Otherwise Glide loads the cover
                // unless the context is null or the activity is finishing.
                if (TextUtils.isEmpty(cover)) {
                    sholder.itemContainer.setVisibility(View.GONE);
                } else {
                    sholder.itemContainer.setVisibility(View.VISIBLE);

                    if (null != context2 && !((ClassificationSecondActivity) context2).isFinishing()) {

                        Glide.with(context2)
                                .load(cover)
                                .crossFade()
                                .placeholder(R.mipmap.icon_default_backgound)
                                .error(R.mipmap.icon_default_backgound)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(sholder.coverView);
                    }
                }
                int sale_number = hotFuwuBase.getOrderCount();
                int comment_number = hotFuwuBase.getCollectionCount();
                // When both counts are zero the count row is hidden. Otherwise each count is shown
                // only if it is positive: 12 orders and 0 collections show "12" in the sales view
                // and hide the comment view.
                if (sale_number == 0 && comment_number == 0) {
                    sholder.countContainer.setVisibility(View.GONE);
                } else {
                    sholder.countContainer.setVisibility(View.VISIBLE);
                    if (sale_number > 0) {
                        sholder.salesView.setVisibility(View.VISIBLE);
                        sholder.salesView.setText(sale_number + "");
                    } else {
                        sholder.salesView.setVisibility(View.GONE);
                    }
                    if (comment_number > 0) {
                        sholder.commentView.setVisibility(View.VISIBLE);
                        sholder.commentView.setText(comment_number + "");
                    } else {
                        sholder.commentView.setVisibility(View.GONE);
                    }
                }

                sholder.titleView.setText(title);
                // Label views beyond labelCount are hidden so a reused row does not keep tags from
                // an earlier item.
                if (null == labelList || 0 >= labelCount) {
                    sholder.labelContainer.setVisibility(View.GONE);
                } else {
                    sholder.labelContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < labelCount; i++) {
                        sholder.labels[i].setVisibility(View.VISIBLE);
                        sholder.labels[i].setText(labelList.get(i));
                    }
                    for (int i = labelCount; i < sholder.labels.length; i++) {
                        sholder.labels[i].setVisibility(View.GONE);
                    }
                }
                // Price type 0 shows the fixed price and any other type shows the start price. The
                // extra price view is hidden in both cases.
                if (priceType == 0) {
                    String price = hotFuwuBase.getPrice();
                    sholder.priceView.setText(price);
                    sholder.priceUpView.setVisibility(View.GONE);
                } else {
                    String min_price = hotFuwuBase.getPriceStart();
                    sholder.priceView.setText(min_price);

                    sholder.priceUpView.setVisibility(View.GONE);
                }
                String name = hotFuwuSeller.getName();
                String company = hotFuwuSeller.getCompany();
                // An empty company or title becomes "" so the two can be joined. The " / "
                // separator is used only when both are present: title A and company B give "A /
                // B", and title A alone gives "A".
                if (TextUtils.isEmpty(company)) {
                    company = "";
                }
                sholder.sellerName.setText(name);
                String sellerTitle = hotFuwuSeller.getTitle();
                if (TextUtils.isEmpty(sellerTitle)) {
                    sellerTitle = "";
                }
                if (!"".equals(company) && !"".equals(sellerTitle)) {
                    sholder.sellerPosition.setText(sellerTitle + " / " + company);
                } else {
                    sholder.sellerPosition.setText(sellerTitle + company);
                }
                String avatar = hotFuwuSeller.getAvatar();
                // The avatar is loaded only when an ImageLoader was passed in; with null the
                // avatar view is left as it is.
                if (imageLoader != null) {
                    imageLoader.displayImage(avatar, sholder.avatarView, DisplayOptions.animatedAvatarOptions);
                }

                final int id = hotFuwuBase.getId();
                
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context2, WebViewWithTitleActivity.class);
                        // The detail URL template comes from the app config, with a built-in
                        // fallback when it is empty. It is trimmed before the service id is
                        // formatted into its %d slot. String.format throws if the template's
                        // specifier cannot take an int.
                        String format = ZfwApplication.getInstance().getAppConfig().getServiceDetailUrl();
                        if(TextUtils.isEmpty(format)) {
                            format = "http://m.servicemarket.example/item2/%d?from=app";
                        }
                        format = format.trim();
                        intent.putExtra("url", String.format(format, id));
                        context2.startActivity(intent);
                        ((ClassificationSecondActivity)context2).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

                        // The click is recorded with the list source and the service id as a
                        // string.
                        Map<String, String> attrs = new HashMap<>();
                        attrs.put(context2.getString(R.string.hit_service_detail_key), from);
                        attrs.put(context2.getString(R.string.hit_service_detail_id), id + "");
                        StatisticsHelper.trackEvent(context2.getString(R.string.hit_service_detail), attrs);

                    }
                });
            }
        } else if (holder instanceof FooterViewHolder) {
            // -1 shows the failure text, 0 shows a spinner with the loading text, 1 shows the end
            // text, and 2 hides the footer container. Any other value leaves the footer as it is.
            switch (getFooterState()) {
                case -1:
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).loadText.setText(context2.getString(R.string.loading_failed));
                    break;
                case 0:
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).loadText.setText(context2.getString(R.string.loading));

                    break;
                case 1:
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).loadText.setText(context2.getString(R.string.loading_end));
                    break;
                case 2:
                    ((FooterViewHolder) holder).container.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Left empty because all card and footer binding happens in onBindViewHolder.
     */
    @Override
    public void bindData(RecyclerView.ViewHolder holder, ClassificationSecondBean data, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Only type 1 gets a card; every other type, including 9 and -1, gets the footer.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context2).inflate(R.layout.fragment_zan_recycle_item, parent, false);
                holder = new ServiceViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(context2).inflate(R.layout.fragment_zan_recycle_item_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
        }

        return holder;
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView salesView;
        TextView commentView;
        TextView priceView;
        TextView priceUpView;
        TextView sellerName;
        TextView sellerPosition;
        /**
         * Three label slots, matching the cap applied to the tag count during binding.
         */
        TextView labels[] = new TextView[3];

        ImageView coverView;
        ImageView avatarView;

        LinearLayout labelContainer;
        LinearLayout countContainer;
        RelativeLayout itemContainer;
        public ServiceViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.service_item_Rl);
            coverView = (ImageView) itemView.findViewById(R.id.service_item_img);
            countContainer = (LinearLayout) itemView.findViewById(R.id.number_Ll);
            salesView = (TextView) itemView.findViewById(R.id.sales_Txt);
            commentView = (TextView) itemView.findViewById(R.id.comment_Txt);
            titleView = (TextView) itemView.findViewById(R.id.service_item_title_Tv);
            priceView = (TextView) itemView.findViewById(R.id.service_item_price_Tv);
            priceUpView = (TextView) itemView.findViewById(R.id.service_item_price_up_Tv);
            labelContainer = (LinearLayout) itemView.findViewById(R.id.service_item_label_Ll);
            labels[0] = (TextView) itemView.findViewById(R.id.item_label1_Tv);
            labels[1] = (TextView) itemView.findViewById(R.id.item_label2_Tv);
            labels[2] = (TextView) itemView.findViewById(R.id.item_label3_Tv);
            sellerName = (TextView) itemView.findViewById(R.id.service_item_name_Tv);
            sellerPosition = (TextView) itemView.findViewById(R.id.service_item_position_Tv);
            avatarView = (ImageView) itemView.findViewById(R.id.service_item_avatar_Iv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ProgressBar progressBar;
        TextView loadText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rv_load_footer);
            container.setBackgroundResource(R.color.white);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            loadText = (TextView) itemView.findViewById(R.id.loadText);
        }
    }
}
