package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.bean.ClassificationBean;
import cn.taltatra.obdalin.utils.ImageSDCardCacheUtil;
import cn.taltatra.obdalin.view.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Category list with one selected row, which is drawn with the highlight color TCF. Icon URLs come
 * from the red and gray URL fields of ClassificationBean.
 */
public class ClassificationAdapter extends BaseAdapter {

	private Context context;
	private final LayoutInflater inflater;
	private final ImageSDCardCacheUtil imageHelper;
	private List<ClassificationBean> categories;
	private final ImageLoader imageLoader;
	private int selectedPosition = 0;

	public ClassificationAdapter(List<ClassificationBean> categories, Context context) {
		this.categories = categories;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		imageHelper = ImageSDCardCacheUtil.getInstance();

	}

	/**
	 * Caller must refresh the list afterward for the highlight to move.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int i) {
		return categories.get(i);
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
			view = inflater.inflate(R.layout.item_first_classification,
					viewGroup, false);

			holder.icon = (ImageView) view.findViewById(R.id.iv_tip);
			holder.titleView = (TextView) view.findViewById(R.id.tv_tip);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.titleView.setText(categories.get(i).getTip());

		// The network image is loaded only when no local placeholder was applied for the red URL.
		// Row 0 loads its gray image first and then its red image.
		if (!imageHelper.getPic(categories.get(i).getRedUrl())) {
			if (i == 0) {
				imageHelper.loadImage(context, holder.icon, categories.get(i)
						.getGrayUrl(), imageLoader);
			}
			imageHelper.loadImage(context, holder.icon, categories.get(i)
					.getRedUrl(), imageLoader);
		}

		// Runs after the block above, so the icon chosen here (red when selected, gray
		// otherwise) is the last one requested.
		if (selectedPosition == i) {
			holder.titleView.setSelected(true);
			holder.titleView.setPressed(true);

			imageHelper
					.loadImage(context, holder.icon, categories.get(i)
							.getRedUrl(), imageLoader);
			holder.titleView.setTextColor(ContextCompat.getColor(context,
					R.color.TCF));
		} else {
			holder.titleView.setSelected(false);
			holder.titleView.setPressed(false);

			imageHelper.loadImage(context, holder.icon, categories.get(i)
					.getGrayUrl(), imageLoader);
			holder.titleView.setTextColor(ContextCompat.getColor(context,
					R.color.TC3));
		}
		return view;
	}

	class ViewHolder {
		ImageView icon;
		TextView titleView;

	}

}
