/*
 * Loads the hot service groups from the server and shows them in a three-column grid. initData
 * sets up the RecyclerView and its GridLayoutManager. initListeners then creates the backing list,
 * the adapter and the span lookup, shows loading and sends the request. onSuccess2 rebuilds the
 * list from the response as HomeBannerBean items, whose type chooses each item's width in the
 * grid.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.adapter.ZanHomeAdapter;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.HomeBannerBean;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;

import com.obdalin.idl.fuwu.Fuwu;

import java.util.ArrayList;
import java.util.List;

public class HotServiceGroupActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ArrayList<HomeBannerBean> groups;
    private ZanHomeAdapter adapter;
    /**
     * Generated per instance and compared in onSuccess2 to pick out this request's response.
     */
    private int requestId = RequestRegistry.generateId();

    private void requestHotGroups() {
        // Sends nothing while a callback for this id is still registered.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            String key = this.getClass().getSimpleName() + "-" + "FuwuService/hotFuwuGroup";
            RequestRegistry.getInstance().register(this, key, requestId);
            ApiRequests requests = new ApiRequests();
            requests.loadHotFuwuGroup(requestId, "all");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onSuccess2(int requestId, Object data) {
        super.onSuccess2(requestId, data);
        // Loading is hidden on any success, before the request id is checked.
        hideLoading();
        if (requestId == this.requestId) {
            // The list is emptied before refilling, so each response replaces the previous items
            // instead of adding to them.
            groups.clear();
            Fuwu.HotFuwuGroupResponse response = (Fuwu.HotFuwuGroupResponse) data;
            if (response != null) {
                List<Fuwu.HotFuwuGroup> hotFuwuGroupList = response.getHotFuwuGroupList();
                if (hotFuwuGroupList != null && hotFuwuGroupList.size() > 0) {
                    for (Fuwu.HotFuwuGroup hotFuwuGroup : hotFuwuGroupList) {
                        HomeBannerBean item = new HomeBannerBean();
                        item.setHotFuwuGroup(hotFuwuGroup);
                        // Group type 0 becomes item type 14, a one-column cell; any other type
                        // becomes 13, which the span lookup makes full width.
                        item.setType(hotFuwuGroup.getType() == 0 ? 14 : 13);
                        groups.add(item);
                    }
                }
                // The adapter is notified only when at least one item was added.
                if (groups.size() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onError(int requestId, String errorMessage, int errorCode, String errorDesc) {
        // Errors only go to the base handler; this class does not hide the loading view here.
        super.onError(requestId, errorMessage, errorCode, errorDesc);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        setTitleRes(R.string.zan_hot_service);
        // Relies on initData having already set recyclerView and layoutManager; the adapter is
        // built over this same groups list, which onSuccess2 later fills.
        groups = new ArrayList<>();
        adapter = new ZanHomeAdapter(this, recyclerView, groups);
        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 spans per row, type-14 items take 1 span, so three fit in a row, and
                // every other type takes all 3.
                return adapter.getItemViewType(position) == 14 ? 1 : 3;
            }
        });
        showLoading();
        requestHotGroups();
        adapter.setLoadState(-2);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_hot_service_group);
    }
}
