/*
 * Lists sub-classification names in a ListView with one text view per row. Inflated rows are
 * reused through a ViewHolder stored in each row's tag, and the item id is simply the position.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.view.TextView;

import com.obdalin.idl.classification.ClassificationOuterClass;

import java.util.List;

public class SecondClassificationAdapter extends BaseAdapter {

	private Context context;
	private List<ClassificationOuterClass.SubClassification> items;
	private LayoutInflater inflater;

	public SecondClassificationAdapter(Context context, List<ClassificationOuterClass.SubClassification> items) {
		this.items = items;
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder holder;
		// A null convertView means a new row is inflated and its holder is tagged onto it.
		// Otherwise the holder is read back from the reused row's tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_second_classification, viewGroup, false);

			holder.nameView = (TextView) view.findViewById(R.id.tv_second_tip);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.nameView.setText(items.get(i).getName()+"");

		return view;
	}

	class ViewHolder {
		TextView nameView;

	}

}
