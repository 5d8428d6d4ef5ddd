/*
 * Shows the hot service items of one group in a vertical list. initData binds the RecyclerView
 * with a linear layout. initListeners reads "title" and "id" from the intent extras, and for a
 * positive id it creates the backing list and adapter, shows the loading indicator and sends one
 * request. onSuccess2 appends the returned items to that same list and refreshes the adapter, or
 * shows a "no data" toast when the list comes back empty.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.adapter.HotServiceAdapter2;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.ToastHelper;

import com.obdalin.idl.fuwu.Fuwu;

import java.util.ArrayList;
import java.util.List;

public class HotServiceListActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    List<Fuwu.HotFuwuGroupItem> hotFuwuGroupItems;
    private HotServiceAdapter2 adapter;
    private String title;
    private int id;
    /**
     * One id per activity instance; it is used both to register for the callback and to recognise
     * the matching reply in onSuccess2.
     */
    private int requestId = RequestRegistry.generateId();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_hot_service_list);
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // 设置布局管理器
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void requestHotServiceList(int id) {
        // While a callback is registered under requestId, a repeated call sends nothing, so only
        // one load can be in flight.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            String callbackTag = getClass().getSimpleName() + "-FuwuService/hotFuwuGroupItem";
            RequestRegistry.getInstance().register(this, callbackTag, new int[]{requestId});
            new ApiRequests().loadHotFuwuGroupItem(requestId,id);
        }
    }

    @Override
    public void onSuccess2(int id, Object object) {
        super.onSuccess2(id, object);
        // The indicator is hidden for every reply, before the id is checked against this screen's
        // request.
        hideLoading();
        if (id == requestId) {
            Fuwu.HotFuwuGroupItemResponse response = (Fuwu.HotFuwuGroupItemResponse) object;
            if (response != null) {
                List<Fuwu.HotFuwuGroupItem> list = response.getHotFuwuGroupItemList();
                if (list != null && list.size() > 0) {
                    // Items are appended to the list the adapter was built with, so
                    // notifyDataSetChanged is enough to make them appear.
                    hotFuwuGroupItems.addAll(list);
                    adapter.notifyDataSetChanged();
                }else {
                    ToastHelper.showToast(HotServiceListActivity.this, "没有数据");
                }
            }
        }
    }

    @Override
    public void onError(int id, String msg, int code, String source) {
        super.onError(id, msg, code, source);
    }
    @Override
    protected void initListeners() {
        super.initListeners();
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
            id = getIntent().getExtras().getInt("id", 0);
            setTitleText(title);
            // With a missing or non-positive id (the default is 0), the list, adapter and request
            // are all skipped, and the screen stays empty with only its title set.
            if (id >0) {
                hotFuwuGroupItems = new ArrayList<Fuwu.HotFuwuGroupItem>();
                adapter = new HotServiceAdapter2(this, hotFuwuGroupItems);
                // Uses recyclerView, so initData must already have run.
                recyclerView.setAdapter(adapter);
                showLoading();
                requestHotServiceList(id);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }


}
