/*
 * Shows the services that match the "keyword" extra, one server page at a time. The keyword is
 * read in initData, which bindLayout runs before initViews, so it is set before initViews sends
 * the first request. Each request registers requestId with RequestRegistry and then asks
 * ApiRequests for the current page. onSuccess2 appends the results and advances the page, and the
 * scroll listener asks for the next page when the last row comes into view. The loading and noMore
 * flags stop overlapping requests and requests past the end.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.adapter.ServiceListAdapter;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.dbhelp.SearchRecentRecord;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;

import com.obdalin.idl.search.FuwuSearchProto;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果: 按 "keyword" 分页搜索服务 (searchFuwu), 滑到底部加载下一页; 关键字记入最近搜索
 */
public class SearchResultActivity extends BaseActivity {
    /**
     * Holds every page loaded so far; the adapter is given this same list, so appending here and
     * notifying is enough to show new rows.
     */
    private final List<FuwuSearchProto.SearchFuwu> fuwuList = new ArrayList<>();
    private ServiceListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private String keyword;
    /**
     * The next page to ask for; it starts at 1 and only grows after a non-empty reply, so a failed
     * page is asked for again on the next scroll.
     */
    private int page = 1;
    /**
     * True while a request is in flight, so the many onScrolled calls made during one fling send
     * at most one request.
     */
    private boolean loading;
    /**
     * Set once a page comes back empty; after that, scrolling never requests again.
     */
    private boolean noMore;
    /**
     * One id is used for every page, so replies for all pages match the same check in onSuccess2.
     */
    private int requestId = RequestRegistry.generateId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_search_result);
    }

    @Override
    protected void initData() {
        super.initData();
        keyword = getIntent().getStringExtra("keyword");
        setTitleText(keyword);
        // Deletes earlier rows with the same keyword before saving, so a repeated search replaces
        // its row instead of adding a second one.
        DataSupport.deleteAll(SearchRecentRecord.class, "keyword = ?", keyword);
        SearchRecentRecord record = new SearchRecentRecord();
        record.setKeyword(keyword);
        record.save();
    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyView = findViewById(R.id.search_empty_tv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ServiceListAdapter(this, fuwuList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 10 items the last index is 9, so a request is sent once position 9 is
                // visible, unless one is already loading or the list is finished.
                if (!loading && !noMore && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    requestSearch();
                }
            }
        });
        showLoading();
        requestSearch();
    }

    private void requestSearch() {
        loading = true;
        String tag = getClass().getSimpleName() + "-FuwuSearchService/searchFuwu";
        // The id is registered before the call is sent; BaseActivity's onSuccess2 and onError
        // unregister it when the reply arrives.
        RequestRegistry.getInstance().register(this, tag, new int[]{requestId});
        new ApiRequests().searchFuwu(requestId, keyword, page);
    }

    @Override
    public void onSuccess2(int id, Object object) {
        super.onSuccess2(id, object);
        hideLoading();
        // The loading dialog is hidden for any reply, but only this screen's request id updates
        // the list.
        if (id == requestId) {
            loading = false;
            List<FuwuSearchProto.SearchFuwu> list = ((FuwuSearchProto.FuwuSearchResponse) object).getSearchFuwuList();
            // An empty page marks the end (load state 1); otherwise the page counter moves on (for
            // example 1 to 2) and load state 0 is set.
            if (list.isEmpty()) {
                noMore = true;
                adapter.setLoadState(1);
            } else {
                page++;
                fuwuList.addAll(list);
                adapter.setLoadState(0);
            }
            // The empty text shows only when no page has returned any item, not when a later page
            // is empty.
            emptyView.setVisibility(fuwuList.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int id, String msg, int code, String source) {
        super.onError(id, msg, code, source);
        loading = false;
        // Clearing loading lets the next scroll retry the same page, since page was not advanced.
        adapter.setLoadState(-1);
        adapter.notifyDataSetChanged();
    }
}
