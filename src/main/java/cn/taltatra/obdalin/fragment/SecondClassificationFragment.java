/*
 * Shows a paged, pull-to-refresh list of services for one classification, described by the
 * arguments type, classificationId, secondClassificationId and from. onCreateView inflates and
 * caches the view once; loadArguments then creates the adapter and loads page 1. Scrolling to the
 * end of a list with more than 20 items loads the next page, and pull-to-refresh reloads page 1.
 * Every load goes through loadPage, which sets loading and picks a request id by type; loading is
 * cleared only in onSuccess2 or onError, and every caller checks it, so a new load does not start
 * while one is outstanding. Results fill items, which the adapter shares, and the footer state is
 * set from the page size.
 */
package cn.taltatra.obdalin.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.adapter.HotServiceAdapter;
import cn.taltatra.obdalin.bean.ClassificationSecondBean;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.NetworkUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.fuwu.Fuwu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍: 分类页
 */
@Instrumented
public class SecondClassificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RequestCallback {

    /**
     * The ids belong to each instance, so every fragment has its own ids, and only one load per
     * instance can be in flight at a time.
     */
    private final int defaultRequestId = RequestRegistry.generateId();
    private final int secondRequestId = RequestRegistry.generateId();
    private final int thirdRequestId = RequestRegistry.generateId();

    /**
     * Set in loadPage from type and used to register and send the request.
     */
    private int currentRequestId;
    private Context context;
    /**
     * 缓存视图，不重复创建
     */
    private View rootView;
    private LinearLayout loadingLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    //网络无法连接展示布局
    private LinearLayout noNetworkLayout;

    //服务基础数据
    private List<ClassificationSecondBean> items;

    private ImageLoader imageLoader;
    private HotServiceAdapter adapter;

    private ApiRequests serviceRequest;

    /**
     * Pages are numbered from 1. loadFirstPage sets 1, the scroll listener increments it, and
     * onError takes it back down when it is at least 2, so the failed page is asked for again.
     */
    private int pageIndex;
    /**
     * Type 2 and type 3 get their own request ids, and any other value uses the default one. The
     * value is also passed to the service.
     */
    private int type;
    private int classificationId;
    private int secondClassificationId;

    /**
     * 标记当前是否在获取数据
     */
    private boolean loading;

    private Fuwu.IndustryFuwuResponse response;

    private String from;

    public static SecondClassificationFragment newInstance(Bundle bundle) {
        SecondClassificationFragment fragment = new SecondClassificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadArguments() {
        // Created here and handed to the adapter. Afterwards it is only cleared and appended to,
        // so the adapter keeps seeing the same list.
        items = new ArrayList<>();

        Bundle bundle = getArguments();
        // Without arguments, no adapter is created and nothing is loaded.
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            from = bundle.getString("from");
            classificationId = bundle.getInt("classificationId", 0);
            secondClassificationId = bundle.getInt("secondClassificationId", 0);

            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            // recyclerView must already exist, which is why onCreateView calls initViews before
            // this method.
            adapter = new HotServiceAdapter(imageLoader, recyclerView, items, context, from);
            recyclerView.setAdapter(adapter);

            int networkClass = NetworkUtil.getNetworkClass(context);
            // With no network the retry layout is shown, but loadFirstPage below is still called.
            if (networkClass < 0) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            // The list stays hidden until a successful result makes it visible.
            refreshLayout.setVisibility(View.GONE);

            // 初始化加载第一页数据
            loadFirstPage();
        }

    }

    /**
     * 加载请求后续业务逻辑
     *
     * @param pageIndex
     */
    private void loadPage(int pageIndex) {
        loading = true;
        switch (type) {
            case 2:
                currentRequestId = secondRequestId;
                break;
            case 3:
                currentRequestId = thirdRequestId;
                break;
            default:
                currentRequestId = defaultRequestId;
                break;
        }
        // 如果请求ID已经挂在到请求器中，那么不再重复挂载
        if (!RequestRegistry.getInstance().hasCallback(currentRequestId)) {
            String tag = getClass().getSimpleName() + "-FuwuService/industryFuwu";
            RequestRegistry.getInstance().register(this, tag, currentRequestId);
            //请求获取行业服务数据
            serviceRequest.loadIndustryFuwu(currentRequestId, pageIndex, 20, type, classificationId, secondClassificationId);
        }
    }

