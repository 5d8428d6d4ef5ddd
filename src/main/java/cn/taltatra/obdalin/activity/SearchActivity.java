/*
 * Shows a search box, a three-column grid of recommended words from the server and a list of
 * recent searches read from LitePal. A search hands the trimmed keyword to SearchResultActivity.
 * Recommended words arrive through onSuccess2 for the request made in initViews, and they are
 * wrapped as SearchRecentRecord so one adapter type shows both lists. The recent list is reloaded
 * on every onResume, and the clear button empties the stored table.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.adapter.SearchRecordAdapter;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.dbhelp.SearchRecentRecord;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;

import com.obdalin.idl.search.FuwuSearchProto;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索: 输入关键字, 热门搜索词 (recommendWord) 与最近搜索 (SearchResultActivity 记入 LitePal)
 */
public class SearchActivity extends BaseActivity {
    private EditText searchEdit;
    private final List<SearchRecentRecord> recommendWords = new ArrayList<>();
    private final List<SearchRecentRecord> recentRecords = new ArrayList<>();
    private SearchRecordAdapter recommendAdapter;
    private SearchRecordAdapter recentAdapter;
    /**
     * Id of the recommended-word request, made once in initViews.
     */
    private int requestId = RequestRegistry.generateId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_search);
        setTitleRes(R.string.search);
    }

    @Override
    protected void initViews() {
        super.initViews();
        searchEdit = (EditText) findViewById(R.id.search_edt);
        RecyclerView recommendView = (RecyclerView) findViewById(R.id.search_recommend_rv);
        recommendView.setLayoutManager(new GridLayoutManager(this, 3));
        recommendAdapter = new SearchRecordAdapter(this, recommendWords);
        recommendView.setAdapter(recommendAdapter);
        RecyclerView recentView = (RecyclerView) findViewById(R.id.search_recent_rv);
        recentView.setLayoutManager(new LinearLayoutManager(this));
        recentAdapter = new SearchRecordAdapter(this, recentRecords);
        recentView.setAdapter(recentAdapter);
        String tag = getClass().getSimpleName() + "-FuwuSearchService/recommendWord";
        // Registered before the request goes out so the reply for requestId is routed to
        // onSuccess2.
        RequestRegistry.getInstance().register(this, tag, new int[]{requestId});
        new ApiRequests().recommendWord(requestId);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here. Returning false lets other
                // actions take their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_clear_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored record, then reloads so the list shows empty.
                DataSupport.deleteAll(SearchRecentRecord.class);
                loadRecentRecords();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so searches recorded while SearchResultActivity was open appear
        // on return.
        loadRecentRecords();
    }

    /**
     * 最近的记录在前
     */
    private void loadRecentRecords() {
        recentRecords.clear();
        recentRecords.addAll(DataSupport.findAll(SearchRecentRecord.class));
        // Reverses the order findAll returns, so stored a, b, c is shown as c, b, a.
        Collections.reverse(recentRecords);
        recentAdapter.notifyDataSetChanged();
    }

    private void search() {
        String keyword = searchEdit.getText().toString().trim();
        // Blank or whitespace-only input opens nothing.
        if (!TextUtils.isEmpty(keyword)) {
            startPage(new Intent(this, SearchResultActivity.class).putExtra("keyword", keyword));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void onSuccess2(int id, Object object) {
        super.onSuccess2(id, object);
        // A null response leaves the previous words in place.
        if (id == requestId && object != null) {
            recommendWords.clear();
            for (String word : ((FuwuSearchProto.RecommendWordResponse) object).getWordList()) {
                // These wrapper records are only for display; this code never saves them.
                SearchRecentRecord record = new SearchRecentRecord();
                record.setKeyword(word);
                recommendWords.add(record);
            }
            recommendAdapter.notifyDataSetChanged();
        }
    }
}
