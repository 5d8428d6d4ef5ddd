/*
 * Shows a scrolling home feed assembled from five server requests: trade volume, banners, hot
 * groups, interesting items and paged hot items. Each load method registers the fragment with
 * RequestRegistry under that section's request id and sends the call through ApiRequests. Replies
 * come back through onSuccess2 or onError, which rebuild that section inside the shared items list
 * that ZanHomeAdapter draws in a three-column grid. The list keeps a fixed order: the banner in
 * slot 0, then hot groups, then interesting items, then hot items appended page by page. A scroll
 * listener loads further pages and fades the top bar, and EventBus events update the unread dot,
 * show the seller install guide or trigger a reload.
 */
package cn.taltatra.obdalin.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.adapter.ZanHomeAdapter;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.activity.MessageListActivity;
import cn.taltatra.obdalin.activity.SearchActivity;
import cn.taltatra.obdalin.bean.HomeBannerBean;
import cn.taltatra.obdalin.bean.ZanFragmentRefreshEvent;
import cn.taltatra.obdalin.bean.IndexBean;
import cn.taltatra.obdalin.bean.SellerGuideEvent;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.AppInstallHelper;
import cn.taltatra.obdalin.utils.DensityUtil;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.SellerPopupWindow;
import cn.taltatra.obdalin.view.SuperSwipeRefreshLayout;
import cn.taltatra.obdalin.view.TextView;

