/*
 * Binds a mixed list of ZanBean rows to a RecyclerView: a banner-and-category block at position 0,
 * a recommend carousel at position 1, service cards from position 2 on, and a loading footer as
 * the last row. getItemViewType maps each position to a view type, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it from the bean at the same index. The banner and
 * recommend pagers each auto-advance through a java.util.Timer whose task posts a message to a
 * Handler, which moves the pager on the thread that made the Handler. Pager, dot-row, timer and
 * handler fields are shared across binds and always point at the most recently bound holder of
 * each kind. setLoadType must be called before the footer is rebound for a new load state to show.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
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
import cn.taltatra.obdalin.activity.ClassificationSecondActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.bean.ZanBean;
import cn.taltatra.obdalin.utils.DisplayOptions;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.event.BannerEventProto;
import com.obdalin.idl.fuwu.Fuwu;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ZanRecyclerItemAdapter extends SimpleRecyclerAdapter<ZanBean> {

    /**
     * View-type ids returned by getItemViewType: TOP for position 0, MIDDLE for position 1, NORMAL
     * for later bean rows. onCreateViewHolder switches on these values.
     */
    public static final int ITEM_TYPE_TOP = 1;
    public static final int ITEM_TYPE_MIDDLE = 2;
    public static final int ITEM_TYPE_NORMAL = 3;
    /**
     * Used for the trailing row once there are at least 20 rows. Below that, the trailing row gets
     * type -1, and the default case of onCreateViewHolder builds the same footer holder.
     */
    public static final int ITEM_TYPE_FOOTER = 9;

    /**
     * Current banner auto-scroll task. It is cancelled before a replacement is scheduled, so a
     * rebind leaves only one task running.
     */
    private MyTimerTask task;
    /**
     * Created in startTimeCycle on the binding thread; MyTimerTask posts to it from the Timer
     * thread so the pager is only moved here.
     */
    private Handler handler;
    private Timer timer;
    /**
     * Banner pager and dot row of the last bound top holder. The page listener and handler read
     * these fields, not the holder, so they always act on the latest bind.
     */
    private ViewPager bannerViewpager;
    private LinearLayout dotsLl;
    /**
     * Delay before the first auto-scroll and the period between scrolls, in milliseconds, shared
     * by both carousels: 5000 means one page every five seconds.
     */
    private static int TIME_INTERVAL = 5000;
    private Context mContext;
    private ViewPager recommendViewpager;
    private LinearLayout recommendDotsLl;
    private Handler rHandler;
    private Timer rTimer;
    private RecommendTimerTask recommendTimerTask;
    /**
     * Footer state read by onBindViewHolder: 0 loading (the int default), 1 no more data, -1
     * failed. Any other value leaves the footer as it was.
     */
    private int loadType;
    /**
     * The same list object the caller passed in, not a copy, so row count and contents follow that
     * list whenever the adapter is rebound or notified.
     */
    private ArrayList<ZanBean> data;

    /**
     * Stores the context used for inflation, resources and starting activities, plus the caller's
     * list, which the overridden view-type, count and bind methods read directly.
     */
    public ZanRecyclerItemAdapter(Context context, RecyclerView recyclerView, ArrayList<ZanBean> data) {
        super(recyclerView, data, 0);
        mContext = context;
        this.data = data;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, ZanBean item, int position) {

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every case below assigns a holder, so null is never returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_TOP:
                View topView = LayoutInflater.from(mContext).inflate(R.layout.fragment_zan_top, parent, false);
                holder = new ZanRecyclerTopViewHolder(topView);
                break;
            case ITEM_TYPE_MIDDLE:
                View midView = LayoutInflater.from(mContext).inflate(R.layout.fragment_zan_recycle_item_recommend, parent, false);
                holder = new ZanRecyclerMiddleViewHolder(midView);
                break;
            case ITEM_TYPE_NORMAL:
                View normalView = LayoutInflater.from(mContext).inflate(R.layout.fragment_zan_recycle_item, parent, false);
                holder = new ZanRecyclerNormalViewHolder(normalView);
                break;
            case ITEM_TYPE_FOOTER:
                View footView = LayoutInflater.from(mContext).inflate(R.layout.fragment_zan_recycle_item_footer, parent, false);
                holder = new ZanRecyclerFooterViewHolder(footView);
                break;
            // Reached for type -1, which getItemViewType gives the trailing row when there are
            // fewer than 20 rows, so that row still gets a footer holder.
            default:
                View emptyView = LayoutInflater.from(mContext).inflate(R.layout.fragment_zan_recycle_item_footer, parent, false);
                holder = new ZanRecyclerFooterViewHolder(emptyView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZanRecyclerTopViewHolder) {
            // Both lists come from the same bean: bannerList feeds the paged banner, eventsList
            // feeds the category label grid.
            List<BannerEventProto.BannerEvent> bannerList = data.get(position).getBannerList();
            List<BannerEventProto.BannerEvent> eventsList = data.get(position).getEventsList();
            bannerViewpager = ((ZanRecyclerTopViewHolder) holder).bannerViewpager;
            dotsLl = ((ZanRecyclerTopViewHolder) holder).dotsLl;
            // Dots are rebuilt on every bind; without clearing, a recycled holder would add a
            // second set of dots.
            dotsLl.removeAllViews();
            // An empty or null banner list adds no dots, sets no adapter and starts no timer.
            if (null != bannerList && bannerList.size() > 0) {
                for (int i = 0; i < bannerList.size(); i++) {
                    dotsLl.addView(initDot(true));
                }
                BannerPagerAdapter zanBannerViewPageAdapter = new BannerPagerAdapter(mContext, bannerList);
                bannerViewpager.setAdapter(zanBannerViewPageAdapter);
                // Marks the first dot as current, matching the start page chosen in
                // startTimeCycle.
                dotsLl.getChildAt(0).setSelected(true);
                // With one banner there is nothing to cycle, so no timer or page listener is set
                // up.
                if (bannerList.size() > 1) {
                    startTimeCycle(bannerList);
                }
            }
            // The category block is hidden outright when there are no events, instead of showing
            // an empty grid.
            if (null != eventsList && eventsList.size() > 0) {
                ((ZanRecyclerTopViewHolder) holder).classificationLy.setVisibility(View.VISIBLE);
                initLabelView(eventsList, (ZanRecyclerTopViewHolder) holder);
            } else {
                ((ZanRecyclerTopViewHolder) holder).classificationLy.setVisibility(View.GONE);
            }
        } else if (holder instanceof ZanRecyclerMiddleViewHolder) {
            // The middle row shows the bean's sec-kill services as a paged carousel, with the
            // bean's title and icon as its header.
            List<Fuwu.HotFuwu> secKillList = data.get(position).getSecKillEvent();
            String title = data.get(position).getTitle();
            String icon = data.get(position).getIcon();
            if (null != secKillList && secKillList.size() > 0) {
                ((ZanRecyclerMiddleViewHolder) holder).recommendCv.setVisibility(View.VISIBLE);
                ((ZanRecyclerMiddleViewHolder) holder).nullView.setVisibility(View.GONE);
                // The header icon is loaded asynchronously by the image loader into the recommend
                // icon view.
                ImageLoader.getInstance().displayImage(icon, ((ZanRecyclerMiddleViewHolder) holder).recommendIcon);
                ((ZanRecyclerMiddleViewHolder) holder).recommendTitle.setText(
                        TextUtils.isEmpty(title) ? mContext.getString(R.string.zan_spike_recommend) : title);
                // Stored in fields so the page listener and rHandler set up in
                // startRecommendTimeCycle act on this holder's pager and dots.
                recommendViewpager = ((ZanRecyclerMiddleViewHolder) holder).recommendViewpager;
                recommendDotsLl = ((ZanRecyclerMiddleViewHolder) holder).dotsLl;
                // Cleared first so rebinding a recycled holder does not duplicate the dots.
                recommendDotsLl.removeAllViews();
                if (secKillList.size() > 0) {
                    for (int i = 0; i < secKillList.size(); i++) {
                        recommendDotsLl.addView(initDot(false));
                    }
                    ZanRecommendViewPageAdapter recommendViewPageAdapter =
                            new ZanRecommendViewPageAdapter(mContext, secKillList);
                    recommendViewpager.setAdapter(recommendViewPageAdapter);
                    // One recommend dot is added per service, so child 0 exists here and is marked
                    // as the starting page.
                    recommendDotsLl.getChildAt(0).setSelected(true);
                    // A single service gets no timer and no page listener; two or more start
                    // cycling every TIME_INTERVAL.
                    if (secKillList.size() > 1) {
                        startRecommendTimeCycle(secKillList);
                    }
                }
            } else {
                ((ZanRecyclerMiddleViewHolder) holder).recommendCv.setVisibility(View.GONE);
                ((ZanRecyclerMiddleViewHolder) holder).nullView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ZanRecyclerFooterViewHolder) {
            // The footer shows a spinner while loading (0) and a plain message once loading has
            // ended (1) or failed (-1).
            switch (getLoadType()) {
                case 1:
                    ((ZanRecyclerFooterViewHolder) holder).progress.setVisibility(View.GONE);
                    ((ZanRecyclerFooterViewHolder) holder).loadText.setText(mContext.getString(R.string.loading_end));
                    break;
                case 0:
                    ((ZanRecyclerFooterViewHolder) holder).progress.setVisibility(View.VISIBLE);
                    ((ZanRecyclerFooterViewHolder) holder).loadText.setText(mContext.getString(R.string.loading));
                    break;
                case -1:
                    ((ZanRecyclerFooterViewHolder) holder).progress.setVisibility(View.GONE);
                    ((ZanRecyclerFooterViewHolder) holder).loadText.setText(mContext.getString(R.string.loading_failed));
                    break;

            }
        } else if (holder instanceof ZanRecyclerNormalViewHolder) {
            // Service card row: the bean's hot service supplies image, name, tags, price and
            // seller; a bean without one leaves the recycled views as they were.
            final Fuwu.HotFuwu fuwu = data.get(position).getHotFuwu();
            String listTitle = data.get(position).getTitle();
            if (null != fuwu) {
                // Position 2 is the first service card, since 0 and 1 hold the top and middle
                // rows, so only it shows the section header, using the bean title or a default
                // string.
                switch (position) {
                    case 2:
                        ((ZanRecyclerNormalViewHolder) holder).titleLl.setVisibility(View.VISIBLE);
                        ((ZanRecyclerNormalViewHolder) holder).serviceTitle.setText(
                                TextUtils.isEmpty(listTitle) ? mContext.getString(R.string.zan_select_service) : listTitle);
                        break;
                    default:
                        ((ZanRecyclerNormalViewHolder) holder).titleLl.setVisibility(View.GONE);
                        break;
                }

                String title = fuwu.getHotFuwuBase().getName();
                int tagSize = fuwu.getHotFuwuBase().getTagCount();
                List<String> tags = fuwu.getHotFuwuBase().getTagList();
                int priceType = fuwu.getHotFuwuBase().getPriceType();
                String url = fuwu.getHotFuwuBase().getImg();
                // An empty image URL hides the image view so the card does not keep a picture from
                // a previously bound row.
                if (!TextUtils.isEmpty(url)) {
                    ((ZanRecyclerNormalViewHolder) holder).serviceItemImg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(url, ((ZanRecyclerNormalViewHolder) holder).serviceItemImg);
                } else {
                    ((ZanRecyclerNormalViewHolder) holder).serviceItemImg.setVisibility(View.GONE);
                }
                ((ZanRecyclerNormalViewHolder) holder).serviceItemTitleTxt.setText(title);
                // getTagCount gives the number of tags; both the list and a positive count are
                // required before the label row is shown.
                if (null != tags && tagSize > 0) {
                    ((ZanRecyclerNormalViewHolder) holder).serviceLabelLl.setVisibility(View.VISIBLE);
                    // Only counts 1, 2 and 3 have a case. Each case sets the visibility of all
                    // three label views, so a recycled card shows no leftover label: for 2 tags,
                    // labels 1 and 2 show tags 0 and 1 and label 3 is hidden.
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
                // priceType 0 shows the fixed price from getPrice; any other value shows the
                // starting price from getPriceStart. The up-price view is hidden in both cases.
                if (priceType == 0) {
                    String price = fuwu.getHotFuwuBase().getPrice();
                    ((ZanRecyclerNormalViewHolder) holder).serviceItemPriceTxt.setText(price);
                    ((ZanRecyclerNormalViewHolder) holder).serviceItemPriceUpTxt.setVisibility(View.GONE);
                } else {
                    String price = fuwu.getHotFuwuBase().getPriceStart();
                    ((ZanRecyclerNormalViewHolder) holder).serviceItemPriceTxt.setText(price);
                    ((ZanRecyclerNormalViewHolder) holder).serviceItemPriceUpTxt.setVisibility(View.GONE);
                }
                String name = fuwu.getHotFuwuSeller().getName();
                ((ZanRecyclerNormalViewHolder) holder).serviceItemNameTxt.setText(name);
                String company = fuwu.getHotFuwuSeller().getCompany();
                // Empty seller fields are normalised to "" so the join below can test them with
                // equals.
                company = TextUtils.isEmpty(company) ? "" : company;
                String pos = fuwu.getHotFuwuSeller().getTitle();
                pos = TextUtils.isEmpty(pos) ? "" : pos;

                // Both parts present gives "title / company", e.g. "Lawyer / Firm"; otherwise
                // plain concatenation shows whichever part exists, or nothing, with no stray
                // separator.
                if (!"".equals(company) && !"".equals(pos)) {
                    ((ZanRecyclerNormalViewHolder) holder).serviceItemPositionTxt.setText(pos + " / " + company);
                } else {
                    ((ZanRecyclerNormalViewHolder) holder).serviceItemPositionTxt.setText(pos + company);
                }

                String imgUrl = fuwu.getHotFuwuSeller().getAvatar();
                // The avatar uses the app's animated avatar display options, unlike the other
                // images, which use the loader defaults.
                ImageLoader.getInstance().displayImage(imgUrl, ((ZanRecyclerNormalViewHolder) holder).serviceItemAvatarIv, DisplayOptions.animatedAvatarOptions);
                // Captured as final so the click listener below formats the detail URL with this
                // card's service id.
                final int id = fuwu.getHotFuwuBase().getId();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewWithTitleActivity.class);
                        ZfwApplication zfwApplication = ZfwApplication.getInstance();
                        // The detail URL comes from the app config and must be a format string
                        // with one %d; when it is empty a built-in pattern is used.
                        String serviceDetailsUrl = zfwApplication.getAppConfig().getServiceDetailUrl();
                        serviceDetailsUrl = TextUtils.isEmpty(serviceDetailsUrl) ?
                                "http://m.shop.example/fuwu2/%d?from=app" : serviceDetailsUrl;
                        // trim removes stray whitespace from the configured value before %d is
                        // replaced; e.g. a pattern ending "/%d" with id 42 gives a URL ending
                        // "/42".
                        String url = String.format(serviceDetailsUrl.trim(), id);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                        ((TabMainActivity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
            }
        }
    }

    /**
     * Fills the fixed grid of category labels. Slots with no matching event are hidden, and the
     * second row is shown only when the count is above 4.
     */
    private void initLabelView(List<BannerEventProto.BannerEvent> eventsList, ZanRecyclerTopViewHolder holder) {
        int count = eventsList.size();
        // line2 is hidden first so a recycled holder that used to show eight labels loses its
        // second row when the new count is 4 or less.
        holder.line2.setVisibility(View.GONE);
        bindLabel(eventsList, 0, holder.label1, holder.label1Iv, holder.label1Tv);
        bindLabel(eventsList, 1, holder.label2, holder.label2Iv, holder.label2Tv);
        bindLabel(eventsList, 2, holder.label3, holder.label3Iv, holder.label3Tv);
        bindLabel(eventsList, 3, holder.label4, holder.label4Iv, holder.label4Tv);

        // Example: 6 events show labels 1 to 6, hide 7 and 8, and show line2; more than 8 events
        // still fill only the 8 slots.
        if (count > 4) {
            holder.line2.setVisibility(View.VISIBLE);
            bindLabel(eventsList, 4, holder.label5, holder.label5Iv, holder.label5Tv);
            bindLabel(eventsList, 5, holder.label6, holder.label6Iv, holder.label6Tv);
            bindLabel(eventsList, 6, holder.label7, holder.label7Iv, holder.label7Tv);
            bindLabel(eventsList, 7, holder.label8, holder.label8Iv, holder.label8Tv);
        }

    }

    private void bindLabel(List<BannerEventProto.BannerEvent> eventsList, int index, LinearLayout label,
                           ImageView iv, TextView tv) {
        // Indexes past the end of the list, e.g. index 5 when there are 3 events, hide the slot
        // instead of reading the list.
        if (index >= eventsList.size()) {
            // INVISIBLE rather than GONE keeps the empty slot's space in its row.
            label.setVisibility(View.INVISIBLE);
            return;
        }
        label.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(eventsList.get(index).getIcon(), iv);
        tv.setText(eventsList.get(index).getTitle());
        // A fresh listener is set on every bind, so a recycled label always opens its current
        // event, not the one it was first bound to.
        label.setOnClickListener(new labelClick(eventsList.get(index)));
    }


    @Override
    public int getItemViewType(int position) {
        // -1 is what the trailing row gets when there are fewer than 20 rows; onCreateViewHolder
        // maps it to the footer through its default case.
        int mode = -1;
        // With 20 or more rows the last position is typed FOOTER directly; e.g. 19 beans give 20
        // rows and position 19 is the footer.
        if (getItemCount() >= 20) {
            if (position == getItemCount() - 1) {
                return ITEM_TYPE_FOOTER;
            }
        }
        // Positions inside the bean list: 0 is the top block, 1 the recommend row, every other
        // position a service card.
        if (position < data.size()) {
            switch (position) {
                case 0: {
                    mode = ITEM_TYPE_TOP;
                    break;
                }
                case 1: {
                    mode = ITEM_TYPE_MIDDLE;
                    break;
                }
                default: {
                    mode = ITEM_TYPE_NORMAL;
                    break;
                }
            }
        }
        return mode;
    }

    @Override
    public int getItemCount() {
        // One row per bean plus a trailing footer row.
        return null != data ? data.size() + 1 : 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Click handler for a category label; it captures the event at bind time and routes on its
     * bizType to a web page or a classification screen.
     */
    class  labelClick implements View.OnClickListener{

        private BannerEventProto.BannerEvent data;

        public labelClick(BannerEventProto.BannerEvent data){
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // bizType selects the target: "fuwu" and "shop" open configured detail URLs, "event"
            // opens the event link, "industry" and "subIndustry" open the classification screen.
            final String bizType = data.getBizType();
            final String bizId = data.getBizId();
            String linkUrl = data.getLink();
            String title = data.getTitle();
            // id stays 0 when bizId is not a number; the stack trace is printed and the branch
            // continues with 0.
            int id = 0;
            try{
                id = Integer.parseInt(bizId);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
            Intent intent = new Intent();
            // Service detail: same configured-format-or-default rule as a card click, with the
            // parsed bizId in place of %d.
            if(bizType.equals("fuwu")){
                ZfwApplication zfwApplication = ZfwApplication.getInstance();
                String serviceDetailsUrl = zfwApplication.getAppConfig().getServiceDetailUrl();
                serviceDetailsUrl = TextUtils.isEmpty(serviceDetailsUrl) ?
                        "http://m.shop.example/fuwu2/%d?from=app" : serviceDetailsUrl;
                String url = String.format(serviceDetailsUrl.trim(), id);
                intent.putExtra("url", url);
                intent.setClass(mContext, WebViewWithTitleActivity.class);
            }else if(bizType.equals("shop")){
                ZfwApplication zfwApplication = ZfwApplication.getInstance();
                String storeDetailsUrl = zfwApplication.getAppConfig().getStoreDetailUrl();
                storeDetailsUrl = TextUtils.isEmpty(storeDetailsUrl) ?
                        "http://m.shop.example/fuwu2/%d?from=app" : storeDetailsUrl;
               String url = String.format(storeDetailsUrl.trim(), id);
                intent.putExtra("url",url);
                intent.setClass(mContext, WebViewWithTitleActivity.class);
            }else if(bizType.equals("industry")){
                // The industry and subIndustry branches use the id parsed above. When the bizId
                // is empty, the intent is left without a target.
                if(!TextUtils.isEmpty(bizId)){
                    Bundle bundle=new Bundle();
                    bundle.putInt("classificationId", id);
                    bundle.putInt("secondClassificationId", 0);
                    bundle.putString("title",title);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, ClassificationSecondActivity.class);
                }
            }else if(bizType.equals("event")){
                intent.putExtra("url",linkUrl);
                intent.setClass(mContext, WebViewWithTitleActivity.class);
            }else if(bizType.equals("subIndustry")){
                if(!TextUtils.isEmpty(bizId)){
                    Bundle bundle=new Bundle();
                    bundle.putInt("classificationId", 0);
                    bundle.putInt("secondClassificationId", id);
                    bundle.putString("title", title);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, ClassificationSecondActivity.class);
                }
            }
            // Started only when a target was set. An unknown type, or empty industry ids, reaches
            // this point with an intent that has no class set.
            if (intent.getComponent() != null) {
                // The transition call below casts mContext, so this adapter must be built with a
                // TabMainActivity as its context.
                mContext.startActivity(intent);
                ((TabMainActivity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    /**
     * Holds the views of one service card, looked up once when the holder is created so binding
     * does no findViewById calls.
     */
    public class ZanRecyclerNormalViewHolder extends RecyclerView.ViewHolder {
        LinearLayout titleLl;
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

        public ZanRecyclerNormalViewHolder(View view) {
            super(view);
            titleLl = (LinearLayout) view.findViewById(R.id.titleLl);
            serviceTitle = (TextView) view.findViewById(R.id.service_title);
            serviceItemImg = (ImageView) view.findViewById(R.id.service_item_img);
            serviceItemTitleTxt = (TextView) view.findViewById(R.id.service_item_title_Tv);
            serviceItemPriceTxt = (TextView) view.findViewById(R.id.service_item_price_Tv);
            serviceItemPriceUpTxt = (TextView) view.findViewById(R.id.service_item_price_up_Tv);
            serviceLabelLl = (LinearLayout) view.findViewById(R.id.service_item_label_Ll);
            serviceLabel1Txt = (TextView) view.findViewById(R.id.item_label1_Tv);
            serviceLabel2Txt = (TextView) view.findViewById(R.id.item_label2_Tv);
            serviceLabel3Txt = (TextView) view.findViewById(R.id.item_label3_Tv);
            serviceItemNameTxt = (TextView) view.findViewById(R.id.service_item_name_Tv);
            serviceItemPositionTxt = (TextView) view.findViewById(R.id.service_item_position_Tv);
            serviceItemAvatarIv = (ImageView) view.findViewById(R.id.service_item_avatar_Iv);
        }
    }

    /**
     * Holds the banner pager and its dots, the category block with its two rows, and eight label
     * cells, each a layout, icon and text, filled by bindLabel in order.
     */
    public class ZanRecyclerTopViewHolder extends RecyclerView.ViewHolder {
        ViewPager bannerViewpager;
        LinearLayout dotsLl;
        LinearLayout classificationLy;
        LinearLayout line1;
        LinearLayout line2;
        LinearLayout label1;
        ImageView label1Iv;
        TextView label1Tv;
        LinearLayout label2;
        ImageView label2Iv;
        TextView label2Tv;
        LinearLayout label3;
        ImageView label3Iv;
        TextView label3Tv;
        LinearLayout label4;
        ImageView label4Iv;
        TextView label4Tv;
        LinearLayout label5;
        ImageView label5Iv;
        TextView label5Tv;
        LinearLayout label6;
        ImageView label6Iv;
        TextView label6Tv;
        LinearLayout label7;
        ImageView label7Iv;
        TextView label7Tv;
        LinearLayout label8;
        ImageView label8Iv;
        TextView label8Tv;

        public ZanRecyclerTopViewHolder(View view) {
            super(view);
            bannerViewpager = (ViewPager) view.findViewById(R.id.banner_viewpager);
            dotsLl = (LinearLayout) view.findViewById(R.id.banner_dots);
            classificationLy = (LinearLayout) view.findViewById(R.id.classification_ly);
            line1 = (LinearLayout) view.findViewById(R.id.recommend_item1);
            line2 = (LinearLayout) view.findViewById(R.id.recommend_item2);
            label1 = (LinearLayout) view.findViewById(R.id.label1);
            label1Iv = (ImageView) view.findViewById(R.id.label1_Iv);
            label1Tv = (TextView) view.findViewById(R.id.label1_Tv);
            label2 = (LinearLayout) view.findViewById(R.id.label2);
            label2Iv = (ImageView) view.findViewById(R.id.label2_Iv);
            label2Tv = (TextView) view.findViewById(R.id.label2_Tv);
            label3 = (LinearLayout) view.findViewById(R.id.label3);
            label3Iv = (ImageView) view.findViewById(R.id.label3_Iv);
            label3Tv = (TextView) view.findViewById(R.id.label3_Tv);
            label4 = (LinearLayout) view.findViewById(R.id.label4);
            label4Iv = (ImageView) view.findViewById(R.id.label4_Iv);
            label4Tv = (TextView) view.findViewById(R.id.label4_Tv);
            label5 = (LinearLayout) view.findViewById(R.id.label5);
            label5Iv = (ImageView) view.findViewById(R.id.label5_Iv);
            label5Tv = (TextView) view.findViewById(R.id.label5_Tv);
            label6 = (LinearLayout) view.findViewById(R.id.label6);
            label6Iv = (ImageView) view.findViewById(R.id.label6_Iv);
            label6Tv = (TextView) view.findViewById(R.id.label6_Tv);
            label7 = (LinearLayout) view.findViewById(R.id.label7);
            label7Iv = (ImageView) view.findViewById(R.id.label7_Iv);
            label7Tv = (TextView) view.findViewById(R.id.label7_Tv);
            label8 = (LinearLayout) view.findViewById(R.id.label8);
            label8Iv = (ImageView) view.findViewById(R.id.label8_Iv);
            label8Tv = (TextView) view.findViewById(R.id.label8_Tv);
        }
    }

    /**
     * Holds the recommend card, its header icon and title, the view shown when there are no
     * services, and the pager with its dot row.
     */
    public class ZanRecyclerMiddleViewHolder extends RecyclerView.ViewHolder {
        CardView recommendCv;
        ImageView recommendIcon;
        TextView recommendTitle;
        View nullView;
        ViewPager recommendViewpager;
        LinearLayout dotsLl;

        public ZanRecyclerMiddleViewHolder(View view) {
            super(view);
            recommendCv = (CardView) view.findViewById(R.id.recommend_Cv);
            recommendIcon = (ImageView) view.findViewById(R.id.recommend_icon);
            recommendTitle = (TextView) view.findViewById(R.id.recommend_title);
            nullView = view.findViewById(R.id.recommend_null);
            recommendViewpager = (ViewPager) view.findViewById(R.id.recommend_viewpager);
            dotsLl = (LinearLayout) view.findViewById(R.id.recommend_dots);
        }
    }

    /**
     * Holds the spinner and status text that onBindViewHolder sets from loadType.
     */
    public class ZanRecyclerFooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;
        TextView loadText;

        public ZanRecyclerFooterViewHolder(View view) {
            super(view);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            loadText = (TextView) view.findViewById(R.id.loadText);
        }
    }


    /**
     * Picks the banner dot layout or the recommend dot layout; selected state on the returned view
     * marks the current page.
     */
    private View initDot(boolean isBannerDot) {
        return isBannerDot ? LayoutInflater.from(mContext).inflate(R.layout.fragment_zan_banner_dot, null) :
                LayoutInflater.from(mContext).inflate(R.layout.fragment_zan_recommend_dot, null);

    }

    /**
     * Sets up banner auto-scroll: start page, dot syncing, a handler that advances one page, and a
     * timer that tells it when.
     */
    private void startTimeCycle(final List<BannerEventProto.BannerEvent> bannerList) {
        // Starts on a middle index that is a multiple of the list size so index % size is 0: with
        // 4 banners, Integer.MAX_VALUE / 2 is 1073741823, 1073741823 % 4 is 3, and the start page
        // is 1073741820.
        bannerViewpager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % bannerList.size());
        bannerViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager indexes are reduced modulo the list size to find the dot; e.g. page
                // 1073741821 with 4 banners selects dot 1.
                int currentPage = bannerViewpager.getCurrentItem() % bannerList.size();
                for (int i = 0; i < dotsLl.getChildCount(); i++) {
                    if (i == currentPage) {
                        dotsLl.getChildAt(i).setSelected(true);
                    } else {
                        dotsLl.getChildAt(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A new Handler is made on every start; the old one is dropped when task is replaced,
        // since each MyTimerTask reads the handler field when it runs.
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    // Advances one page with smooth scrolling; the page listener then moves the
                    // selected dot.
                    int index = bannerViewpager.getCurrentItem() + 1;
                    bannerViewpager.setCurrentItem(index, true);
                }
                super.handleMessage(msg);
            }

        };
        // Cancels the previous task and timer so rebinding never leaves two timers advancing the
        // same pager.
        if (timer != null) {
            if (task != null)
                task.cancel();
            timer.cancel();
        }
        timer = new Timer();
        task = new MyTimerTask();
        // First tick after TIME_INTERVAL, then every TIME_INTERVAL, on the Timer's own background
        // thread.
        timer.schedule(task, TIME_INTERVAL, TIME_INTERVAL);
    }

    /**
     * Same cycle as startTimeCycle for the recommend pager, using rHandler, rTimer and
     * recommendTimerTask so the two carousels run independently.
     */
    private void startRecommendTimeCycle(final List<Fuwu.HotFuwu> bannerList) {
        // Same start-index rule as the banner: a multiple of the service count, so the first dot
        // matches page 0.
        recommendViewpager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % bannerList.size());
        recommendViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int currentPage = recommendViewpager.getCurrentItem() % bannerList.size();
                for (int i = 0; i < recommendDotsLl.getChildCount(); i++) {
                    if (i == currentPage) {
                        recommendDotsLl.getChildAt(i).setSelected(true);
                    } else {
                        recommendDotsLl.getChildAt(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    int index = recommendViewpager.getCurrentItem() + 1;
                    recommendViewpager.setCurrentItem(index, true);
                }
                super.handleMessage(msg);
            }

        };
        if (rTimer != null) {
            if (recommendTimerTask != null)
                recommendTimerTask.cancel();
            rTimer.cancel();
        }
        rTimer = new Timer();
        recommendTimerTask = new RecommendTimerTask();
        rTimer.schedule(recommendTimerTask, TIME_INTERVAL, TIME_INTERVAL);
    }

    /**
     * Stops the banner's and the recommend row's auto-scroll (a later bind starts it again), for
     * the screen that builds this adapter to call when it is destroyed.
     */
    public void cancelTimers() {
        // Timer.cancel also discards the scheduled task, so no separate task cancel is needed;
        // messages already posted to a handler are still delivered.
        if (timer != null) {
            timer.cancel();
        }
        if (rTimer != null) {
            rTimer.cancel();
        }
    }

    /**
     * Runs on the Timer thread, where views may not be touched, so it only sends what=1 to the
     * banner handler.
     */
    class MyTimerTask extends java.util.TimerTask {
        @Override
        public void run() {
            // what=1 is the only code the banner handler acts on.
            android.os.Message msg = new android.os.Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Recommend counterpart of MyTimerTask; posts what=1 to rHandler on each tick.
     */
    class RecommendTimerTask extends java.util.TimerTask {
        @Override
        public void run() {
            android.os.Message msg = new android.os.Message();
            msg.what = 1;
            rHandler.sendMessage(msg);
        }
    }

    /**
     * Read by onBindViewHolder when the footer row is bound.
     */
    public int getLoadType() {
        return loadType;
    }

    /**
     * Takes effect the next time the footer row is bound, so the caller must notify the adapter
     * for the footer to change.
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }
}
