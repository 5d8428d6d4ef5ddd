/*
 * Shows the signed-in user's orders as a paged list in a RecyclerView, fetching 20 orders per page
 * through ApiRequests and taking results back through the RequestCallback methods. onViewCreated
 * binds the views, then initData builds the adapter and calls reload, which requests page 1.
 * Scrolling near the end raises pageNo and asks for the next page, and pull-to-refresh starts
 * again from page 1. The fields pageNo, loading and the adapter's footer state are shared between
 * the request path, both callbacks and the scroll listener.
 */
package cn.taltatra.obdalin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.adapter.OrderListAdapter;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.activity.OrderListForBuyerActivity;
import cn.taltatra.obdalin.bean.SizeBean;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.ToastHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.order.OrderList;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class OrderListFragment extends Fragment implements RequestCallback {

    /**
     * One id per fragment instance, used both to register with RequestRegistry and to match
     * responses in onSuccess2 and onError.
     */
    private int requestId = RequestRegistry.generateId();

    private LinearLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private Button emptyButton;
    private Context context;
    /**
     * Page currently requested, starting at 1; the scroll listener raises it before requesting,
     * and onError lowers it again from page 2 upward.
     */
    private int pageNo;
    /**
     * Set in requestOrderList and cleared in both callbacks; while true the scroll listener will
     * not ask for another page.
     */
    private boolean loading;
    private LinearLayoutManager layoutManager;
    private OrderListAdapter adapter;
    private boolean forSeller;
    private int tabIndex;
    /**
     * The same list object the adapter holds, so it is changed in place and then notified rather
     * than replaced.
     */
    private List<OrderList.OrderItem> orderItems;
    private View rootView;

    public static OrderListFragment newInstance(Bundle bundle) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The footer is the last adapter position, so only that row is redrawn. States in use: 0
     * loading, 1 no more pages, -1 failed. Does nothing while adapter is null.
     */
    private void setFooterState(int loadState) {
        if (adapter != null) {
            int itemCount = layoutManager.getItemCount();
            adapter.setLoadState(loadState);
            adapter.notifyItemChanged(itemCount - 1);
        }
    }

    /**
     * Without user info or arguments, no adapter is built and nothing is requested, so
     * setFooterState stays a no-op. forSeller is always false here, and the tab index becomes the
     * status filter.
     */
    protected void initData() {
        if (ZfwApplication.getInstance().getUserInfo() != null) {
            forSeller = false;
            Bundle bundle = getArguments();
            if (bundle != null) {
                tabIndex = bundle.getInt("index", 0);
                orderItems = new ArrayList<>();
                adapter = new OrderListAdapter(getActivity(), orderItems, forSeller);
                recyclerView.setAdapter(adapter);
                // The loading view replaces the list until the first callback arrives.
                loadingLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                reload();
            }
        }

    }

    /**
     * The views are flipped before the id check, so any response ends the first-load state.
     */
    @Override
    public void onSuccess2(int id, Object response) {
        loadingLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (id == requestId) {
            OrderList.OrderListResponse orderListResponse = (OrderList.OrderListResponse) response;
            if (orderListResponse != null) {
                // On page 1 the old rows are dropped first, so a refresh replaces the list instead
                // of appending to it.
                if (pageNo == 1 && orderItems != null) {
                    orderItems.clear();
                    adapter.notifyDataSetChanged();
                }
                List<OrderList.OrderItem> orderItemList = orderListResponse.getOrderItemList();
                if (orderItemList != null) {
                    // An empty first page shows the empty layout and leaves the footer unchanged.
                    if (pageNo == 1 && orderItemList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (orderItemList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            orderItems.addAll(orderItemList);
                            adapter.notifyDataSetChanged();
                            // A short page means the end, since requests ask for 20 rows. Example:
                            // page 1 returns 20, footer 0; page 2 returns 7, they are appended and
                            // footer becomes 1.
                            if (orderItemList.size() < 20) {
                                setFooterState(1);
                            } else {
                                setFooterState(0);
                            }
                        } else {
                            // An empty later page keeps the existing rows and marks the end.
                            emptyLayout.setVisibility(View.GONE);
                            setFooterState(1);
                        }
                    }
                } else {
                    if (pageNo == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        setFooterState(1);
                    }
                }
            }

        }
        // Stops the pull-to-refresh spinner whichever page was loaded.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        loading = false;

    }

    @Override
    public void onError(int id, String cause, int status_code, String message) {
        loadingLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (id == requestId) {
            // Appending an empty string turns a null message into the text "null" instead of
            // passing null.
            ToastHelper.showToast(getActivity(), message + "");
        }
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (pageNo >= 2) pageNo--;//这里由于已经自动增加页数了，如果失败了，需要重置页数
        loading = false;
        // Marking the footer failed still lets the scroll listener retry, because it only stops on
        // state 1.
        setFooterState(-1);
        if (status_code == 40102 || status_code == 40101) {
            Intent intent1 = new Intent(context, LoginActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        }
    }

    protected void initViews(View viewRoot) {
        loadingLayout = (LinearLayout) viewRoot.findViewById(R.id.loadingLL);
        swipeRefreshLayout = (SwipeRefreshLayout) viewRoot.findViewById(R.id.swipe_refresh_ly);
        // The spinner uses one color in all four slots, and its offset of 24dp is converted to
        // pixels, e.g. 48px at density 2.
        swipeRefreshLayout.setColorSchemeResources(R.color.BC0, R.color.BC0, R.color.BC0, R.color.BC0);
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        emptyLayout = (LinearLayout) viewRoot.findViewById(R.id.order_empty_layout);
        emptyButton = (Button) viewRoot.findViewById(R.id.order_empty_btn);
        recyclerView = (RecyclerView) viewRoot.findViewById(R.id.order_recycler_view);
        // Kept as a field because setFooterState and the scroll listener read item counts from it.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * loading is set even when no call is made, and callbacks are what clear it.
     */
    void requestOrderList(boolean forSeller, int status, int pageNo) {
        loading = true;
        // A new call is issued only when the registry holds no callback for this requestId.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            String claz = getClass().getSimpleName() + "-OrderListService/listOrder";
            RequestRegistry.getInstance().register(this, claz, new int[]{requestId});
            final ApiRequests request = new ApiRequests();
            request.listOrder(requestId, forSeller, status, pageNo, 20);
        }
    }

    protected void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新时重新从第一页加载
                reload();
            }
        });
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // From OrderListForBuyerActivity the host is finished with result code 88; any
                // other host gets a SizeBean posted on the default EventBus.
                if (getActivity() instanceof OrderListForBuyerActivity) {
                    getActivity().setResult(88);
                    getActivity().finish();
                } else {
                    EventBus.getDefault().post(new SizeBean());
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Paging starts only when there are more than 20 rows, no request is running and
                // the footer does not say no more pages.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                //这里注意 totalItemCount需要除去底部一个item，因为如果有底部Footer的话，会自动增加1

                if (totalItemCount > 20 && !loading && adapter.getLoadState() != 1) {
                    // Example: 20 orders plus footer gives total 21; with first visible 15 and 5
                    // on screen, 20 >= 20, so page 2 is requested.
                    if ((visibleItemCount + pastVisiblesItems) >= --totalItemCount) {
                        //如果状态是加载失败需要手动改为加载中状态
                        if (adapter.getLoadState() == -1) setFooterState(0);
                        // Raised before the request; onError lowers it again if the page fails.
                        pageNo++;
                        requestOrderList(forSeller, tabIndex, pageNo);
                    }
                }
            }
        });
    }

    /**
     * Resetting to page 1 makes onSuccess2 clear the list before adding the new rows.
     */
    void reload() {
        pageNo = 1;
        requestOrderList(forSeller, tabIndex, pageNo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept and reused; on reuse it is detached from its old parent, since
        // a view that still has a parent cannot be added again. context is set only on first
        // inflation.
        if (rootView == null) {
            context = getActivity();
            rootView = inflater.inflate(R.layout.fragment_order_recycle, null);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support Fragment's private mChildFragmentManager by reflection. If that field
        // does not exist, detaching throws a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField
                    ("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle and visibility changes are forwarded to VdsAgent here and in onResume and
        // setUserVisibleHint.
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before initData, which uses recyclerView and the layouts. With a
        // reused rootView this runs again, setting a new adapter and reloading page 1.
        initViews(rootView);
        initData();
        initListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
