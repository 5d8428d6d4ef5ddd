/*
 * Lists an order's payment phases in a ListView. Each row shows a number on its radio button, the
 * phase name, the price and the description. checkMode, set from outside, decides the radio state
 * during binding, and mode 0 leaves it untouched. checkedPosition stays 0 because no method here
 * changes it.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.view.TextView;

import com.obdalin.idl.order.OrderDetail;

import java.util.List;

public class StagPayAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrderDetail.OrderDetailFuwuPhase> phases;
	private int checkMode = 0;
	private int checkedPosition = 0;

	public StagPayAdapter(Context context,
			List<OrderDetail.OrderDetailFuwuPhase> phases) {
		this.context = context;
		this.phases = phases;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void setChecked(ViewHolder holder, boolean checked) {
		holder.radioButton.setChecked(checked);
	}

	public void setCheckMode(int checkMode) {
		this.checkMode = checkMode;
	}

	@Override
	public int getCount() {
		return phases.size();
	}

	@Override
	public Object getItem(int i) {
		return phases.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_stag_service_pay, viewGroup,
					false);

			holder.radioButton = (RadioButton) view.findViewById(R.id.rb_circle_stag);
			holder.titleView = (TextView) view.findViewById(R.id.tv_stag_title);
			holder.priceView = (TextView) view.findViewById(R.id.tv_stag_cost);
			holder.descriptionView = (TextView) view.findViewById(R.id.tv_stag_service_description);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A null name or description becomes an empty string, and both values are trimmed.
		String title = phases.get(i).getName() != null ? phases.get(i).getName().trim() : "";
		String description = phases.get(i).getDescription() != null ? phases.get(i).getDescription().trim() :"";
		String price = phases.get(i).getPrice();

		// The price string is parsed as a double, so a non-numeric value throws
		// NumberFormatException. The text is set only when the price is positive; for example,
		// "12.50" shows as "￥  12.50".
		if (Double.valueOf(price)> 0) {
			holder.priceView.setText("￥  "+price);
		}

		holder.titleView.setText(title + "");
		holder.descriptionView.setText("" + description);
		// After trimming, a blank description hides its view.
		holder.descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
		// Numbers are 1-based, so row 0 shows 1 on its radio button.
		holder.radioButton.setText((i+1)+"");

		// 1: every phase checked, 2: only the phase at checkedPosition checked
		switch (checkMode) {
		case 0:

			break;
		case 1:
			setChecked(holder, true);
			break;
		case 2:
			setChecked(holder, i == checkedPosition);
			break;
	}

		return view;
	}

	class ViewHolder {
		RadioButton radioButton;
		TextView titleView;
		TextView priceView;
		TextView descriptionView;

	}

}