    private void initViews(final View rootView) {
        // loading 图片
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingLL);
        loadingLayout.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_ly);
        // 设置RefreshLayout时间圈颜色
        refreshLayout.setColorSchemeResources(R.color.BC0, R.color.BC0, R.color.BC0, R.color.BC0);
        // The refresh spinner ends 24 dp from the top, converted to pixels for the current
        // display.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        // 初始化RecyclerView,初始化layoutManager
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // 添加动画效果
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //无网络 加载
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.no_network_ll);
    }

    /**
     * 默认第一页
     */
    private void loadFirstPage() {
        if (serviceRequest == null) {
            serviceRequest = new ApiRequests();
        }
        // A refresh gesture during a load only stops the spinner; the running load continues.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        pageIndex = 1;
        loadPage(pageIndex);
    }

    /**
     * 设置数据加载状态
     *
     * @param state
     */
    private void setFooterState(int state) {
        if (adapter != null) {
            int totalCount = layoutManager.getItemCount();
            adapter.setFooterState(state);
            // The footer is treated as the last item; for example, 21 items notify position 20.
            adapter.notifyItemChanged(totalCount - 1);
        }
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);

        //点击
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadFirstPage();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Only lists with more than 20 items paginate, so a short first page never
                // triggers a second request.
                if (totalItemCount > 20) {
                    // State 1 is set when a page returns fewer than 20 items, so no further pages
                    // are requested after that.
                    if (!loading && adapter.getFooterState() != 1) {
                        // This is true once the last item is on screen. For example, 5 visible
                        // items starting at position 18 with 23 in total give 23 >= 23.
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                            // After an error (state -1) the footer goes back to 0 before the
                            // retry.
                            if (adapter.getFooterState() == -1) {
                                setFooterState(0);
                            }
                            ++pageIndex;
                            loadPage(pageIndex);
                        }
                    }
                }
            }
        });
    }

    /**
     * 挂在回拉请求数据，后续业务逻辑
     *
     * @param requestId: the request id
     * @param o:         the result object
     */
    @Override
    public void onSuccess2(int requestId, Object o) {
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        // 服务类型
        if (o instanceof Fuwu.IndustryFuwuResponse) {
            response = (Fuwu.IndustryFuwuResponse) o;
            if (response != null) {
                // 第一页的时候需要清空一下
                if ((pageIndex == 1) && items != null) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
                List<Fuwu.HotFuwu> hotFuwuList = response.getIndustryFuwuList();
                if (hotFuwuList != null) {
                    if (hotFuwuList.size() > 0) {
                        List<ClassificationSecondBean> fuwuHolders = new ArrayList<>();
                        for (Fuwu.HotFuwu hotFuwu : hotFuwuList) {
                            ClassificationSecondBean hotFuwuHolder = new ClassificationSecondBean();
                            hotFuwuHolder.setHotFuwu(hotFuwu);
                            fuwuHolders.add(hotFuwuHolder);
                        }

                        items.addAll(fuwuHolders);
                        // 刷新数据
                        if ((items != null) && (items.size() > 0)) {
                            adapter.notifyDataSetChanged();
                        }
                        //服务器返回数据小于pageSize
                        if (hotFuwuList.size() < 20) {
                            setFooterState(1);
                            if (pageIndex == 1) {
                                if (hotFuwuList.size() < 2) {
                                    setFooterState(2);
                                }
                            }
                        } else {
                            setFooterState(0);
                        }
                    } else {
                        setFooterState(1);
                        if (pageIndex == 1) {
                            setFooterState(2);
                        }
                    }
                } else {
                    // A null list on page 1 leaves the footer unchanged.
                    if (pageIndex != 1) {//没数据的时候设置状态信息
                        setFooterState(1);
                    }
                }
            }
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Cleared after any result, including an object of another type, so loads can run again.
        loading = false;
    }

    @Override
    public void onError(int requestId, String messageType, int errorCode, String errorMsg) {
        loadingLayout.setVisibility(View.GONE);
        // The retry layout appears only if the list was never shown, that is, before the first
        // success.
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (pageIndex >= 2) {
            pageIndex--;
        }

        loading = false;

        // 错误，更改adapter 状态
        setFooterState(-1);
        if (errorCode == 40102 || errorCode == 40101) {//token失效
            // CLEAR_TOP is set on the login intent for these two codes; other codes show no
            // message.
            startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * 初始化页面ui
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is ignored; the cached rootView is always what is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_second_classification, null);
            context = getActivity();
            initViews(rootView);
            // Runs after initViews, which creates the views and layout manager it uses, and before
            // initListeners.
            loadArguments();
            initListeners();
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {

            // Reflection clears the support Fragment's private mChildFragmentManager field after
            // detach. If the field is missing or not accessible, the exception is rethrown as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");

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
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
