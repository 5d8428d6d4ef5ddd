/*
 * Lists the services returned by the interesting-services call. initData binds the RecyclerView
 * with a linear layout. initListeners sets the title, creates the list and adapter, shows loading
 * and sends the request with the "all" argument. onSuccess2 appends the result to that shared list
 * and refreshes the adapter.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.adapter.InterestingServiceAdapter;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;

import com.obdalin.idl.fuwu.Fuwu;

import java.util.ArrayList;
import java.util.List;

public class InterestingServiceActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<Fuwu.InterestingFuwu> interestingFuwus;
    private InterestingServiceAdapter adapter;
    private int requestId = RequestRegistry.generateId();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_interest_service);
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

    private void requestInterestingServices() {
        // Sending is skipped while a callback under requestId is still registered, so a repeat
        // call cannot start a second request.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            String callbackTag = getClass().getSimpleName() + "-FuwuService/interesting";
            RequestRegistry.getInstance().register(this, callbackTag, new int[]{requestId});
            new ApiRequests().interestingFuwu(requestId, "all");
        }
    }

    @Override
    public void onSuccess2(int id, Object object) {
        super.onSuccess2(id, object);
        // Runs for every reply, whatever id it carries.
        hideLoading();
        if (id == requestId) {
            Fuwu.InterestingFuwuResponse response = (Fuwu.InterestingFuwuResponse) object;
            if (response != null) {
                List<Fuwu.InterestingFuwu> list = response.getInterestingFuwuList();
                // A null or empty list leaves the screen empty and shows no message.
                if (list != null && list.size() > 0) {
                    interestingFuwus.addAll(list);
                    adapter.notifyDataSetChanged();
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
        setTitleRes(R.string.zan_interest_service);
        interestingFuwus =new ArrayList<Fuwu.InterestingFuwu>();
        adapter = new InterestingServiceAdapter(this, interestingFuwus);
        // recyclerView comes from initData, so that must have run first; the adapter shares
        // interestingFuwus with onSuccess2.
        recyclerView.setAdapter(adapter);
        showLoading();
        requestInterestingServices();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }


}
