/*
 * Lists recent search keywords, one row per stored record, and opens the search result screen when
 * a row is tapped, passing its keyword under the "keyword" extra. Every row uses the same layout,
 * so the view type argument is ignored.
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

import java.util.List;

public class SearchRecentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	private List<SearchRecentRecord> hotList;
	
	public SearchRecentItemAdapter(Context mContext,List<SearchRecentRecord> hotList) {
		this.mContext = mContext;
		this.hotList = hotList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
		View item = LayoutInflater.from(mContext).inflate(R.layout.item_search_recent, viewGroup, false);
		RecyclerView.ViewHolder holder = new SearchRecentRecyclerViewHolder(item);
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof SearchRecentRecyclerViewHolder) {
			final String key = hotList.get(position).getKeyword();
			// A row whose keyword is null or empty gets no text and no click listener from this
			// bind.
			if(TextUtils.isEmpty(key)) {
				return;
			}
			((SearchRecentRecyclerViewHolder) holder).hotTitle.setText(key);
			// The listener captures this row's keyword. The context must be an Activity because of
			// the cast that sets the slide animation.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, SearchResultActivity.class).putExtra("keyword", key));
					((Activity)mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			});
		}

	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return (hotList == null) ? 0 : hotList.size();
	}
	
	public class SearchRecentRecyclerViewHolder extends RecyclerView.ViewHolder {
		TextView hotTitle;
		
		public SearchRecentRecyclerViewHolder(View v) {
			super(v);
			hotTitle = (TextView) v.findViewById(R.id.hot_keyWord_Txt);
		}
		
	}
}
