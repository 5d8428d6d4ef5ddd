package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.bean.LinkInfoBean;
import cn.taltatra.obdalin.utils.ImageCacheLoader;
import cn.taltatra.obdalin.view.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Category list with one selected row, which is drawn with the highlight color TCF. Icon URLs come
 * from the title and subtitle fields of LinkInfoBean.
 */
public class ClassificationAdapter extends BaseAdapter {

	private Context context;
	private final LayoutInflater inflater;
	private final ImageCacheLoader imageHelper;
	private List<LinkInfoBean> categories;
	private final ImageLoader imageLoader;
	private int selectedPosition = 0;

	public ClassificationAdapter(List<LinkInfoBean> categories, Context context) {
		this.categories = categories;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		imageHelper = ImageCacheLoader.getInstance();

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
		// The label text is read from getImageUrl, not getTitle.
		holder.titleView.setText(categories.get(i).getImageUrl());

		// The network image is loaded only when no local placeholder was applied for the title.
		// Row 0 loads its subtitle image first and then its title image.
		if (!imageHelper.loadLocalPlaceholder(categories.get(i).getTitle())) {
			if (i == 0) {
				imageHelper.displayImage(context, holder.icon, categories.get(i)
						.getSubtitle(), imageLoader);
			}
			imageHelper.displayImage(context, holder.icon, categories.get(i)
					.getTitle(), imageLoader);
		}

		// Runs after the block above, so the icon chosen here (title when selected, subtitle
		// otherwise) is the last one requested.
		if (selectedPosition == i) {
			holder.titleView.setSelected(true);
			holder.titleView.setPressed(true);

			imageHelper
					.displayImage(context, holder.icon, categories.get(i)
							.getTitle(), imageLoader);
			holder.titleView.setTextColor(ContextCompat.getColor(context,
					R.color.TCF));
		} else {
			holder.titleView.setSelected(false);
			holder.titleView.setPressed(false);

			imageHelper.displayImage(context, holder.icon, categories.get(i)
					.getSubtitle(), imageLoader);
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
