/*
 * Drives the home screen's RecyclerView. Each HomeBannerBean's type picks a row layout in
 * getItemViewType and onCreateViewHolder, and onBindViewHolder then fills the row according to its
 * holder class, wiring clicks that open activities, post EventBus events or log analytics. One
 * extra trailing row is always counted and binds as a load-more footer whose text follows
 * loadState. The banner row drives a ViewPager with dot indicators. With two or more banners, a
 * Timer ticks every BANNER_INTERVAL ms and hands off to a Handler that advances the pager on the
 * thread that created it. The bannerPager, dotsLayout, timer and handler fields are shared between
 * binding and listeners, so they refer to the most recently bound banner row.
 */
package cn.taltatra.obdalin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import cn.taltatra.obdalin.activity.HotServiceGroupActivity;
import cn.taltatra.obdalin.activity.HotServiceListActivity;
import cn.taltatra.obdalin.activity.InterestingServiceActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.bean.HomeBannerBean;
import cn.taltatra.obdalin.bean.IntValueBean;
import cn.taltatra.obdalin.bean.SizeBean;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.view.SuperSwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.event.BannerEventProto;
import com.obdalin.idl.fuwu.Fuwu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * Holds the bean list it renders and the banner's auto-scroll state; a row's view type is the
 * bean's getType(), except for the trailing footer row.
 */
public class ZanHomeAdapter extends SimpleRecyclerAdapter<HomeBannerBean> {

    /**
     * Milliseconds between auto-advances, used as both the Timer's first delay and its period, so
     * the first page change comes 5000 ms after setupBannerPager runs.
     */
    private static int BANNER_INTERVAL = 5000;// 轮播时间间隔
    /**
     * Used to inflate layouts and start activities, and cast to TabMainActivity or Activity for
     * transitions, so it must be an Activity and, on the banner and interesting-service paths, a
     * TabMainActivity.
     */
    private Context context;
    /**
     * Footer mode read each time the footer binds: 0 loading, 1 no more data, -1 failed, -2
     * hidden.
     */
    private int loadState;
    /**
     * The banner disables this while its pager scrolls; setRefreshLayout must run before the first
     * drag, or onPageScrollStateChanged dereferences null.
     */
    private SuperSwipeRefreshLayout refreshLayout;
    /**
     * The same list object the caller passed in; getItemCount and every bind read it directly, so
     * the caller's changes show once the adapter is notified.
     */
    private ArrayList<HomeBannerBean> items;

    /**
     * 首页轮播
     */
    private ViewPager bannerPager;
    /**
     * Dot container of the last bound banner row, with one child per banner; the selected child
     * marks the current page.
     */
    private LinearLayout dotsLayout;

    /**
     * Background timer for the auto-scroll; it is replaced on each setupBannerPager and stopped by
     * cancelBannerTimer.
     */
    private Timer bannerTimer;
    /**
     * Receives timer ticks on the thread that built it, so the ViewPager is never touched from the
     * Timer thread.
     */
    private Handler bannerHandler;
    /**
     * Kept so the current task can be cancelled together with its timer before a new pair is
     * created.
     */
    private BannerTimerTask bannerTask;

    /**
     * Keeps its own reference to items for counting and binding; the same list is also handed to
     * the superclass.
     */
    public ZanHomeAdapter(Context context, RecyclerView recyclerView, ArrayList<HomeBannerBean> items) {
        super(recyclerView, items, 0);
        this.context = context;
        this.items = items;
    }

    /**
     * Left empty because every row type is bound in onBindViewHolder, keyed on the holder's class.
     */
    @Override
    public void bindData(RecyclerView.ViewHolder holder, HomeBannerBean item, int position) {

    }

    /**
     * 设置刷新控件
     *
     * @param refreshLayout
     */
    public void setRefreshLayout(SuperSwipeRefreshLayout refreshLayout) {
        // Only stored here; the banner pager listener reads it during drags.
        this.refreshLayout = refreshLayout;
    }

    /**
     * 创建Dot View
     *
     * @param isBanner
     * @return
     */
    private View createDotView(boolean isBanner) {
        // Inflates without a parent, so the dot's root layout attributes are dropped and addView
        // later applies the container's default params; true gives the banner dot layout, false
        // the recommend dot layout.
        return isBanner ? LayoutInflater.from(context).inflate(R.layout.fragment_zan_banner_dot, null)
                : LayoutInflater.from(context).inflate(R.layout.fragment_zan_recommend_dot, null);
    }

    /**
     * 设置轮播
     *
     * @param bannerEvents
     */
    private void setupBannerPager(final List<BannerEventProto.BannerEvent> bannerEvents) {

        // 设置为中间位置，以实现循环左右滑动；
        this.bannerPager.setCurrentItem(1073741823 - 1073741823 % bannerEvents.size());
        // The start item set just above is 1073741823, half of Integer.MAX_VALUE, rounded down to
        // a multiple of the banner count so that its index modulo the count is 0. With 4 banners,
        // 1073741823 % 4 = 3, giving item 1073741820 and dot 0. The listener below maps any item
        // back to a dot with the same modulo.
        this.bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager item to a banner index: with 3 banners, item 1073741824 % 3 = 1,
                // so the second dot is selected.
                int pos = bannerPager.getCurrentItem() % bannerEvents.size();
                // Walks every dot so only the one at pos stays selected; onBindViewHolder adds one
                // dot per banner, so the dot count matches the modulo range.
                for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                    if (i == pos) {
                        dotsLayout.getChildAt(i).setSelected(true);
                    } else {
                        dotsLayout.getChildAt(i).setSelected(false);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is allowed only while the pager is idle, so a horizontal drag or
                // settle cannot start a refresh; it is re-enabled once scrolling ends.
                refreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        // 设置定时轮播
        this.bannerHandler = new Handler() {
            // Built with the no-argument Handler constructor, so it runs on the Looper of the
            // thread that called setupBannerPager; only message code 1 does work here.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        int cItem = bannerPager.getCurrentItem();
                        // No wrap is applied; the growing item number is turned into a dot index
                        // by the modulo in onPageSelected.
                        cItem++;
                        bannerPager.setCurrentItem(cItem, true);
                        break;
                }

                // Every message, handled or not, is also passed to the superclass.
                super.handleMessage(msg);
            }
        };