import com.obdalin.idl.event.BannerEventProto;
import com.obdalin.idl.fuwu.Fuwu;
import com.obdalin.idl.index.IndexProto;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnPullRefreshListener {


    private SuperSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private RelativeLayout searchLayout;
    private LinearLayout searchEntry;
    private ZanHomeAdapter adapter;
    /**
     * Request ids are created once per fragment instance. They route each reply to its section,
     * and hasCallback on them stops a second request for a section while one is still registered.
     */
    private int tradeVolumeRequestId = RequestRegistry.generateId();
    private TextView turnoverView;
    private int bannerRequestId = RequestRegistry.generateId();
    private int hotFuwuRequestId = RequestRegistry.generateId();
    private int hotGroupRequestId = RequestRegistry.generateId();
    private int interestingRequestId = RequestRegistry.generateId();

    /**
     * Same list instance the adapter receives in initData, so every change here must be followed
     * by a notify call to show on screen.
     */
    private volatile ArrayList<HomeBannerBean> items;
    /**
     * Per-section buffers, cleared and rebuilt on every reply; the size of hotGroupItems also
     * fixes where the interesting section is inserted.
     */
    private ArrayList<HomeBannerBean> hotGroupItems;
    private ArrayList<HomeBannerBean> interestingItems;
    private ArrayList<HomeBannerBean> hotFuwuItems;

    private ImageView messageIcon;
    private ImageView unreadDot;
    /**
     * Set by loadBanners and loadHotFuwu and cleared at the end of onSuccess2 and onError; the
     * scroll listener requests no further page while it is true.
     */
    private boolean loading;
    private RelativeLayout messageLayout;
    private LoadListener loadListener;
    /**
     * 144dp in pixels, set in initData; the top bar fades across this much header scroll.
     */
    private int headerHeight;
    /**
     * These four flags are set as each list section answers and reset together, which is how the
     * refresh indicator knows every section is done; trade volume takes no part.
     */
    private boolean bannerLoaded;
    private boolean hotGroupLoaded;
    private boolean interestingLoaded;
    private boolean hotFuwuLoaded;
    private LinearLayout loadingLayout;
    private LinearLayout noNetworkLayout;
    /**
     * Cleared once the popup has been shown from showSellerGuide, so that path shows it at most
     * once per fragment instance.
     */
    private boolean sellerGuideShown = true;
    /**
     * This is turned off by a ZanFragmentRefreshEvent, so refreshes from outside never bring up the
     * seller guide.
     */
    private boolean guideEnabled = true;
    private SellerPopupWindow sellerPopup;
    private LinearLayout rootLayout;
    private AppInstallHelper appInstallHelper;

    /**
     * loading is set before the registry check, so it is raised even when the request is skipped
     * because one is already pending. The page size of 20 matches the short-page check in
     * handleResponse and the item-count threshold in the scroll listener.
     */
    private void loadHotFuwu(int page) {
        loading = true;
        if (!RequestRegistry.getInstance().hasCallback(hotFuwuRequestId)) {
            String tag = getClass().getSimpleName() + "-FuwuService/hot";
            RequestRegistry.getInstance().register(this, tag, new int[]{hotFuwuRequestId});
            ApiRequests requests = new ApiRequests();
            requests.loadHotFuwu(hotFuwuRequestId, page, 20);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_zan;
    }

    /**
     * For each list section the method clears the buffer and builds a header entry, one entry per
     * server item and a trailing entry where used. It then strips that section's old entries out
     * of items by type and inserts the new ones at the section's offset. Example: with the banner
     * in slot 0, a hot-group reply of three groups with more set gives 5 entries at indexes 1 to
     * 5, so the interesting section starts at 5 + 1 = 6. It is synchronized so two replies cannot
     * edit items at the same moment.
     */
    private synchronized void handleResponse(int requestId, Object response) {
        if (requestId == hotGroupRequestId) {
            hotGroupItems.clear();
            Fuwu.HotFuwuGroupResponse hotFuwuGroup = (Fuwu.HotFuwuGroupResponse) response;
            if (hotFuwuGroup != null) {
                List<Fuwu.HotFuwuGroup> hotFuwuGroups = hotFuwuGroup.getHotFuwuGroupList();
                if (hotFuwuGroups != null && hotFuwuGroups.size() > 0) {
                    String title = hotFuwuGroup.getTitle();
                    String icon = hotFuwuGroup.getIcon();
                    HomeBannerBean headerBean = new HomeBannerBean();
                    headerBean.setIcon(icon);
                    headerBean.setTitle(title);
                    headerBean.setType(11);
                    hotGroupItems.add(headerBean);
                    for (Fuwu.HotFuwuGroup item : hotFuwuGroups) {
                        HomeBannerBean bean = new HomeBannerBean();
                        bean.setHotFuwuGroup(item);
                        // Groups whose own type is 0 get type 14 and all others 13; the span
                        // lookup gives type 14 one column, so three such groups share a row.
                        bean.setType(item.getType() == 0 ? 14 : 13);
                        hotGroupItems.add(bean);
                    }
                    if (hotFuwuGroup.getMore()) {
                        HomeBannerBean viewAll = new HomeBannerBean();
                        viewAll.setType(12);
                        hotGroupItems.add(viewAll);
                    }
                }

                // Removing by type makes a second refresh replace the section instead of
                // duplicating it; this runs even when the new reply is empty, which leaves the
                // section removed.
                Iterator<HomeBannerBean> iterator = this.items.iterator();
                while (iterator.hasNext()) {
                    HomeBannerBean item = iterator.next();
                    if (item.getType() == 11
                            || item.getType() == 13
                            || item.getType() == 14
                            || item.getType() == 12) {
                        iterator.remove();
                    }
                }

                // the hot group section follows the banner at position 0
                if (hotGroupItems.size() > 0) {
                    this.items.addAll(1, hotGroupItems);
                }
                adapter.notifyDataSetChanged();
            }
            hotGroupLoaded = true;
        } else if (requestId == interestingRequestId) {
            interestingItems.clear();
            Fuwu.InterestingFuwuResponse interesting = (Fuwu.InterestingFuwuResponse) response;
            if (interesting != null) {
                List<Fuwu.InterestingFuwu> interestings = interesting.getInterestingFuwuList();
                if (interestings != null && interestings.size() > 0) {
                    String title = interesting.getTitle();
                    String icon = interesting.getIcon();
                    HomeBannerBean headerBean = new HomeBannerBean();
                    headerBean.setIcon(icon);
                    headerBean.setTitle(title);
                    headerBean.setType(21);
                    interestingItems.add(headerBean);
                    for (Fuwu.InterestingFuwu item : interestings) {
                        HomeBannerBean bean = new HomeBannerBean();
                        bean.setInterestingFuwu(item);
                        bean.setType(23);
                        interestingItems.add(bean);
                    }

                    // Unlike the hot group section, this one always ends with a trailing entry:
                    // type 22 when the server reports more, 24 otherwise.
                    boolean more = interesting.getMore();
                    HomeBannerBean viewAll = new HomeBannerBean();
                    if (more) {
                        viewAll.setType(22);
                    } else {
                        viewAll.setType(24);
                    }
                    interestingItems.add(viewAll);
                }

                Iterator<HomeBannerBean> iterator = this.items.iterator();
                while (iterator.hasNext()) {
                    HomeBannerBean item = iterator.next();
                    if (item.getType() == 21
                            || item.getType() == 23
                            || item.getType() == 22
                            || item.getType() == 24) {
                        iterator.remove();
                    }
                }

                // the interesting section follows the banner and the hot group section
                if (interestingItems.size() > 0) {
                    // The offset counts the banner slot plus the current hot-group buffer, so it
                    // assumes the hot group entries in items match hotGroupItems.
                    this.items.addAll(hotGroupItems.size() + 1 , interestingItems);
                }
                adapter.notifyDataSetChanged();
            }
            interestingLoaded = true;
        } else if (requestId == hotFuwuRequestId) {
            hotFuwuItems.clear();
            Fuwu.HotFuwuResponse hotFuwuResponse = (Fuwu.HotFuwuResponse) response;
            if (hotFuwuResponse != null) {
                List<Fuwu.HotFuwu> hotFuwus = hotFuwuResponse.getHotFuwuList();
                if (hotFuwus != null && hotFuwus.size() > 0) {

                    // Only the first page gets a header; later pages add item entries alone.
                    if (page == 1) {
                        String title = hotFuwuResponse.getTitle();
                        String icon = hotFuwuResponse.getIcon();
                        HomeBannerBean headerBean = new HomeBannerBean();
                        headerBean.setIcon(icon);
                        headerBean.setTitle(title);
                        headerBean.setType(31);
                        hotFuwuItems.add(headerBean);
                    }

                    for (Fuwu.HotFuwu item : hotFuwus) {
                        HomeBannerBean bean = new HomeBannerBean();
                        bean.setHotFuwu(item);
                        bean.setType(32);
                        hotFuwuItems.add(bean);
                    }
                }

                // Only page 1 strips the old hot items; later pages are appended after what is
                // already there, and since this is the last section they go at the end of items.
                if (page == 1) {
                    Iterator<HomeBannerBean> iterator = this.items.iterator();
                    while (iterator.hasNext()) {
                        HomeBannerBean item = iterator.next();
                        if (item.getType() == 31
                                || item.getType() == 32) {
                            iterator.remove();
                        }
                    }
                }

                if (hotFuwuItems.size() > 0) {
                    this.items.addAll(hotFuwuItems);
                }
                adapter.notifyDataSetChanged();

                // a page shorter than the page size means there is nothing more to load
                if (hotFuwuItems.size() < 20) {
                    setFooterState(1);
                } else {
                    setFooterState(0);
                }

                // Runs after every page that gets a non-null reply; the guide itself decides
                // whether to appear.
                showSellerGuide();

            } else {
                // A null reply is treated as the end of the list.
                setFooterState(1);
            }
            hotFuwuLoaded = true;
        }
    }

    /**
     * true gives the CF background color with the white message icon and white dot; false gives a
     * white background with the default icon and red dot.
     */
    private void updateTopBarStyle(boolean white) {
        searchLayout.setBackgroundColor(white ? getResources().getColor(R.color.CF) : getResources().getColor(R.color.white));
        messageIcon.setImageResource(white ? R.mipmap.icon_message_white : R.mipmap.icon_message);
        unreadDot.setImageResource(white ? R.drawable.unread_white_circle_shape : R.drawable.unread_red_circle_shape);
    }

    /**
     * The footer is taken to be the last adapter position, so only position itemCount - 1 is
     * refreshed. States in use are 0, 1 and -1: the scroll listener stops paging at 1 and resets
     * -1 to 0 before retrying. Nothing happens before initData has created the adapter.
     */
    private void setFooterState(int state) {
        if (adapter != null) {
            int pos = layoutManager.getItemCount();
            adapter.setLoadState(state);
            adapter.notifyItemChanged(pos - 1);
        }
    }

    /**
     * Current hot-item page: reset to 1 by loadAllData, raised by the scroll listener and lowered
     * again by onError when it is 2 or more.
     */
    private int page;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLL);
        rootLayout = (LinearLayout) view.findViewById(R.id.lv_root);
        loadingLayout.setVisibility(View.GONE);
        searchLayout = (RelativeLayout) view.findViewById(R.id.search_Rl);
        searchEntry = (LinearLayout) view.findViewById(R.id.lv_search);
        messageLayout = (RelativeLayout) view.findViewById(R.id.lv_message);
        messageIcon = (ImageView) view.findViewById(R.id.messageIv);
        unreadDot = (ImageView) view.findViewById(R.id.iv_complete);
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_ly);
        // The pull header holds turnoverView, so the trade volume text appears inside the refresh
        // header rather than in the list.
        refreshLayout.setHeaderView(createHeaderView());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Three columns; the span rules are set in initData once the adapter exists.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_ll);
        // Registration routes the onEventMainThread methods here; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Inflated with no parent and keeps a reference to the volume text view for onSuccess2.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_zan_head, null);
        turnoverView = (TextView) view.findViewById(R.id.tv_turnover);
        return view;
    }

    /**
     * page is reset before the hot-item call so that page 1 replaces the whole hot section.
     * Sections whose request is still pending are skipped by their own registry check, so repeated
     * refreshes do not send duplicates.
     */
    private void loadAllData() {
        loadTradeVolume();
        loadBanners();
        loadHotGroups();
        loadInterestingFuwu();
        page = 1;
        loadHotFuwu(page);
    }

    /**
     * Sets neither loading nor a loaded flag, so it never holds up the end of a refresh.
     */
    private void loadTradeVolume() {
        if (!RequestRegistry.getInstance().hasCallback(tradeVolumeRequestId)) {
            String tag = getClass().getSimpleName() + "-" + "IndexService/tradeVolume";
            RequestRegistry.getInstance().register(this, tag, new int[]{tradeVolumeRequestId});
            ApiRequests requests = new ApiRequests();
            requests.tradeVolume(tradeVolumeRequestId);
        }
    }

    private void loadBanners() {
        loading = true;
        if (!RequestRegistry.getInstance().hasCallback(bannerRequestId)) {
            String tag = getClass().getSimpleName() + "-" + "BannerEventService/listBannerEvent";
            RequestRegistry.getInstance().register(this, tag, new int[]{bannerRequestId});
            ApiRequests requests = new ApiRequests();
            requests.listBannerEvent(bannerRequestId);
        }
    }

    private void loadHotGroups() {
        if (!RequestRegistry.getInstance().hasCallback(hotGroupRequestId)) {
            String tag = getClass().getSimpleName() + "-FuwuService/hotFuwuGroup";
            RequestRegistry.getInstance().register(this, tag, new int[]{hotGroupRequestId});
            ApiRequests requests = new ApiRequests();
            requests.loadHotFuwuGroup(hotGroupRequestId, "index");
        }
    }

    private void loadInterestingFuwu() {
        if (!RequestRegistry.getInstance().hasCallback(interestingRequestId)) {
            String tag = getClass().getSimpleName() + "-FuwuService/interesting";
            RequestRegistry.getInstance().register(this, tag, new int[]{interestingRequestId});
            ApiRequests requests = new ApiRequests();
            requests.interestingFuwu(interestingRequestId, "index");
        }
    }

    @Override
    public void onRefresh() {
        loadAllData();
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {

    }

    @Override
    public void onSuccess2(int requestId, Object response) {
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (requestId == tradeVolumeRequestId) {
            IndexProto.TradeVolumeResponse tradeVolumeResponse = (IndexProto.TradeVolumeResponse) response;
            String volume = tradeVolumeResponse.getVolume();
            turnoverView.setText(volume + "");
        } else if (requestId == bannerRequestId) {
            BannerEventProto.BannerEventResponse bannerEventResponse = (BannerEventProto.BannerEventResponse) response;
            if (bannerEventResponse != null) {
                List<BannerEventProto.BannerEvent> banners = bannerEventResponse.getBannerList();
                List<BannerEventProto.BannerEvent> events = bannerEventResponse.getEventList();
                HomeBannerBean bannerBean = new HomeBannerBean();
                bannerBean.setBannerList(banners);
                bannerBean.setEventList(events);
                bannerBean.setType(1);
                // Replaces the placeholder that initData put in slot 0, so the banner always stays
                // first.
                items.set(0, bannerBean);
                if (items != null && items.size() > 0) {
                    adapter.notifyItemChanged(0);
                }
            }
            bannerLoaded = true;
        } else {
            handleResponse(requestId, response);
        }

        // stop the refresh indicator once every section has answered
        if (bannerLoaded && hotGroupLoaded && interestingLoaded && hotFuwuLoaded) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // Cleared so the next refresh round has to collect all four answers again.
            bannerLoaded = false;
            hotFuwuLoaded = false;
            hotGroupLoaded = false;
            interestingLoaded = false;
        }
        loading = false;
        // Two posts to the main thread defer onLoadFinished until work already queued there when
        // the reply arrived has run.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            loadListener.onLoadFinished();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onError(int requestId, String errorCode, int statusCode, String errorMessage) {
        loadingLayout.setVisibility(View.GONE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        bannerLoaded = false;
        hotGroupLoaded = false;
        interestingLoaded = false;
        hotFuwuLoaded = false;
        if (page >= 2) {
            page--;
        }
        loading = false;
        setFooterState(-1);
        ToastHelper.showToast(context, errorMessage);
    }

    @Override
    protected void initData() {
        super.initData();
        headerHeight = DensityUtil.dp2px(getActivity(), 144.0F);
        items = new ArrayList<>();
        hotGroupItems = new ArrayList<>();
        interestingItems = new ArrayList<>();
        hotFuwuItems = new ArrayList<>();
        adapter = new ZanHomeAdapter(context, recyclerView, items);
        adapter.setRefreshLayout(refreshLayout);
        recyclerView.setAdapter(adapter);

        // single hot groups take one of three columns, everything else the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every type except 14 takes the full width of 3 columns.
                int spanSize = 3;
                int viewType = adapter.getItemViewType(position);
                if (viewType == 13) {
                    spanSize = 3;
                } else if (viewType == 14) {
                    spanSize = 1;
                }
                return spanSize;
            }
        });

        // A negative network class shows the no-network layout, which reloads on tap; otherwise
        // the loading layout shows until the first success hides it.
        if (NetworkUtil.getNetworkClass(context) < 0) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // The unread dot is set only for a logged-in user; EventBus updates it later.
        if (ZfwApplication.getInstance().getUserInfo() != null) {
            unreadDot.setVisibility(ZfwApplication.getInstance().getCurrentState() > 0 ? View.VISIBLE : View.GONE);
        }

        // placeholder for the banner, replaced once the banners arrive
        HomeBannerBean headerBean = new HomeBannerBean();
        // Adding this before loadAllData guarantees an index 0 for items.set and for the hot-group
        // offset of 1.
        items.add(0, headerBean);
        loadAllData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        refreshLayout.setOnPullRefreshListener(this);
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries every section from the no-network screen.
                loadAllData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The prefix decrement makes the test childCount + first >= itemCount - 1.
                // Example: 45 items, first visible 36 and 8 children give 44 >= 44, so the next
                // page loads. Lists of 20 items or fewer never page, and footer state 1 stops
                // paging for good until a refresh.
                if (itemCount > 20
                        && !loading
                        && adapter.getLoadState() != 1
                        && childCount + firstVisibleItemPosition >= --itemCount) {
                    // After an error, the footer is put back to its loading state before the
                    // retry.
                    if (adapter.getLoadState() == -1) {
                        setFooterState(0);
                    }
                    page++;
                    loadHotFuwu(page);
                }

                // fade the top bar in while the header scrolls away
                if (firstVisibleItemPosition == 0) {
                    View header = view.getChildAt(0);
                    if (header != null) {
                        // offset is how far the header has moved above the top. With headerHeight
                        // 432, offset 300 is past half, so the bar turns to its CF style with
                        // alpha 255 * 300 / 432 = 177; offset 100 keeps the white style with alpha
                        // 255 * 332 / 432 = 195.
                        int offset = -header.getTop();
                        if (offset <= headerHeight && offset >= 0) {
                            float percent;
                            if (offset > headerHeight / 2) {
                                updateTopBarStyle(true);
                                percent = offset / (float) headerHeight;
                            } else {
                                updateTopBarStyle(false);
                                percent = (headerHeight - offset) / (float) headerHeight;
                            }
                            searchLayout.getBackground().setAlpha((int) (255 * percent));
                            searchLayout.invalidate();
                        }
                    }
                } else if (firstVisibleItemPosition > 0) {
                    updateTopBarStyle(true);
                    searchLayout.getBackground().setAlpha(255);
                } else {
                    updateTopBarStyle(false);
                }
            }
        });

        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with a slide transition and records the click with source "index".
                startActivity(new Intent(context, SearchActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                Map<String, String> param = new HashMap<>();
                param.put(getString(R.string.hit_search_click_source), "index");
                StatisticsHelper.trackEvent(getString(R.string.hit_search_click), param);
            }
        });

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login with fromType 4; only the message list path is
                // tracked, while the transition applies to both.
                if (ZfwApplication.getInstance().getUserInfo() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("fromType", 4);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context,
                            MessageListActivity.class));
                    Map<String, String> param = new HashMap<>();
                    param.put(getString(R.string.hit_im_list_source), "index");
                    StatisticsHelper.trackEvent(getString(R.string.hit_im_list), param);
                }
                getActivity().overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);

            }
        });
    }

    /**
     * Notified on the main thread after every successful reply, not only after the last section.
     */
    public interface LoadListener {
        void onLoadFinished();
    }


    /**
     * Nothing happens once guideEnabled is off. Otherwise, after two main-thread posts, the popup
     * appears only if it has not been shown yet, the logged-in user is a seller and the seller app
     * is neither installed nor downloading. The helper and popup are created lazily and reused.
     */
    public void showSellerGuide() {
        if (guideEnabled) {
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (sellerGuideShown && ZfwApplication.getInstance().getUserInfo() != null && ZfwApplication.getInstance().getUserInfo().isSeller()) {
                                if (appInstallHelper == null) {
                                    appInstallHelper = new AppInstallHelper(getActivity());
                                }
                                // offer the seller app only when it is not installed yet
                                if (!appInstallHelper.isAppInstalled("cn.taltatra.zanfuwuseller")
                                        && !appInstallHelper.isDownloading()) {
                                    if (sellerPopup == null) {
                                        sellerPopup = new SellerPopupWindow(getActivity(), rootLayout);
                                    }
                                    sellerPopup.showSeller();
                                    sellerGuideShown = false;
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // adapter is null when initData never ran, so the banner timer is cancelled only if the
        // adapter exists.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.cancelBannerTimer();
        }
    }

    /**
     * An index above 0 shows the unread dot; 0 or less hides it.
     */
    public void onEventMainThread(IndexBean indexBean) {
        if (indexBean != null) {
            int pos = indexBean.getIndex();
            unreadDot.setVisibility(pos > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike showSellerGuide, this path ignores guideEnabled and sellerGuideShown and hands the
     * decision to showInstallGuide, creating the popup and helper on first use.
     */
    public void onEventMainThread(SellerGuideEvent other) {
        if (ZfwApplication.getInstance().getUserInfo().isSeller()) {
            if (sellerPopup == null) {
                sellerPopup = new SellerPopupWindow(getActivity(), rootLayout);
            }
            if (appInstallHelper == null) {
                appInstallHelper = new AppInstallHelper(getActivity());
            }
            appInstallHelper.showInstallGuide(4, ZfwApplication.getInstance().getUserInfo().isSeller(), sellerPopup);
        }
    }

    /**
     * Reloads every section as a pull does, but without starting the refresh indicator.
     */
    public void onEventMainThread(ZanFragmentRefreshEvent other) {
        guideEnabled = false;
        loadAllData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
