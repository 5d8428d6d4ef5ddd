/*
 * Shows a paged, pull-to-refresh list of the user's collected items, either services (type 0 or
 * any unknown type) or shops (type 1), chosen by the "type" argument. onCreateView builds the view
 * once, and initViews, initData and bindListeners run in that order, because the later steps use
 * the views found by initViews. loadData, scrolling near the end and retries send requests through
 * RequestRegistry. The answers return to onSuccess2 or onError, which swap the loading, no-network
 * and list views. handleResponse fills the shared items list and sets the adapter's footer state
 * from the page size. The fields pageIndex and loading tie these steps together across calls.
 */
package cn.taltatra.obdalin.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.CollectionActivity;
import cn.taltatra.obdalin.adapter.CollectionAdapter;
import cn.taltatra.obdalin.bean.CollectionFragmentRefreshEvent;
import cn.taltatra.obdalin.bean.CollectionFuwuBean;
import cn.taltatra.obdalin.bean.SizeBean;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.Button;
import cn.taltatra.obdalin.view.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.store.StoreProto;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class CollectionFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, RequestCallback {

    /**
     * Page that was last requested; it is reset to 1 by loadData, raised by the scroll listener
     * and lowered again by onError.
     */
    private int pageIndex;
    /**
     * Set when a list request is issued and cleared when its answer arrives, so the scroll
     * listener does not request the next page twice.
     */
    private boolean loading;
    private ApiRequests storeApi;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CollectionAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View rootView;
    /**
     * Same list instance the adapter renders, so it is changed in place and the adapter is then
     * notified.
     */
    private List<CollectionFuwuBean> items;
    /**
     * Read from the "type" argument in initData; 1 means shops, and any other value means
     * services.
     */
    private int type;
    private LinearLayout noNetworkLayout;
    /**
     * Each call to newInstance replaces this reference with the newest fragment.
     */
    private static CollectionFragment instance;
    private Context activity;
    private LinearLayout emptyLayout;
    private Button emptyButton;
    private LinearLayout loadingLayout;
    private ImageLoader imageLoader;

    // request id
    private int fuwuListRequestId = RequestRegistry.generateId();
    /**
     * Separate ids let onSuccess2 tell a service answer from a shop answer, and let loadData see
     * whether either request is still pending.
     */
    private int shopListRequestId = RequestRegistry.generateId();

    public static CollectionFragment newInstance(Bundle args) {
        instance = new CollectionFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Needs initViews to have run first, because it uses recyclerView, noNetworkLayout and
     * loadingLayout. The list stays hidden until an answer arrives; a negative network class shows
     * the no-network view, otherwise the loading view.
     */
    private void initData() {
        items = new ArrayList<CollectionFuwuBean>();
        type = getArguments().getInt("type");
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        adapter = new CollectionAdapter(imageLoader, type, recyclerView, items, activity);
        recyclerView.setAdapter(adapter);
        int networkClass = NetworkUtil.getNetworkClass(activity);
        if (networkClass < 0) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setVisibility(View.GONE);
        loadData();
    }

    private void requestFuwuList(int pageIndex) {
        // Set even when the request below is skipped as still pending, and then it stays set until
        // that pending answer arrives.
        loading = true;
        // The registry holds at most one callback per id, so a second call while the same request
        // is in flight sends nothing.
        if(!RequestRegistry.getInstance().hasCallback(fuwuListRequestId)) {
            String tag = getClass().getSimpleName() + "-StoreService/storeFuwuList";
            RequestRegistry.getInstance().register(this, tag, new int[]{fuwuListRequestId});
            storeApi.storeFuwuList(fuwuListRequestId, pageIndex);
        }
    }

    /**
     * Turns one page of an answer into rows: requestType 0 reads StoreFuwu entries and 1 reads
     * StoreShop entries, each wrapped in a CollectionFuwuBean.
     */
    private void handleResponse(int requestType, Map<String, Object> reponses) {
        // A page-1 answer replaces the list, so a refresh drops the old rows before the new ones
        // are appended.
        if (pageIndex == 1) {
            if (items != null) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
        Object obj = reponses.get("response");
        //service
        if(requestType == 0){
            StoreProto.StoreFuwuListResponse response = (StoreProto.StoreFuwuListResponse)obj;
            List<StoreProto.StoreFuwu> storeFuwuList = response.getStoreFuwuList();
            if(storeFuwuList != null){
                // On page 1 an empty list shows the empty view; on a later page it only marks the
                // footer as state 1.
                if(pageIndex == 1 && storeFuwuList.size() == 0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else if(storeFuwuList.size() > 0){
                    emptyLayout.setVisibility(View.GONE);
                    List<CollectionFuwuBean> beans = new ArrayList<CollectionFuwuBean>();
                    for (StoreProto.StoreFuwu fuwu:storeFuwuList){
                        CollectionFuwuBean itemBean = new CollectionFuwuBean();
                        itemBean.setStoreFuwu(fuwu);
                        beans.add(itemBean);
                    }
                    items.addAll(beans);
                    adapter.notifyDataSetChanged();
                    // A full page is at least 9 entries: 9 results leave the footer at 0 so paging
                    // may go on, while 8 results set it to 1 and the scroll listener stops
                    // requesting.
                    if(storeFuwuList.size() < 9){
                        updateFooter(1);
                    }else{
                        updateFooter(0);
                    }
                }else {
                    emptyLayout.setVisibility(View.GONE);
                    updateFooter(1);
                }
            }else{
                if(pageIndex == 1){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    emptyLayout.setVisibility(View.GONE);
                    updateFooter(1);
                }
            }
        //shop
        }else if(requestType == 1){
            // Same branching as the service case, for shop entries.
            StoreProto.StoreShopListResponse response = (StoreProto.StoreShopListResponse)obj;
            List<StoreProto.StoreShop> storeFuwuList = response.getStoreShopList();
            if(storeFuwuList != null){
                if(pageIndex == 1 && storeFuwuList.size() == 0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else if(storeFuwuList.size() > 0){
                    emptyLayout.setVisibility(View.GONE);
                    List<CollectionFuwuBean> beans = new ArrayList<CollectionFuwuBean>();
                    for (StoreProto.StoreShop fuwu:storeFuwuList){
                        CollectionFuwuBean itemBean = new CollectionFuwuBean();
                        itemBean.setStoreShop(fuwu);
                        beans.add(itemBean);
                    }
                    items.addAll(beans);
                    adapter.notifyDataSetChanged();
                    if(storeFuwuList.size() < 9){
                        updateFooter(1);
                    }else{
                        updateFooter(0);
                    }
                }else {
                    emptyLayout.setVisibility(View.GONE);
                    updateFooter(1);
                }
            }else{
                if(pageIndex == 1){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    emptyLayout.setVisibility(View.GONE);
                    updateFooter(1);
                }
            }
        }
    }

    /**
     * Looks up the views and configures the refresh spinner, whose end position is 24dp converted
     * to pixels for the screen's density.
     */
    private void initViews(View view) {
        loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLL);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout = (LinearLayout) view.findViewById(R.id.order_empty_layout);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_img);
        iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_collection));
        TextView tv = (TextView) view.findViewById(R.id.tv_tilte);
        tv.setText("您还没有相关收藏");
        emptyButton = (Button) view.findViewById(R.id.order_empty_btn);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_ly);
        swipeRefreshLayout.setColorSchemeResources(R.color.BC0, R.color.BC0,
                R.color.BC0, R.color.BC0);
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network_ll);
        // Registered only here, so a fragment whose view is reused stays registered once;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Restarts from page 1 for the current type, creating the ApiRequests lazily the first time it
     * is used.
     */
    private void loadData() {
        if (storeApi == null) {
            storeApi = new ApiRequests();
        }
        // A request is still pending, so the reload is skipped. Its answer stops the spinner.
        if (RequestRegistry.getInstance().hasCallback(fuwuListRequestId)
                || RequestRegistry.getInstance().hasCallback(shopListRequestId)) {
            return;
        }
        // pageIndex must be 1 before the answer arrives, because handleResponse clears the items
        // only when it sees page 1.
        pageIndex = 1;
        switch (type){
            case 0:
                requestFuwuList(pageIndex);
                break;
            case 1:
                requestShopList(pageIndex);
                break;
            default:
                requestFuwuList(pageIndex);
        }
    }

    private void requestShopList(int pageIndex) {
        loading = true;
        if(!RequestRegistry.getInstance().hasCallback(shopListRequestId)) {
            String tag = getClass().getSimpleName() + "-StoreService/storeShopList";
            RequestRegistry.getInstance().register(this, tag, new int[]{shopListRequestId});
            storeApi.storeShopList(shopListRequestId, pageIndex);
        }
    }

    /**
     * Needs the views from initViews and the adapter from initData.
     */
    private void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Inside CollectionActivity the button closes the screen with result code 100;
                // when the fragment is hosted elsewhere, it posts a SizeBean on the EventBus
                // instead.
                if(getActivity() instanceof CollectionActivity){
                    getActivity().setResult(100);
                    getActivity().finish();
                }else{
                    EventBus.getDefault().post(new SizeBean());
                }
            }
        });
        // Tapping the no-network view retries the first page.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Despite its name, this holds only the number of children currently laid out.
                // Together with the first visible position, it shows whether the last row is on
                // screen: with 19 rows, a first visible position of 12 and 7 children, 7 + 12 >=
                // 19 triggers the next page.
                int totalItemCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Paging only starts once the list has more than 9 rows (9 items and the footer),
                // no request is pending, and the footer is not in state 1 (end of list).
                if (itemCount > 9 && !loading && adapter.getLoadState() != 1
                        && totalItemCount + lastVisibleItem>= itemCount) {
                    // After an error the footer is in state -1, and it is put back to 0 before the
                    // retry request is sent.
                    if (adapter.getLoadState() == -1) {
                        updateFooter(0);
                    }
                    // Another page is requested for types 0 and 1 only.
                    pageIndex++;
                    switch (type){
                        case 0:
                            requestFuwuList(pageIndex);
                            break;
                        case 1:
                            requestShopList(pageIndex);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * The footer is taken to be the adapter's last position, so only that row is redrawn. The
     * method does nothing before initData has created the adapter.
     */
    private void updateFooter(int state) {
        if (adapter == null) {
            return;
        }
        int lastPosition = layoutManager.getItemCount() - 1;
        adapter.setLoadState(state);
        adapter.notifyItemChanged(lastPosition);
    }

    /**
     * Any success hides the loading and no-network views and shows the list. The answer is then
     * routed by request id, and a null answer is ignored.
     */
    @Override
    public void onSuccess2(int requestId, Object response) {
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        Map<String, Object> reponses = new HashMap<>();
        if(requestId == fuwuListRequestId){
            StoreProto.StoreFuwuListResponse fuwuListResponse = (StoreProto.StoreFuwuListResponse)response;
            if(fuwuListResponse != null && reponses != null) {
                reponses.put("response", fuwuListResponse);
                handleResponse(0,reponses);
            }
        }else if(requestId == shopListRequestId){
            StoreProto.StoreShopListResponse shopListResponse = (StoreProto.StoreShopListResponse)response;
            if(shopListResponse != null && reponses != null) {
                reponses.put("response", shopListResponse);
                handleResponse(1,reponses);
            }
        }
        // Stops the pull-to-refresh spinner here, which is how a refresh skipped as pending in
        // loadData still ends.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        loading = false;
    }

    /**
     * The no-network view appears only while the list has never been shown, so an error on a later
     * page keeps the rows already loaded.
     */
    @Override
    public void onError(int requestId, String method, int errorCode, String errorMessage) {
        loadingLayout.setVisibility(View.GONE);
        if (swipeRefreshLayout.getVisibility() != View.VISIBLE) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        // Steps back one page, so the next scroll asks for the same page again. For example, a
        // failed page 3 leaves pageIndex at 2, and the listener raises it back to 3.
        if (pageIndex >= 2) {
            pageIndex--;
        }
        loading = false;
        // State -1 makes the scroll listener reset the footer to 0 before it retries.
        updateFooter(-1);
        ToastHelper.showToast(activity,errorMessage);
    }

    /**
     * The view is built and initialised only once per fragment instance; later calls return the
     * same rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collection, null);
            activity = getActivity();
            initViews(rootView);
            initData();
            bindListeners();
        } else {
            // A view can have only one parent, so the cached rootView is detached from its old
            // container before it is returned for re-attachment.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A CollectionFragmentRefreshEvent reloads from page 1 on the main thread.
     */
    public void onEventMainThread(CollectionFragmentRefreshEvent msg) {
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    /**
     * Pull-to-refresh reloads page 1 through the same pending-request guard.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    /**
     * Forwards visibility changes to the VdsAgent instrumentation.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
