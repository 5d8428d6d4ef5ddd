/*
 * Shows search results in a RecyclerView, with one row per FuwuSearchProto.SearchFuwu and one
 * footer row after them that reports load progress. getItemCount adds the footer slot,
 * getItemViewType picks a type for each position, onCreateViewHolder builds a service or footer
 * holder from that type, and onBindViewHolder fills it. Service rows take their text and images
 * from the proto, and the footer takes its text from the loadType code that the caller sets with
 * setLoadType. Tapping a service row opens WebViewWithTitleActivity on that service's detail URL,
 * which is built at tap time from app config or a built-in pattern.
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
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.SearchResultActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.utils.DisplayOptions;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.search.FuwuSearchProto;

import java.util.List;

/**
 * 搜索结果列表
 */
public class SearchResultItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder builds a service row only
     * for ITEM_TYPE_NORMAL and builds a footer row for any other code, including the -1 that
     * getItemViewType can return.
     */
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_FOOTER = 9;
    /**
     * Footer state read by onBindViewHolder: 0 shows the spinner with the loading text, -1 shows
     * the failure text, 1 shows the end text, and any other value leaves the footer as it was.
     * Being an int field it starts at 0, so a footer bound before setLoadType is called shows
     * loading.
     */
    private int loadType;
    /**
     * The caller's own list is kept, not a copy. It may be null, and then the adapter holds only
     * the footer row.
     */
    private List<FuwuSearchProto.SearchFuwu> searchList;
    private Context mContext;

    public SearchResultItemAdapter(Context context, List<FuwuSearchProto.SearchFuwu> searchList) {
        this.mContext = context;
        this.searchList = searchList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // The default branch covers ITEM_TYPE_FOOTER and also the -1 that getItemViewType returns
        // for the last row of a shorter list, so both get the footer layout.
        switch (viewType) {
            case ITEM_TYPE_NORMAL:
                View orderItemView = LayoutInflater.from(mContext).inflate(
                        R.layout.fragment_zan_recycle_item, parent, false);
                holder = new ZanRecyclerNormalViewHolder(orderItemView);
                break;
            default:
                View footView = LayoutInflater.from(mContext).inflate(
                        R.layout.fragment_zan_recycle_item_footer, parent, false);
                holder = new OrderRecyclerFooterViewHolder(footView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZanRecyclerNormalViewHolder) {
            // Only positions below searchList.size() are typed ITEM_TYPE_NORMAL, so this get stays
            // within range for a service holder.
            FuwuSearchProto.SearchFuwu fuwu = searchList.get(position);//服务信息
            // A null entry returns before any view of this row is touched.
            if (fuwu == null) return;
            String title = fuwu.getName();//服务标题

            int tagSize = fuwu.getTagCount();//服务标签
            List<String> tags = fuwu.getTagList();

            int priceType = fuwu.getPriceType();//服务价格

            String url = fuwu.getImg();
            // Visibility is set in both branches because a recycled holder may still carry the
            // other state from an earlier row. Without a URL the image is removed from the layout
            // rather than left blank.
            if (TextUtils.isEmpty(url)) {
                ((ZanRecyclerNormalViewHolder) holder).serviceItemImg.setVisibility(View.GONE);
            } else {
                ((ZanRecyclerNormalViewHolder) holder).serviceItemImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(url, ((ZanRecyclerNormalViewHolder) holder).serviceItemImg);
            }
            ((ZanRecyclerNormalViewHolder) holder).serviceItemTitleTxt.setText(title);
            // One to three tags fill that many labels and hide the rest. With more than three, the
            // first three are shown, as with three.
            if (tags != null && tagSize > 0) {
                ((ZanRecyclerNormalViewHolder) holder).serviceLabelLl.setVisibility(View.VISIBLE);
                switch (tagSize) {
                    case 1:
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel1Txt.setVisibility(View.VISIBLE);
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel1Txt.setText(tags.get(0));
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel2Txt.setVisibility(View.GONE);
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel3Txt.setVisibility(View.GONE);
                        break;
                    case 2:
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel1Txt.setVisibility(View.VISIBLE);
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel2Txt.setVisibility(View.VISIBLE);
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel1Txt.setText(tags.get(0));
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel2Txt.setText(tags.get(1));
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel3Txt.setVisibility(View.GONE);
                        break;
                    case 3:
                    default:
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel1Txt.setVisibility(View.VISIBLE);
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel2Txt.setVisibility(View.VISIBLE);
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel3Txt.setVisibility(View.VISIBLE);
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel1Txt.setText(tags.get(0));
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel2Txt.setText(tags.get(1));
                        ((ZanRecyclerNormalViewHolder) holder).serviceLabel3Txt.setText(tags.get(2));
                        break;
                }

            } else {
                ((ZanRecyclerNormalViewHolder) holder).serviceLabelLl.setVisibility(View.GONE);
            }

            // Both branches hide the price-up text, so the two branches differ only in which price
            // field fills the price text.
            if (priceType == 0) {//priceType为0时，服务使用price显示服务价格
                String price = fuwu.getPrice();
                ((ZanRecyclerNormalViewHolder) holder).serviceItemPriceTxt.setText(price);
                ((ZanRecyclerNormalViewHolder) holder).serviceItemPriceUpTxt.setVisibility(View.GONE);
            } else {//priceType不为0时，服务使用priceStart显示服务价格
                String price = fuwu.getPriceStart();
                ((ZanRecyclerNormalViewHolder) holder).serviceItemPriceTxt.setText(price);
                ((ZanRecyclerNormalViewHolder) holder).serviceItemPriceUpTxt.setVisibility(View.GONE);
            }
            String name = fuwu.getSellerInfo().getName();
            ((ZanRecyclerNormalViewHolder) holder).serviceItemNameTxt.setText(name);

            // TextUtils.isEmpty is true for null and for "", so both cases become "". The join
            // below can then test company and title with equals.
            String company = fuwu.getSellerInfo().getCompany();
            if (TextUtils.isEmpty(company)) {
                company = "";
            }

            String pos = fuwu.getSellerInfo().getTitle();
            if (TextUtils.isEmpty(pos)) {
                pos = "";
            }

            // The separator appears only when both parts are present. For example, title "P" and
            // company "C" give "P / C", title "P" alone gives "P", and two empty parts give empty
            // text.
            if (!"".equals(company) && !"".equals(pos)) {
                ((ZanRecyclerNormalViewHolder) holder).serviceItemPositionTxt.setText(pos + " / " + company);
            } else {
                ((ZanRecyclerNormalViewHolder) holder).serviceItemPositionTxt.setText(pos + company);
            }

            String imgUrl = fuwu.getSellerInfo().getAvatar();
            // The avatar goes to the shared ImageLoader with the animated avatar display options
            // from DisplayOptions.
            ImageLoader.getInstance().displayImage(imgUrl, ((ZanRecyclerNormalViewHolder) holder).serviceItemAvatarIv, DisplayOptions.animatedAvatarOptions);

            // The id is copied into a final local so the listener below captures this row's id.
            // setOnClickListener replaces any listener left from an earlier bind of this holder.
            final int id = fuwu.getId();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, WebViewWithTitleActivity.class);
                    ZfwApplication zfwApplication = ZfwApplication.getInstance();

                    // The pattern is read from app config when the row is tapped, not when it is
                    // bound, so a config change applies to the next tap without rebinding.
                    String serviceDetailsUrl = zfwApplication.getAppConfig().getServiceDetailUrl();
                    if (TextUtils.isEmpty(serviceDetailsUrl)) {
                        //未配置时使用默认 url
                        serviceDetailsUrl = "http://m.shop.example/fuwu2/%d?from=app";
                    }
                    // The pattern is trimmed, and its %d is filled with the service id. For
                    // example, id 42 turns a pattern ending in /%d?from=app into one ending in
                    // /42?from=app. String.format ignores the id if the pattern has no
                    // placeholder.
                    String url = String.format(serviceDetailsUrl.trim(), id);
                    // The detail activity receives the finished address under the "url" extra.
                    intent.putExtra("url", url);
                    // The cast below requires mContext to be a SearchResultActivity.
                    // overridePendingTransition must follow startActivity directly for the slide
                    // animation to apply to this launch.
                    mContext.startActivity(intent);
                    ((SearchResultActivity) mContext).overridePendingTransition(
                            R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        } else if (holder instanceof OrderRecyclerFooterViewHolder) {//底部

            // The footer reflects loadType as it was at bind time, so a new setLoadType value
            // shows only once this row is rebound.
            switch (getLoadType()) {
                case 0:// 加载中
                    ((OrderRecyclerFooterViewHolder) holder).progress.setVisibility(View.VISIBLE);
                    ((OrderRecyclerFooterViewHolder) holder).loadText.setText(mContext.getString(R.string.loading));
                    break;
                case -1:// 加载失败
                    ((OrderRecyclerFooterViewHolder) holder).progress.setVisibility(View.GONE);
                    ((OrderRecyclerFooterViewHolder) holder).loadText.setText(
                            mContext.getString(R.string.loading_failed));
                    break;
                case 1:// 加载完成
                    ((OrderRecyclerFooterViewHolder) holder).progress.setVisibility(View.GONE);
                    ((OrderRecyclerFooterViewHolder) holder).loadText.setText(mContext.getString(R.string.loading_end));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // One extra row past the list is always reserved for the footer. For example, 20 services
        // give 21 rows, and a null list gives the footer alone.
        return searchList == null ? 1 : searchList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int normal = position;
        int footer = -1;
        // Only a count of 20 or more, which means at least 19 services, types the last row as
        // ITEM_TYPE_FOOTER. For example, 5 services give a count of 6: position 5 fails this test
        // and is not below 5, so -1 is returned, and onCreateViewHolder still gives it a footer.
        if (getItemCount() >= 20 && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        } else if (searchList != null && normal < searchList.size()) {
            return ITEM_TYPE_NORMAL;
        } else {
            return footer;
        }
    }

    /**
     * 设置上拉刷新文字
     */
    public void setLoadType(int loadType) {
        // This only stores the code, which onBindViewHolder reads the next time the footer row is
        // bound.
        this.loadType = loadType;
    }

    public int getLoadType() {
        return this.loadType;
    }

    /**
     * Looks up every child view once, when the holder is created, so each later bind of a recycled
     * row writes straight to the stored fields.
     */
    public class ZanRecyclerNormalViewHolder extends RecyclerView.ViewHolder {

        TextView serviceTitle;
        ImageView serviceItemImg;
        TextView serviceItemTitleTxt;
        TextView serviceItemPriceTxt;
        TextView serviceItemPriceUpTxt;
        LinearLayout serviceLabelLl;
        TextView serviceLabel1Txt;
        TextView serviceLabel2Txt;
        TextView serviceLabel3Txt;
        TextView serviceItemNameTxt;
        TextView serviceItemPositionTxt;
        ImageView serviceItemAvatarIv;

        public ZanRecyclerNormalViewHolder(View itemView) {
            super(itemView);
            serviceTitle = (TextView) itemView.findViewById(R.id.service_title);
            serviceItemImg = (ImageView) itemView.findViewById(R.id.service_item_img);
            serviceItemTitleTxt = (TextView) itemView.findViewById(R.id.service_item_title_Tv);
            serviceItemPriceTxt = (TextView) itemView.findViewById(R.id.service_item_price_Tv);
            serviceItemPriceUpTxt = (TextView) itemView.findViewById(R.id.service_item_price_up_Tv);
            serviceLabelLl = (LinearLayout) itemView.findViewById(R.id.service_item_label_Ll);
            serviceLabel1Txt = (TextView) itemView.findViewById(R.id.item_label1_Tv);
            serviceLabel2Txt = (TextView) itemView.findViewById(R.id.item_label2_Tv);
            serviceLabel3Txt = (TextView) itemView.findViewById(R.id.item_label3_Tv);
            serviceItemNameTxt = (TextView) itemView.findViewById(R.id.service_item_name_Tv);
            serviceItemPositionTxt = (TextView) itemView.findViewById(R.id.service_item_position_Tv);
            serviceItemAvatarIv = (ImageView) itemView.findViewById(R.id.service_item_avatar_Iv);
        }
    }

    /**
     * Holds the spinner and the status text that onBindViewHolder sets from loadType.
     */
    public class OrderRecyclerFooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progress;
        TextView loadText;

        public OrderRecyclerFooterViewHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            loadText = (TextView) itemView.findViewById(R.id.loadText);
        }
    }
}
