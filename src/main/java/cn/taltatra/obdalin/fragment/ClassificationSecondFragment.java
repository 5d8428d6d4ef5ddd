/*
 * Shows a paged list of second-level category service items, fetched through GrpcController and
 * shown in a RecyclerView inside a SwipeRefreshLayout. The arguments give the category type and
 * two ids, and loadData asks for page 1 of 20 items under a task id chosen by that type.
 * TaskManager routes the reply to onSuccess or onFailure, which switch between the loading, error
 * and list views and set the adapter's footer state. Scrolling to the end of a long list asks for
 * the next page, while pull-to-refresh and taps on the error view reload page 1. The fields index
 * and onLoading are shared by all these paths and keep them from overlapping.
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
import cn.taltatra.obdalin.adapter.ClassificationRecyclerItemAdapter;
import cn.taltatra.obdalin.bean.ClassificationSecondBean;
import cn.taltatra.obdalin.grpc.Callback;
import cn.taltatra.obdalin.grpc.GrpcController;
import cn.taltatra.obdalin.grpc.TaskManager;
import cn.taltatra.obdalin.utils.NetworkUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.fuwu.Fuwu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 二级分类
 */
public class ClassificationSecondFragment extends Fragment implements Callback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * One task id per category type; the ids are drawn for each instance, so fragments of the
     * same type can each have their own request in flight.
     */
    private final int GET_SECOND_CLASSIFICATION_LIST_TASK_ID_ONE = TaskManager.getTaskId();
    private final int GET_SECOND_CLASSIFICATION_LIST_TASK_ID_TWO = TaskManager.getTaskId();
    private final int GET_SECOND_CLASSIFICATION_LIST_TASK_ID_THREE = TaskManager.getTaskId();

    private View rootView;
    private GrpcController grpcController;

    private RecyclerView recyclerView;
    private LinearLayout loadingLL;
    private LinearLayout networkErrorLl;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set true when a page is requested and false again in onSuccess or onFailure; while true,
     * scroll paging and pull-to-refresh do nothing.
     */
    private boolean onLoading;
    private LinearLayoutManager layoutManager;
    /**
     * Page number of the last request; reset to 1 by loadData, raised by the scroll listener and
     * lowered again by onFailure.
     */
    private int index;
    private Context context;
    private List<ClassificationSecondBean> data;
    private ClassificationRecyclerItemAdapter classificationRecyclerItemAdapter;
    private ImageLoader imageLoader;

    /**
     * Task id of the current request, copied from one of the three per-type ids each time
     * getSecondClassification runs.
     */
    private int GET_SECOND_CLASSIFICATION_LIST_TASK_ID;
    /**
     * Taken from the "type" argument; 2 and 3 each pick their own task id, and any other value,
     * including the default 0, picks the first one.
     */
    private int type;
    private int classificationId;//一级分类ID
    private int secondClassificationId;//二级分类ID

    //响应实体
    private Fuwu.IndustryFuwuResponse industryFuwuResponse;

    /**
     * Expects int entries "type", "classificationId" and "secondClassificationId"; any missing one
     * is read as 0 by initData.
     */
    public static ClassificationSecondFragment getInstance(Bundle bundle) {
        ClassificationSecondFragment classificationSecondFragment = new ClassificationSecondFragment();
        classificationSecondFragment.setArguments(bundle);
        return classificationSecondFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built and loaded only once per fragment instance; on a later call the cached
        // view is detached from its old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_second_classification, null);
            context = getActivity();
            findView(rootView);
            initData();
            initListener();
        } else {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        }
        return rootView;
    }

    private void findView(View rootView) {
        loadingLL = (LinearLayout) rootView.findViewById(R.id.loadingLL);
        // Hidden here, then initData shows either this view or the error view.
        loadingLL.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_ly);
        refreshLayout.setColorSchemeResources(R.color.BC0, R.color.BC0, R.color.BC0, R.color.BC0);
        // Sets the spinner's end offset to 24dp in pixels; at a density of 2.0 that is 48 px.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        networkErrorLl = (LinearLayout) rootView.findViewById(R.id.no_network_ll);
    }

    private void initData() {
        data = new ArrayList<ClassificationSecondBean>();
        Bundle getBundle = getArguments();
        // Without arguments no adapter is set and no request is made.
        if(getBundle != null) {
            type = getBundle.getInt("type", 0);
            classificationId = getBundle.getInt("classificationId", 0);
            secondClassificationId = getBundle.getInt("secondClassificationId", 0);
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            classificationRecyclerItemAdapter =
                    new ClassificationRecyclerItemAdapter(imageLoader, recyclerView, data, context);
            recyclerView.setAdapter(classificationRecyclerItemAdapter);

            // A negative network class is treated as no connection and shows the error view, but
            // the request below is still sent.
            if(NetworkUtil.getNetworkClass(context) < 0) {
                networkErrorLl.setVisibility(View.VISIBLE);
            } else {
                loadingLL.setVisibility(View.VISIBLE);
            }
            // The list stays hidden until the first successful reply makes it visible.
            refreshLayout.setVisibility(View.GONE);
            //获取数据
            loadData();
        }
    }
    /**
     * 加载数据
     */
    private void loadData() {
        if (grpcController == null) {
            grpcController = new GrpcController();
        }

        // Going back to page 1 makes onSuccess clear the old items before adding new ones.
        index = 1;
        getSecondClassification(index);
    }

    /**
     * 获取二级分类列表
     *
     * @param index
     */
    private void getSecondClassification(int index) {
        onLoading = true;

        switch (type) {
            case 2:
                GET_SECOND_CLASSIFICATION_LIST_TASK_ID = GET_SECOND_CLASSIFICATION_LIST_TASK_ID_TWO;
                break;
            case 3:
                GET_SECOND_CLASSIFICATION_LIST_TASK_ID = GET_SECOND_CLASSIFICATION_LIST_TASK_ID_THREE;
                break;
            default:
                GET_SECOND_CLASSIFICATION_LIST_TASK_ID = GET_SECOND_CLASSIFICATION_LIST_TASK_ID_ONE;
                break;
        }


        // If a task with this id is still registered, no new request is sent, so one type never
        // has two requests in flight.
        if (!TaskManager.getInstance().exist(GET_SECOND_CLASSIFICATION_LIST_TASK_ID)) {
            TaskManager.getInstance().addTask(this, GET_SECOND_CLASSIFICATION_LIST_TASK_ID);
            // A page size of 20 is requested, which matches the checks against 20 in onSuccess and
            // in the scroll listener.
            grpcController.getSecondClassification(GET_SECOND_CLASSIFICATION_LIST_TASK_ID, index,
                    20, type, classificationId, secondClassificationId);
        }
    }

    @Override
    public void onSuccess(int type, Object result) {
        //成功时的处理
        networkErrorLl.setVisibility(View.GONE);
        loadingLL.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        if (result instanceof Fuwu.IndustryFuwuResponse) {
            industryFuwuResponse = (Fuwu.IndustryFuwuResponse) result;
            if (industryFuwuResponse != null) {
                // Page 1 replaces the list, and later pages are appended to it.
                if(index == 1 && data != null) {
                    data.clear();
                }
                List<Fuwu.HotFuwu> hotFuwuList = industryFuwuResponse.getIndustryFuwuList();
                if (hotFuwuList != null) {
                    if (hotFuwuList.size() > 0) {
                        List<ClassificationSecondBean> list =
                                new ArrayList<ClassificationSecondBean>();
                        for (Fuwu.HotFuwu hotFuwu : hotFuwuList) {
                            ClassificationSecondBean classificationSecondBean =
                                    new ClassificationSecondBean();
                            classificationSecondBean.setHotFuwu(hotFuwu);
                            list.add(classificationSecondBean);
                        }
                        data.addAll(list);
                        if(data != null && data.size() > 0) {
                            classificationRecyclerItemAdapter.notifyDataSetChanged();
                        }

                        // A short page marks the end by setting footer type 1, which stops scroll
                        // paging. On page 1 with zero or one item, type 2 follows it. For example,
                        // 1 item on page 1 sets 1 and then 2, and 20 items on page 3 set 0.
                        if (hotFuwuList.size() < 20) {
                            showLoadingMoreFooter(1);
                            if(index == 1 && hotFuwuList.size() < 2) {
                                showLoadingMoreFooter(2);
                            }
                        } else {
                            showLoadingMoreFooter(0);
                        }
                    } else {
                        showLoadingMoreFooter(1);
                        if (index == 1) {
                            showLoadingMoreFooter(2);
                        }
                    }
                } else {
                    // A null list on a later page is treated as the end; on page 1 nothing
                    // changes.
                    if (index != 1) {
                        showLoadingMoreFooter(1);
                    }
                }
            }
        }

        // Stops the pull-to-refresh spinner, whichever path ended the request.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        onLoading = false;
    }

    /**
     * 初始化listener
     */
    private void initListener() {
        refreshLayout.setOnRefreshListener(this);

        networkErrorLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastItems = layoutManager.findFirstVisibleItemPosition();

                // Paging starts only after more than 20 rows. The end is reached when the first
                // visible position plus the visible count covers the total: with 21 rows, first
                // visible 15 and 6 visible, 15 + 6 >= 21 triggers it.
                if (totalItemCount > 20) { //大于20条数据才进行上拉分页加载请求
                    if (!onLoading && classificationRecyclerItemAdapter.getLoadType() != 1) {
                        if ((pastItems + visibleItemCount) >= totalItemCount) {
                            // After a failure the footer is -1, so it is put back to 0 before the
                            // retry.
                            if (classificationRecyclerItemAdapter.getLoadType() == -1) {
                                showLoadingMoreFooter(0);
                            }
                            index++;
                            getSecondClassification(index);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置footer标志
     *
     * @param loadType
     */
    private void showLoadingMoreFooter(int loadType) {
        if (classificationRecyclerItemAdapter != null) {
            // The last adapter row is taken to be the footer, so only that row is redrawn.
            int position = layoutManager.getItemCount();
            classificationRecyclerItemAdapter.setLoadType(loadType);
            classificationRecyclerItemAdapter.notifyItemChanged(position - 1);
        }
    }

    @Override
    public void onFailure(int type, int errorCode, String msg) {
        loadingLL.setVisibility(View.GONE);
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            networkErrorLl.setVisibility(View.VISIBLE);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Undoes the scroll listener's increment so that the next scroll asks for the same page
        // again; page 1 is never lowered.
        if (index >= 2) {
            index--;
        }
        onLoading = false;
        // Footer type -1 is what the scroll listener checks to reset the footer before it retries.
        showLoadingMoreFooter(-1);

        // For these two error codes, LoginActivity is opened with FLAG_ACTIVITY_CLEAR_TOP.
        if (errorCode == 40102 || errorCode == 40101) {
            startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Cached results are ignored, so the list only ever shows live replies.
     */
    @Override
    public void cacheData(int type, Object data) {
    }

    @Override
    public void onRefresh() {
        // A refresh during a request is dropped, and its spinner is stopped at once.
        if (onLoading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager field to
            // null after detach. If the field or access is missing, the exception is rethrown as a
            // RuntimeException and detach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
