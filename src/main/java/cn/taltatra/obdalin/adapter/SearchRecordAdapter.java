/*
 * Lists recent search keywords, one row for each stored record with no extra rows, and opens the
 * search results screen for the keyword on a tapped row.
 */
package cn.taltatra.obdalin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.SearchResultActivity;
import cn.taltatra.obdalin.dbhelp.SearchRecentRecord;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 搜索记录Adapter
 *
 */
public class SearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SearchRecentRecord> records;


    public SearchRecordAdapter(Context context, List<SearchRecentRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows at all.
        return records == null ? 0 : records.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SearchRecordViewHolder) {
            // Only a non-empty keyword gets its text and a click listener.
            final String keyword = records.get(position).getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                ((SearchRecordViewHolder) holder).keywordText.setText(keyword);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The keyword is passed under the extra key "keyword". context has to be
                        // an Activity, because it is cast for the transition.
                        context.startActivity(new Intent(context, SearchResultActivity.class).putExtra("keyword", keyword));
                        ((Activity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_recent, parent, false);
        return new SearchRecordViewHolder(view);
    }

    public class SearchRecordViewHolder extends RecyclerView.ViewHolder {

        TextView keywordText;

        public SearchRecordViewHolder(View itemView) {
            super(itemView);
            keywordText = (TextView) itemView.findViewById(R.id.hot_keyWord_Txt);
        }
    }
}