        // Cancels any earlier task and timer first, so rebinding the banner does not leave an
        // older timer also advancing the same pager.
        if (bannerTimer != null) {
            if (bannerTask != null) {
                bannerTask.cancel();
            }
            // A cancelled Timer cannot schedule again, hence the fresh Timer and task created
            // below.
            bannerTimer.cancel();
        }
        this.bannerTimer = new Timer();
        this.bannerTask = new BannerTimerTask();
        // Timer.schedule with a period uses fixed delay: the first tick comes after
        // BANNER_INTERVAL ms, then each next tick follows the previous run by the same gap.
        this.bannerTimer.schedule(bannerTask, BANNER_INTERVAL, BANNER_INTERVAL);

    }

    /**
     * Stops the banner's auto-scroll for good; the screen calls it when it is destroyed.
     */
    public void cancelBannerTimer() {
        // Null until the first multi-banner bind, making the call a no-op then; a later
        // setupBannerPager still creates a fresh timer and task.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
    }

    /**
     * banner定时器Task
     */
    class BannerTimerTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, so it only sends a message and leaves the page
         * change to bannerHandler.
         */
        @Override
        public void run() {
            // Code 1 is the only value handleMessage acts on.
            Message message = new Message();
            message.what = 1;
            bannerHandler.sendMessage(message);
        }
    }

    /**
     * 为推荐分类项绑定数据
     *
     * @param items
     * @param holder
     */
    private void bindBannerItems(List<BannerEventProto.BannerEvent> items, BannerViewHolder holder) {

        // Needs at least four entries, since indexes 0 to 3 are read unconditionally and get()
        // throws IndexOutOfBoundsException on a shorter list; with 5 to 7 entries only the first
        // four are shown.
        int length = items.size();

        // Hidden first so that rebinding with fewer than eight entries does not leave an earlier
        // second row showing.
        holder.recommendItem2.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(items.get(0).getIcon(), holder.label1Image);
        holder.label1Text.setText(items.get(0).getTitle());
        // Each label gets its own listener holding its BannerEvent, so a click routes by that
        // event's bizType.
        holder.label1Layout.setOnClickListener(new BannerClickListener(items.get(0)));

        ImageLoader.getInstance().displayImage(items.get(1).getIcon(), holder.label2Image);
        holder.label2Text.setText(items.get(1).getTitle());
        holder.label2Layout.setOnClickListener(new BannerClickListener(items.get(1)));

        ImageLoader.getInstance().displayImage(items.get(2).getIcon(), holder.label3Image);
        holder.label3Text.setText(items.get(2).getTitle());
        holder.label3Layout.setOnClickListener(new BannerClickListener(items.get(2)));

        ImageLoader.getInstance().displayImage(items.get(3).getIcon(), holder.label4Image);
        holder.label4Text.setText(items.get(3).getTitle());
        holder.label4Layout.setOnClickListener(new BannerClickListener(items.get(3)));
        // Eight or more entries fill the second row; entries past index 7 are ignored.
        if (length > 7) {
            holder.recommendItem2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(items.get(4).getIcon(), holder.label5Image);
            holder.label5Text.setText(items.get(4).getTitle());
            holder.label5Layout.setOnClickListener(new BannerClickListener(items.get(4)));
            ImageLoader.getInstance().displayImage(items.get(5).getIcon(), holder.label6Image);
            holder.label6Text.setText(items.get(5).getTitle());
            holder.label6Layout.setOnClickListener(new BannerClickListener(items.get(5)));
            ImageLoader.getInstance().displayImage(items.get(6).getIcon(), holder.label7Image);
            holder.label7Text.setText(items.get(6).getTitle());
            holder.label7Layout.setOnClickListener(new BannerClickListener(items.get(6)));
            ImageLoader.getInstance().displayImage(items.get(7).getIcon(), holder.label8Image);
            holder.label8Text.setText(items.get(7).getTitle());
            holder.label8Layout.setOnClickListener(new BannerClickListener(items.get(7)));
        }
    }

    /**
     * 首页Banner点击事件
     */
    class BannerClickListener implements View.OnClickListener {
        /**
         * Captured at bind time; a click reads its bizType, bizId, link and title.
         */
        private BannerEventProto.BannerEvent bannerEvent;

        public BannerClickListener(BannerEventProto.BannerEvent bannerEvent) {
            this.bannerEvent = bannerEvent;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            // Reports the click to the GrowingIO agent before routing it.
            VdsAgent.onClick(this, view);
            String bizType = bannerEvent.getBizType();
            String bizId = bannerEvent.getBizId();
            String link = bannerEvent.getLink();
            String title = bannerEvent.getTitle();
            // Stays 0 when bizId is null or not a number, since Integer.parseInt throws
            // NumberFormatException for both; the fuwu and shop addresses are then built with 0.
            int fuwuId = 0;
            try {
                fuwuId = Integer.parseInt(bizId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Starts with no target class; only some branches set one, and the check at the end
            // relies on that.
            Intent intent = new Intent();
            // Matched exactly and case-sensitively; any value other than the six below falls
            // through with no target.
            if (bizType.equals("fuwu")) {
                // Address template from app config, with %d standing for the numeric id; an empty
                // value falls back to the built-in template.
                String detailUrl = ZfwApplication.getInstance().getAppConfig().getServiceDetailUrl();
                if (TextUtils.isEmpty(detailUrl)) {
                    detailUrl = "http://m.services.example/service/%d?from=app";
                }
                // Whitespace around the template is trimmed before formatting; with fuwuId 42, the
                // %d in the template becomes 42.
                String fuwuUrl = String.format(detailUrl.trim(), fuwuId);
                intent.putExtra("url", fuwuUrl);
                intent.setClass(context, WebViewWithTitleActivity.class);
            } else if (bizType.equals("shop")) {

                // Reads the store detail setting but falls back to the same template as fuwu, and
                // is still formatted with the number parsed from bizId.
                String shopDetailUrl = ZfwApplication.getInstance().getAppConfig().getStoreDetailUrl();
                if (TextUtils.isEmpty(shopDetailUrl)) {
                    shopDetailUrl = "http://m.services.example/service/%d?from=app";
                }
                String shopUrl = String.format(shopDetailUrl.trim(), fuwuId);
                intent.putExtra("url", shopUrl);
                intent.setClass(context, WebViewWithTitleActivity.class);
            } else if (bizType.equals("industry")) {
                // The industry branch does not open a page; it posts two events on the default
                // EventBus. Nothing is posted when bizId is not empty but is not a number.
                if (!TextUtils.isEmpty(bizId)) {
                    IntValueBean industryBean;
                    try {
                        industryBean = new IntValueBean(Integer.parseInt(bizId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                    SizeBean sizeBean = new SizeBean();
                    // The SizeBean with size 1 is posted before the industry id, on the default
                    // bus.
                    sizeBean.setSize(1);
                    EventBus.getDefault().post(sizeBean);
                    EventBus.getDefault().post(industryBean);
                }
            } else if (bizType.equals("event")) {
                    // The event's link is used as the page address unchanged, with no template or
                    // trimming.
                    intent.putExtra("url", link);
                    intent.setClass(context, WebViewWithTitleActivity.class);
            } else if (bizType.equals("subIndustry")) {
                if (!TextUtils.isEmpty(bizId)) {
                    Bundle bundle = new Bundle();
                    // Sends 0 as the top-level classification with the sub-industry id as the
                    // second-level one, plus the title and from set to index.
                    bundle.putInt("classificationId", 0);
                    // Unlike the industry branch, this parse is not caught, so a non-numeric bizId
                    // throws out of onClick; an empty bizId sets no target and nothing starts.
                    bundle.putInt("secondClassificationId", Integer.parseInt(bizId));
                    bundle.putString("title", title);
                    bundle.putString("from", "index");
                    intent.putExtras(bundle);
                    intent.setClass(context, ClassificationSecondActivity.class);
                }
            } else if (bizType.equals("classification")) {
                // Posts only a SizeBean with size 1 and opens no screen.
                SizeBean sizeBean = new SizeBean();
                sizeBean.setSize(1);
                EventBus.getDefault().post(sizeBean);
            }

            // The intent is started only when a branch above set its target; classification,
            // industry and an unknown bizType start nothing. The transition cast requires the
            // context to be a TabMainActivity.
            if (intent.getComponent() != null) {
                context.startActivity(intent);
                ((TabMainActivity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    /**
     * 服务点击埋点
     *
     * @param eventPositionKey     位置的埋点键
     * @param position             服务在列表中的位置
     * @param eventServiceGroupKey ID的埋点键
     * @param id                   服务或服务组ID
     * @param eventId              埋点ID
     */
    public void trackClick(String eventPositionKey, int position, String eventServiceGroupKey, int id, String eventId) {
        // Values are stored as decimal strings: position 3 and id 17 send two entries, 3 and 17,
        // under eventId. If both keys are equal, the id overwrites the position.
        Map<String, String> map = new HashMap<>();
        map.put(eventPositionKey, position + "");
        map.put(eventServiceGroupKey, id + "");
        StatisticsHelper.trackEvent(eventId, map);
    }

    /**
     * 布局
     */
    // Banner布局
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout bannerLayout;
        ViewPager bannerPager;
        LinearLayout dotsLayout;
        /**
         * Shown or hidden as a whole, depending on whether popup banners exist.
         */
        LinearLayout classificationLayout;

        LinearLayout recommendItem1;
        /**
         * Second row of recommend labels, which bindBannerItems shows only for eight or more
         * entries.
         */
        LinearLayout recommendItem2;

        /**
         * Label layouts 1 to 8 are the click targets, each paired by number with an image and text
         * below; bindBannerItems fills them from the popup list in order.
         */
        LinearLayout label1Layout;
        LinearLayout label2Layout;
        LinearLayout label3Layout;
        LinearLayout label4Layout;
        LinearLayout label5Layout;
        LinearLayout label6Layout;
        LinearLayout label7Layout;
        LinearLayout label8Layout;

        ImageView label1Image;
        ImageView label2Image;
        ImageView label3Image;
        ImageView label4Image;
        ImageView label5Image;
        ImageView label6Image;
        ImageView label7Image;
        ImageView label8Image;

        TextView label1Text;
        TextView label2Text;
        TextView label3Text;
        TextView label4Text;
        TextView label5Text;
        TextView label6Text;
        TextView label7Text;
        TextView label8Text;

        /**
         * Looks up every view once so binding does no further lookups; this holder wraps
         * fragment_zan_top, inflated for view type 1.
         */
        public BannerViewHolder(View itemView) {
            super(itemView);
            this.bannerLayout = (RelativeLayout) itemView.findViewById(R.id.banner_Rl);
            this.bannerPager = (ViewPager) itemView.findViewById(R.id.banner_viewpager);
            this.dotsLayout = (LinearLayout) itemView.findViewById(R.id.banner_dots);

            this.classificationLayout = (LinearLayout) itemView.findViewById(R.id.classification_ly);

            this.recommendItem1 = (LinearLayout) itemView.findViewById(R.id.recommend_item1);
            this.recommendItem2 = (LinearLayout) itemView.findViewById(R.id.recommend_item2);

            this.label1Layout = (LinearLayout) itemView.findViewById(R.id.label1);
            this.label1Image = (ImageView) itemView.findViewById(R.id.label1_Iv);
            this.label1Text = (TextView) itemView.findViewById(R.id.label1_Tv);
            this.label2Layout = (LinearLayout) itemView.findViewById(R.id.label2);
            this.label2Image = (ImageView) itemView.findViewById(R.id.label2_Iv);
            this.label2Text = (TextView) itemView.findViewById(R.id.label2_Tv);
            this.label3Layout = (LinearLayout) itemView.findViewById(R.id.label3);
            this.label3Image = (ImageView) itemView.findViewById(R.id.label3_Iv);
            this.label3Text = (TextView) itemView.findViewById(R.id.label3_Tv);
            this.label4Layout = (LinearLayout) itemView.findViewById(R.id.label4);
            this.label4Image = (ImageView) itemView.findViewById(R.id.label4_Iv);
            this.label4Text = (TextView) itemView.findViewById(R.id.label4_Tv);

            this.label5Layout = (LinearLayout) itemView.findViewById(R.id.label5);
            this.label5Image = (ImageView) itemView.findViewById(R.id.label5_Iv);
            this.label5Text = (TextView) itemView.findViewById(R.id.label5_Tv);
            this.label6Layout = (LinearLayout) itemView.findViewById(R.id.label6);
            this.label6Image = (ImageView) itemView.findViewById(R.id.label6_Iv);
            this.label6Text = (TextView) itemView.findViewById(R.id.label6_Tv);
            this.label7Layout = (LinearLayout) itemView.findViewById(R.id.label7);
            this.label7Image = (ImageView) itemView.findViewById(R.id.label7_Iv);
            this.label7Text = (TextView) itemView.findViewById(R.id.label7_Tv);
            this.label8Layout = (LinearLayout) itemView.findViewById(R.id.label8);
            this.label8Image = (ImageView) itemView.findViewById(R.id.label8_Iv);
            this.label8Text = (TextView) itemView.findViewById(R.id.label8_Tv);
        }
    }

    // 模块标题布局
    public class ModuleTitleViewHolder extends RecyclerView.ViewHolder {
        ImageView titleIcon;
        TextView titleText;
        /**
         * Hidden for type 11 titles and shown for the other title types.
         */
        View divider;

        public ModuleTitleViewHolder(View itemView) {
            super(itemView);
            titleIcon = (ImageView) itemView.findViewById(R.id.module_title_icon);
            titleText = (TextView) itemView.findViewById(R.id.module_title);
            divider = itemView.findViewById(R.id.divide);
        }
    }

    // 更多按钮布局
    public class MoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Has no views of its own; binding sets a click listener on the whole itemView.
         */
        public MoreViewHolder(View v) {
            super(v);
        }
    }

    // 热门服务 大图
    public class HotLargeViewHolder extends RecyclerView.ViewHolder {
        ImageView hotLargeImage;

        public HotLargeViewHolder(View itemView) {
            super(itemView);
            hotLargeImage = (ImageView) itemView.findViewById(R.id.hot_service_large_Iv);
        }
    }

    // 热门服务 小图
    public class HotSmallViewHolder extends RecyclerView.ViewHolder {
        ImageView hotImage;
        TextView hotTitle;

        public HotSmallViewHolder(View itemView) {
            super(itemView);
            hotImage = (ImageView) itemView.findViewById(R.id.hot_service_Iv);
            hotTitle = (TextView) itemView.findViewById(R.id.hot_service_Tv);
        }
    }

    // 有意思服务
    public class InterestingViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImage;

        /**
         * Hidden when both the order count and the collection count are zero.
         */
        LinearLayout numberLayout;
        TextView salesText;
        TextView commentText;

        TextView itemTitle;
        TextView itemContext;

        public InterestingViewHolder(View itemView) {
            super(itemView);
            this.itemImage = (ImageView) itemView.findViewById(R.id.interest_service_item_img);
            this.numberLayout = (LinearLayout) itemView.findViewById(R.id.number_Ll);
            this.salesText = (TextView) itemView.findViewById(R.id.sales_Txt);
            this.commentText = (TextView) itemView.findViewById(R.id.comment_Txt);
            this.itemTitle = (TextView) itemView.findViewById(R.id.interest_service_item_title_Tv);
            this.itemContext = (TextView) itemView.findViewById(R.id.interest_service_item_context_Tv);
        }
    }

    // 数据为空
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Has no fields and no bind branch; the inflated layout alone shows the empty state.
         */
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    // 服务项布局
    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        /**
         * The bind code always hides this row and sets its text only at position 2.
         */
        LinearLayout titleLayout;
        TextView titleText;

        RelativeLayout itemLayout;

        ImageView itemImage;

        LinearLayout numberLayout;
        TextView salesText;
        TextView commentText;

        TextView itemTitle;
        TextView itemPrice;
        /**
         * Hidden in both price branches of the bind code.
         */
        TextView itemPriceUp;

        /**
         * Holds up to three tag labels and is hidden when the service has no tags.
         */
        LinearLayout labelLayout;
        TextView label1;
        TextView label2;
        TextView label3;

        TextView sellerName;
        TextView sellerPosition;
        ImageView sellerAvatar;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            this.titleLayout = (LinearLayout) itemView.findViewById(R.id.titleLl);
            this.titleText = (TextView) itemView.findViewById(R.id.service_title);

            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.service_item_Rl);

            this.itemImage = (ImageView) itemView.findViewById(R.id.service_item_img);
            this.numberLayout = (LinearLayout) itemView.findViewById(R.id.number_Ll);
            this.salesText = (TextView) itemView.findViewById(R.id.sales_Txt);
            this.commentText = (TextView) itemView.findViewById(R.id.comment_Txt);
            this.itemTitle = (TextView) itemView.findViewById(R.id.service_item_title_Tv);
            this.itemPrice = (TextView) itemView.findViewById(R.id.service_item_price_Tv);
            this.itemPriceUp = (TextView) itemView.findViewById(R.id.service_item_price_up_Tv);

            this.labelLayout = (LinearLayout) itemView.findViewById(R.id.service_item_label_Ll);
            this.label1 = (TextView) itemView.findViewById(R.id.item_label1_Tv);
            this.label2 = (TextView) itemView.findViewById(R.id.item_label2_Tv);
            this.label3 = (TextView) itemView.findViewById(R.id.item_label3_Tv);

            this.sellerName = (TextView) itemView.findViewById(R.id.service_item_name_Tv);
            this.sellerPosition = (TextView) itemView.findViewById(R.id.service_item_position_Tv);
            this.sellerAvatar = (ImageView) itemView.findViewById(R.id.service_item_avatar_Iv);
        }
    }

    // FooterViewHolder
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout footerLayout;
        ProgressBar progressBar;
        TextView loadingText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.footerLayout = (RelativeLayout) itemView.findViewById(R.id.rv_load_footer);
            // Set once at creation, so the footer stays white whatever the load state.
            this.footerLayout.setBackgroundResource(R.color.white);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            this.loadingText = (TextView) itemView.findViewById(R.id.loadText);
        }
    }

    /**
     * Read by the footer branch of onBindViewHolder each time the footer binds.
     */
    public int getLoadState() {
        return loadState;
    }

    /**
     * Only assigns the value; the footer shows the new state after the caller notifies the adapter
     * and the footer rebinds.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }


    @Override
    public int getItemCount() {
        // One row more than the list, for the footer: 20 beans give 21 rows, and a null list still
        // reports the footer row.
        return this.items != null ? items.size() + 1 : 1;
    }

    public int getItemViewType(int position) {
        // Footer row: from 20 rows up, the last position returns 9; below that, the last position
        // lies past the list and returns -1 instead. Both reach the default case of
        // onCreateViewHolder. For example, 25 beans give 26 rows and position 25 returns 9, while
        // 10 beans give 11 rows and position 10 returns -1.
        if (getItemCount() >= 20 && position == getItemCount() - 1) {
            return 9;
        }

        // Every other row takes its type straight from its bean.
        return position >= items.size() ? -1 : items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        super.onBindViewHolder(holder, position);

        if (holder instanceof BannerViewHolder) {


            // Banners feed the pager and popup banners feed the label grid below it.
            List<BannerEventProto.BannerEvent> bannerEvents = items.get(position).getBanners();
            List<BannerEventProto.BannerEvent> itemBanners = items.get(position).getPopupBanners();
            // Points the shared fields at this holder's views, so setupBannerPager and its
            // listeners act on the row being bound.
            bannerPager = ((BannerViewHolder) holder).bannerPager;
            dotsLayout = ((BannerViewHolder) holder).dotsLayout;

            // Cleared on each bind so dots are not appended to those left by an earlier binding of
            // this view.
            dotsLayout.removeAllViews();
            if (null != bannerEvents && bannerEvents.size() > 0) {
                ((BannerViewHolder) holder).bannerLayout.setVisibility(View.VISIBLE);

                // A new pager adapter is set on every bind, replacing the pager's previous pages.
                BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(context, bannerEvents);
                bannerPager.setAdapter(bannerAdapter);

                List<String> bannerIds = new ArrayList<>();
                // Dots and the auto-scroll timer are set up only for two or more banners; a single
                // banner gets neither.
                if (bannerEvents.size() > 1) {
                    for (int i = 0; i < bannerEvents.size(); i++) {
                        dotsLayout.addView(createDotView(true));
                        bannerIds.add(bannerEvents.get(i).getId() + "");
                    }
                    // Selects the first dot to match the start item, whose index modulo the banner
                    // count is 0.
                    dotsLayout.getChildAt(0).setSelected(true);
                    setupBannerPager(bannerEvents);
                } else {
                    bannerIds.add(bannerEvents.get(0).getId() + "");
                }

                // Registers the pager with GrowingIO along with the banner ids as strings, whether
                // there is one banner or many.
                GrowingIO.getInstance().trackBanner(bannerPager, bannerIds);
            } else {
                ((BannerViewHolder) holder).bannerLayout.setVisibility(View.GONE);
            }

            // Only a non-null, non-empty popup list shows the grid, and bindBannerItems then needs
            // at least four entries in it.
            if (null != itemBanners && itemBanners.size() > 0) {

                ((BannerViewHolder) holder).classificationLayout.setVisibility(View.VISIBLE);

                bindBannerItems(itemBanners, (BannerViewHolder) holder);

            } else {
                ((BannerViewHolder) holder).classificationLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof ZanHomeAdapter.ModuleTitleViewHolder) {
            // Title rows show the bean's title text and its icon address.
            String title = items.get(position).getTitle();
            String icon = items.get(position).getIcon();
            int type = items.get(position).getType();

            // Type 11 hides the divider, while types 21 and 31, the other title layouts, show it.
            if (type == 11) {
                ((ModuleTitleViewHolder) holder).divider.setVisibility(View.GONE);
            } else {
                ((ModuleTitleViewHolder) holder).divider.setVisibility(View.VISIBLE);
            }
            ((ModuleTitleViewHolder) holder).titleText.setText(title);

            // With no icon address the icon is hidden rather than left showing a previous image.
            if (TextUtils.isEmpty(icon)) {
                ((ModuleTitleViewHolder) holder).titleIcon.setVisibility(View.GONE);
            } else {
                ((ModuleTitleViewHolder) holder).titleIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(icon, ((ModuleTitleViewHolder) holder).titleIcon);
            }

        } else if (holder instanceof ZanHomeAdapter.MoreViewHolder) {

            // Read at bind time and captured for the click: 12 opens the hot service group list,
            // 22 the interesting service list, and any other type does nothing.
            final int type = items.get(position).getType();
            ((MoreViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (type == 12) {
                        context.startActivity(new Intent(context, HotServiceGroupActivity.class));
                        ((TabMainActivity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                    } else if (type == 22) {
                        context.startActivity(new Intent(context, InterestingServiceActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }
            });
        } else if (holder instanceof ZanHomeAdapter.HotLargeViewHolder) {

            // Rows whose bean has no hot group are left unbound.
            if (null != items.get(position).getHotFuwuGroup()) {
                String img = items.get(position).getHotFuwuGroup().getImg();
                final String title = items.get(position).getHotFuwuGroup().getTitle();
                // Title and group id are captured for the click, which opens
                // HotServiceListActivity with title and id extras and then logs the position and
                // group id.
                final int groupId = items.get(position).getHotFuwuGroup().getHotFuwuGroupId();

                ImageLoader.getInstance().displayImage(img, ((HotLargeViewHolder) holder).hotLargeImage);
                ((HotLargeViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        Intent intent = new Intent(context, HotServiceListActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("id", groupId);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                        // position is the bind-time adapter position captured by the closure, not
                        // looked up again at click time.
                        trackClick(context.getResources().getString(R.string.hit_hot_service_click_position), position,
                                context.getString(R.string.hit_hot_service_click_service_group_id), groupId,
                                context.getResources().getString(R.string.hit_hot_service_click));
                    }
                });
            }
        } else if (holder instanceof HotSmallViewHolder) {

            // Same flow as the large image row, with the title text set as well.
            if (null != items.get(position).getHotFuwuGroup()) {
                final String img = items.get(position).getHotFuwuGroup().getImg();
                final String title = items.get(position).getHotFuwuGroup().getTitle();
                final int groupId = items.get(position).getHotFuwuGroup().getHotFuwuGroupId();
                ((HotSmallViewHolder) holder).hotTitle.setText(title);

                ImageLoader.getInstance().displayImage(img, ((HotSmallViewHolder) holder).hotImage);

                ((HotSmallViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        Intent intent = new Intent(context, HotServiceListActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("id", groupId);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                        trackClick(context.getResources().getString(R.string.hit_hot_service_click_position), position,
                                context.getString(R.string.hit_hot_service_click_service_group_id), groupId,
                                context.getResources().getString(R.string.hit_hot_service_click));
                    }
                });
            }
        } else if (holder instanceof ZanHomeAdapter.InterestingViewHolder) {

            // Rows with no interesting service are left unbound.
            Fuwu.InterestingFuwu interestingFuwu = items.get(position).getInterestingFuwu();

            if (null != interestingFuwu) {

                // Service id captured for the click, used both in the detail address and in
                // analytics.
                final int interestingFuwuId = interestingFuwu.getFuwuId();
                String img = interestingFuwu.getImg();
                String title = interestingFuwu.getTitle();
                String description = interestingFuwu.getDescription();
                int orderNum = interestingFuwu.getOrderCount();
                int commentNum = interestingFuwu.getCollectionCount();

                // The counts panel is hidden when both counts are zero; otherwise each count shows
                // only if positive, so 5 orders and 0 collections show 5 and hide the second text.
                if (orderNum == 0 && commentNum == 0) {
                    ((InterestingViewHolder) holder).numberLayout.setVisibility(View.GONE);
                } else {
                    ((InterestingViewHolder) holder).numberLayout.setVisibility(View.VISIBLE);
                    if (orderNum > 0) {
                        ((InterestingViewHolder) holder).salesText.setVisibility(View.VISIBLE);
                        ((InterestingViewHolder) holder).salesText.setText(orderNum + "");
                    } else {
                        ((InterestingViewHolder) holder).salesText.setVisibility(View.GONE);
                    }
                    if (commentNum > 0) {
                        ((InterestingViewHolder) holder).commentText.setVisibility(View.VISIBLE);
                        ((InterestingViewHolder) holder).commentText.setText(commentNum + "");
                    } else {
                        ((InterestingViewHolder) holder).commentText.setVisibility(View.GONE);
                    }
                }
                // Skips the image load once the activity is finishing; the cast also requires
                // context to be a TabMainActivity.
                if (context != null && !((TabMainActivity) context).isFinishing()) {
                    // Placeholder and error share the default background image, and
                    // DiskCacheStrategy.ALL keeps both source and resized copies on disk.
                    Glide.with(context).load(img).crossFade().placeholder(R.mipmap.icon_default_backgound).error(R.mipmap.icon_default_backgound).diskCacheStrategy(DiskCacheStrategy.ALL).into(((InterestingViewHolder) holder).itemImage);
                }

                ((InterestingViewHolder) holder).itemTitle.setText(title);
                ((InterestingViewHolder) holder).itemContext.setText(description);

                ((InterestingViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, WebViewWithTitleActivity.class);
                        // Same address rule as the banner fuwu branch: the configured template or
                        // the fallback, trimmed, with the service id in place of %d.
                        String configUrl = ZfwApplication.getInstance().getAppConfig().getServiceDetailUrl();
                        if (TextUtils.isEmpty(configUrl)) {
                            configUrl = "http://m.services.example/service/%d?from=app";
                        }
                        String fuwuUrl = String.format(configUrl.trim(), interestingFuwuId);
                        intent.putExtra("url", fuwuUrl);
                        context.startActivity(intent);
                        ((TabMainActivity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                        // Logs the bind-time position and the service id under the
                        // interesting-service keys.
                        trackClick(context.getResources().getString(R.string.hit_interesting_service_click_position), position,
                                context.getString(R.string.hit_interesting_service_click_service_group_id), interestingFuwuId,
                                context.getResources().getString(R.string.hit_interesting_service_click));
                    }
                });
            }
        } else if (holder instanceof ServiceViewHolder) {

            // Rows with no hot service are left unbound.
            Fuwu.HotFuwu hotFuwu = items.get(position).getHotFuwu();
            String title = items.get(position).getTitle();

            if (null != hotFuwu) {
                // Both branches hide the title row. Position 2 also sets the title text, falling
                // back to the default string when the bean's title is empty.
                if (position == 2) {
                    ((ServiceViewHolder) holder).titleLayout.setVisibility(View.GONE);
                    ((ServiceViewHolder) holder).titleText.setText(TextUtils.isEmpty(title) ? context.getString(R.string.zan_select_service) : title);
                } else {
                    ((ServiceViewHolder) holder).titleLayout.setVisibility(View.GONE);
                }

                // Listing fields come from getHotFuwuBase() and seller fields from
                // getHotFuwuSeller().
                String itemName = hotFuwu.getHotFuwuBase().getName();
                int tagLength = hotFuwu.getHotFuwuBase().getTagCount();
                List<String> tagList = hotFuwu.getHotFuwuBase().getTagList();

                int priceType = hotFuwu.getHotFuwuBase().getPriceType();

                String img = hotFuwu.getHotFuwuBase().getImg();

                // With no image address the whole image area is hidden and no load is started.
                if (TextUtils.isEmpty(img)) {
                    ((ServiceViewHolder) holder).itemLayout.setVisibility(View.GONE);
                } else {
                    ((ServiceViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    if (context != null && !((TabMainActivity) context).isFinishing()) {
                        Glide.with(context).load(img).crossFade().placeholder(R.mipmap.icon_default_backgound).error(R.mipmap.icon_default_backgound).diskCacheStrategy(DiskCacheStrategy.ALL).into(((ServiceViewHolder) holder).itemImage);
                    }
                }

                int orderNum = hotFuwu.getHotFuwuBase().getOrderCount();
                int commentNum = hotFuwu.getHotFuwuBase().getCollectionCount();

                // Same counts rule as the interesting-service row: a panel only for a non-zero
                // total, each text only when positive.
                if (orderNum == 0 && commentNum == 0) {
                    ((ServiceViewHolder) holder).numberLayout.setVisibility(View.GONE);
                } else {
                    ((ServiceViewHolder) holder).numberLayout.setVisibility(View.VISIBLE);
                    if (orderNum > 0) {
                        ((ServiceViewHolder) holder).salesText.setVisibility(View.VISIBLE);
                        ((ServiceViewHolder) holder).salesText.setText(orderNum + "");
                    } else {
                        ((ServiceViewHolder) holder).salesText.setVisibility(View.GONE);
                    }
                    if (commentNum > 0) {
                        ((ServiceViewHolder) holder).commentText.setVisibility(View.VISIBLE);
                        ((ServiceViewHolder) holder).commentText.setText(commentNum + "");
                    } else {
                        ((ServiceViewHolder) holder).commentText.setVisibility(View.GONE);
                    }
                }
                ((ServiceViewHolder) holder).itemTitle.setText(itemName);
                // Tags show only with a non-null list and a count of at least one; cases 1 to 3
                // show that many labels from the list in order and hide the rest.
                if (tagList == null || tagLength < 1) {
                    ((ServiceViewHolder) holder).labelLayout.setVisibility(View.GONE);
                } else {
                    ((ServiceViewHolder) holder).labelLayout.setVisibility(View.VISIBLE);
                    switch (tagLength) {
                        case 1:
                            ((ServiceViewHolder) holder).label1.setVisibility(View.VISIBLE);
                            ((ServiceViewHolder) holder).label1.setText(tagList.get(0));
                            ((ServiceViewHolder) holder).label2.setVisibility(View.GONE);
                            ((ServiceViewHolder) holder).label3.setVisibility(View.GONE);
                            break;
                        case 2:
                            ((ServiceViewHolder) holder).label1.setVisibility(View.VISIBLE);
                            ((ServiceViewHolder) holder).label2.setVisibility(View.VISIBLE);
                            ((ServiceViewHolder) holder).label1.setText(tagList.get(0));
                            ((ServiceViewHolder) holder).label2.setText(tagList.get(1));
                            ((ServiceViewHolder) holder).label3.setVisibility(View.GONE);
                            break;
                        case 3:
                            ((ServiceViewHolder) holder).label1.setVisibility(View.VISIBLE);
                            ((ServiceViewHolder) holder).label2.setVisibility(View.VISIBLE);
                            ((ServiceViewHolder) holder).label3.setVisibility(View.VISIBLE);
                            ((ServiceViewHolder) holder).label1.setText(tagList.get(0));
                            ((ServiceViewHolder) holder).label2.setText(tagList.get(1));
                            ((ServiceViewHolder) holder).label3.setText(tagList.get(2));
                            break;
                    }
                }

                // priceType 0 shows the fixed price, and any other value shows the starting price;
                // the extra price view is hidden either way.
                if (priceType == 0) {
                    String price = hotFuwu.getHotFuwuBase().getPrice();
                    ((ServiceViewHolder) holder).itemPrice.setText(price);
                    ((ServiceViewHolder) holder).itemPriceUp.setVisibility(View.GONE);
                } else {
                    String priceStart = hotFuwu.getHotFuwuBase().getPriceStart();
                    ((ServiceViewHolder) holder).itemPrice.setText(priceStart);
                    ((ServiceViewHolder) holder).itemPriceUp.setVisibility(View.GONE);
                }

                String sellerName = hotFuwu.getHotFuwuSeller().getName();
                ((ServiceViewHolder) holder).sellerName.setText(sellerName);
                String sellesCompany = hotFuwu.getHotFuwuSeller().getCompany();
                // An empty or null company becomes an empty string, so the join below can test for
                // it with equals.
                if (TextUtils.isEmpty(sellesCompany)) {
                    sellesCompany = "";
                }
                String sellerPosition = hotFuwu.getHotFuwuSeller().getTitle();
                if (TextUtils.isEmpty(sellerPosition)) {
                    sellerPosition = "";
                }
                // With both parts present the text is title / company; with one missing only the
                // other is shown; with both missing the text is empty.
                if ("".equals(sellesCompany) || "".equals(sellerPosition)) {
                    ((ServiceViewHolder) holder).sellerPosition.setText(sellerPosition + sellesCompany);
                } else {
                    ((ServiceViewHolder) holder).sellerPosition.setText(sellerPosition + " / " + sellesCompany);
                }
                String avatarUrl = hotFuwu.getHotFuwuSeller().getAvatar();
                // The avatar loads through ImageLoader with the shared animated options, while the
                // main image uses Glide.
                ImageLoader.getInstance().displayImage(avatarUrl, ((ServiceViewHolder) holder).sellerAvatar, DisplayOptions.animatedAvatarOptions);

                // Service id captured for the click, used in both the detail address and the
                // analytics event.
                final int fuwuId = hotFuwu.getHotFuwuBase().getId();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        Intent intent = new Intent(context, WebViewWithTitleActivity.class);

                        String configUrl = ZfwApplication.getInstance().getAppConfig().getServiceDetailUrl();
                        if (TextUtils.isEmpty(configUrl)) {
                            configUrl = "http://m.services.example/service/%d?from=app";
                        }
                        // Same address rule as the other service clicks: the configured template
                        // or the fallback, trimmed, with fuwuId in place of %d.
                        String fuwuUrl = String.format(configUrl.trim(), fuwuId);

                        intent.putExtra("url", fuwuUrl);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                        // The detail event records the source as index and the service id as a
                        // decimal string.
                        Map<String, String> event = new HashMap<>();
                        event.put(context.getString(R.string.hit_service_detail_key), "index");
                        event.put(context.getString(R.string.hit_service_detail_id), fuwuId + "");
                        StatisticsHelper.trackEvent(context.getString(R.string.hit_service_detail), event);
                    }
                });
            }

        } else if (holder instanceof ZanHomeAdapter.FooterViewHolder) {
            ((FooterViewHolder) holder).itemView.setVisibility(View.VISIBLE);
            // The footer is made visible first, so only state -2 hides it; a value outside these
            // four cases keeps the progress and text set by the previous bind.
            switch (getLoadState()) {
                case 0: // 加载中
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).loadingText.setText(context.getString(R.string.loading));
                    break;
                case 1: // 没有更多数据
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).loadingText.setText(context.getString(R.string.loading_end));
                    break;
                case -1: // 加载失败
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).loadingText.setText(context.getString(R.string.loading_failed));
                    break;
                case -2: // 隐藏底部
                    ((FooterViewHolder) holder).itemView.setVisibility(View.GONE);
                    break;
            }
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType; types 9 and -1 and any unlisted value all fall to
        // the footer in the default case.
        switch (viewType) {
            case 1: // banner
                // Inflated with parent and attachToRoot false, so the layout params come from the
                // RecyclerView while the RecyclerView attaches the view itself.
                View bannerView = LayoutInflater.from(context).inflate(R.layout.fragment_zan_top, parent, false);
                BannerViewHolder bannerviewHolder = new BannerViewHolder(bannerView);
                holder = bannerviewHolder;
                break;
            case 11: // 热门服务标题
            case 21: // 有意思服务标题
            case 31: // 精选服务标题
                // Three title types share one layout; binding tells them apart by type only for
                // the divider.
                View view = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item_module_title, parent, false);
                ModuleTitleViewHolder moduleViewHolder = new ModuleTitleViewHolder(view);
                holder = moduleViewHolder;
                break;
            case 12: // 热门服务 更多
            case 22: // 有意思服务 更多
                // Both more types share one layout; the click target is chosen at bind time from
                // the bean's type.
                View moreView = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item_module_more, parent, false);
                MoreViewHolder moreViewHolder = new MoreViewHolder(moreView);
                holder = moreViewHolder;
                break;
            case 13: // 热门服务 大图
                View hotLargeView = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item_hot_service_large, parent, false);
                HotLargeViewHolder hotLargeIViewHolder = new HotLargeViewHolder(hotLargeView);
                holder = hotLargeIViewHolder;
                break;
            case 14: // 热门服务 小图
                View hotSmallView = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item_hot_service_small, parent, false);
                HotSmallViewHolder hotSmallIViewHolder = new HotSmallViewHolder(hotSmallView);
                holder = hotSmallIViewHolder;
                break;
            case 23: // 有意思服务
                View interestView = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item_interest_service, parent, false);
                InterestingViewHolder interestingViewHolder = new InterestingViewHolder(interestView);
                holder = interestingViewHolder;
                break;
            case 32: // 精选服务列表项
                View serviceView = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item, parent, false);
                ServiceViewHolder serviceViewHolder = new ServiceViewHolder(serviceView);
                holder = serviceViewHolder;
                break;
            // Empty-list row, whose holder has no bind branch.
            case 24: // 列表数据为空
                View emptyView = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item_module_none, parent, false);
                EmptyViewHolder emptyViewHolder = new EmptyViewHolder(emptyView);
                holder = emptyViewHolder;
                break;
            default: // 加载更多
                // Footer holder, bound from loadState in onBindViewHolder.
                View footerView = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item_footer, parent, false);
                FooterViewHolder footViewHolder = new FooterViewHolder(footerView);
                holder = footViewHolder;
                break;
        }
        return holder;
    }
}
