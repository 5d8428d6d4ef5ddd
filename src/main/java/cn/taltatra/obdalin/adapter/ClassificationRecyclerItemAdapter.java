/*
 * Shows a list of services in a RecyclerView, one row per ClassificationSecondBean, plus one
 * trailing footer row that reports paging state. getItemCount adds the footer slot and
 * getItemViewType picks a row type. onCreateViewHolder then inflates a service or footer layout,
 * and onBindViewHolder fills a service row from the bean's HotFuwu base and seller parts, or sets
 * the footer's progress and text from loadType. loadType is set from outside through setLoadType
 * and read whenever a footer is bound, so the footer changes only when it is bound again after
 * that call. Tapping a service row opens a web page for that service's id.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.ClassificationSecondActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.bean.ClassificationSecondBean;
import cn.taltatra.obdalin.utils.DisplayOptions;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.fuwu.Fuwu;

import java.util.List;

public class ClassificationRecyclerItemAdapter extends
		SimpleRecyclerAdapter<ClassificationSecondBean> {

	/**
	 * Returned for the last row once the count reaches 20; onCreateViewHolder builds a footer for
	 * this type and for any type other than ITEM_TYPE_NORMAL.
	 */
	public static final int ITEM_TYPE_FOOTER = 9;

	public static final int ITEM_TYPE_NORMAL = 1;

	private ImageLoader imageLoader;

	private Context mContext;

	/**
	 * The list passed to the constructor, kept to size the adapter and to look up the bean at each
	 * position.
	 */
	private List<ClassificationSecondBean> data;

	public ClassificationRecyclerItemAdapter(ImageLoader imageLoader,
			RecyclerView v, List<ClassificationSecondBean> data, Context mContext) {
		super(v, data, 0);
		this.imageLoader = imageLoader;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public void bindData(RecyclerView.ViewHolder holder,
			ClassificationSecondBean item, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Only ITEM_TYPE_NORMAL gets the service layout. Type 9, and the -1 that getItemViewType
		// returns for the trailing slot below 20 rows, both fall to default, so the extra slot
		// gets a footer holder in either case.
		switch (viewType) {
		case ITEM_TYPE_NORMAL:
			View fuwuView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_zan_recycle_item, parent, false);
			holder = new ClassificationRecyclerFuwuViewHolder(fuwuView);
			break;
		default:
			View footView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_zan_recycle_item_footer, parent, false);
			holder = new ClassificationRecyclerFooterViewHolder(footView);
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// The holder class, not the position, decides how the row is bound, matching the choice
		// made in onCreateViewHolder.
		if (holder instanceof ClassificationRecyclerFuwuViewHolder) {
			ClassificationRecyclerFuwuViewHolder fuwuViewHolder = (ClassificationRecyclerFuwuViewHolder) holder;
			Fuwu.HotFuwu hotFuwu = data.get(position).getHotFuwu();
			Fuwu.HotFuwuSeller hotFuwuSeller = hotFuwu.getHotFuwuSeller();
			Fuwu.HotFuwuBase hotFuwuBase = hotFuwu.getHotFuwuBase();

			if (hotFuwu != null) {
				String title = hotFuwuBase.getName();
				// Capped at 3 because the holder has exactly three label views. For example, 5
				// tags show the first 3, while 2 tags fill slots 0 and 1 and the loop below hides
				// slot 2.
				int tagSize = hotFuwuBase.getTagCount();
				if (tagSize > 3) {
					tagSize = 3;
				}
				List<String> tagList = hotFuwuBase.getTagList();
				String price = "";
				int priceType = hotFuwuBase.getPriceType();				

				String url = hotFuwuBase.getImg();
				if (TextUtils.isEmpty(url)) {
					fuwuViewHolder.serviceItemImg.setVisibility(View.GONE);
				} else {
					fuwuViewHolder.serviceItemImg.setVisibility(View.VISIBLE);
					imageLoader.displayImage(url, fuwuViewHolder.serviceItemImg);
				}

				fuwuViewHolder.serviceItemTitleTxt.setText(title);
				// Hides the whole label row when there are no tags. Otherwise the loop reads
				// tagList up to tagSize, which comes from getTagCount, so the list must hold at
				// least that many entries.
				if (tagList == null || tagSize <= 0) {
					fuwuViewHolder.serviceLabelLl.setVisibility(View.GONE);
				} else {
					fuwuViewHolder.serviceLabelLl.setVisibility(View.VISIBLE);
					for (int i = 0; i < tagSize; i++) {
						fuwuViewHolder.serviceLabelTxts[i]
								.setVisibility(View.VISIBLE);
						fuwuViewHolder.serviceLabelTxts[i].setText(tagList
								.get(i));
					}
					// Hide label slots left over from a recycled item
					for (int i = tagSize; i < fuwuViewHolder.serviceLabelTxts.length; i++) {
						fuwuViewHolder.serviceLabelTxts[i]
								.setVisibility(View.GONE);
					}
				}

				// Price type 0 shows the fixed price and any other type shows the starting price;
				// both branches hide the extra price text.
				if (priceType == 0) {
					price = hotFuwuBase.getPrice();
					fuwuViewHolder.serviceItemPriceTxt.setText(price);
					fuwuViewHolder.serviceItemPriceUpTxt.setVisibility(View.GONE);
				} else {
					price =  hotFuwuBase.getPriceStart();
					fuwuViewHolder.serviceItemPriceTxt.setText(price);
					fuwuViewHolder.serviceItemPriceUpTxt.setVisibility(View.GONE);					
				}

				String name = hotFuwuSeller.getName();
				String company = hotFuwuSeller.getCompany();
				if(TextUtils.isEmpty(company)) {
					company = "";
				}
				fuwuViewHolder.serviceItemNameTxt.setText(name);
				String pos = hotFuwuSeller.getTitle();
				// An empty or null title or company becomes "", so the checks below never meet
				// null. With both present, title A and company B give "A / B"; with one missing,
				// only the other is shown, with no separator.
				if (TextUtils.isEmpty(pos)) {
					pos = "";
				}
				if (company.equals("") || pos.equals("")) {
					fuwuViewHolder.serviceItemPositionTxt.setText(pos + company);
				} else {
					fuwuViewHolder.serviceItemPositionTxt.setText(pos + " / "
							+ company);
				}
				
				String imgUrl = hotFuwuSeller.getAvatar();
				if (imageLoader != null) {
					imageLoader.displayImage(imgUrl,
							fuwuViewHolder.serviceItemAvatarIv,
							DisplayOptions.animatedAvatarOptions);
				}

				// Copied to a final local so the click listener created below can capture it.
				final int fuwuId = hotFuwuBase.getId();

				// A new listener is set on each bind, replacing the one left from the item this
				// recycled row showed before.
				holder.itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								WebViewWithTitleActivity.class);
						ZfwApplication zfwApplication = ZfwApplication
								.getInstance();
						String serviceDetailsUrl = zfwApplication
								.getAppConfig().getServiceDetailUrl();

						// An empty configured URL falls back to a built-in pattern. Either way it
						// is a format string whose %d receives the service id, so id 42 puts 42 in
						// place of %d.
						if(TextUtils.isEmpty(serviceDetailsUrl)) {
							serviceDetailsUrl = "http://m.service.example/fuwu2/%d?from=app";
						}
						String url = String.format(serviceDetailsUrl.trim(), fuwuId);
						intent.putExtra("url", url);
						// The transition call after this casts mContext to
						// ClassificationSecondActivity, so the adapter must be built with that
						// activity as its Context; any other Context throws ClassCastException
						// after the activity has already been started.
						mContext.startActivity(intent);
						((ClassificationSecondActivity) mContext)
								.overridePendingTransition(R.anim.in_from_right,
										R.anim.out_to_left);
					}
				});
			}
		} else if(holder instanceof ClassificationRecyclerFooterViewHolder){
			// loadType drives the footer: -1 shows the failure text without progress, 0 shows
			// progress with the loading text, 1 shows the end text, and 2 hides the footer layout.
			// Any other value leaves the views as they were.
			switch (getLoadType()) {
			case -1:
				((ClassificationRecyclerFooterViewHolder) holder).progress
						.setVisibility(View.GONE);
				((ClassificationRecyclerFooterViewHolder) holder).loadText
						.setText(mContext.getString(R.string.loading_failed));
				break;

			case 0:
				((ClassificationRecyclerFooterViewHolder) holder).progress
						.setVisibility(View.VISIBLE);
				((ClassificationRecyclerFooterViewHolder) holder).loadText
						.setText(mContext.getString(R.string.loading));
				break;

			case 1:
				((ClassificationRecyclerFooterViewHolder) holder).progress
						.setVisibility(View.GONE);
				((ClassificationRecyclerFooterViewHolder) holder).loadText
						.setText(mContext.getString(R.string.loading_end));
				break;

			case 2:
				((ClassificationRecyclerFooterViewHolder) holder).rv_load_footer.setVisibility(View.GONE);
				((ClassificationRecyclerFooterViewHolder) holder).progress
						.setVisibility(View.GONE);
				((ClassificationRecyclerFooterViewHolder) holder).loadText
						.setText(mContext.getString(R.string.loading_failed));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Ids equal positions, so a row's id changes whenever items are inserted or removed ahead of
	 * it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// One extra row is counted for the footer, so an empty or null list still reports 1.
		return data == null ? 1 : data.size() + 1;
	}

	/**
	 * With fewer than 20 rows, the last slot gets -1 instead of ITEM_TYPE_FOOTER. With 5 beans the
	 * count is 6, and position 5 fails both checks and returns -1. With 19 beans the count is 20,
	 * and position 19 returns 9.
	 */
	@Override
	public int getItemViewType(int position) {
		// 最后一个item设置为FootView
		if (getItemCount() >= 20 && position == getItemCount() - 1) {
			return ITEM_TYPE_FOOTER;
		} else if(position < data.size()){
			return ITEM_TYPE_NORMAL;
		} else {
			return -1;
		}
	}

	/**
	 * Starts at 0, so a footer bound before any setLoadType call shows the progress bar and the
	 * loading text.
	 */
	private int loadType;

	public int getLoadType() {
		return loadType;
	}

	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}

	/**
	 * Looks up the service row's views once per holder, so binding does no view lookups. The three
	 * label views match the three-tag cap in onBindViewHolder.
	 */
	public class ClassificationRecyclerFuwuViewHolder extends
			RecyclerView.ViewHolder {
		ImageView serviceItemImg;
		TextView serviceItemTitleTxt;
		TextView serviceItemPriceTxt;
		TextView serviceItemPriceUpTxt;
		LinearLayout serviceLabelLl;
		TextView serviceLabelTxts[] = new TextView[3];
		TextView serviceItemNameTxt;
		TextView serviceItemPositionTxt;
		ImageView serviceItemAvatarIv;

		public ClassificationRecyclerFuwuViewHolder(View itemView) {
			super(itemView);
			serviceItemImg = (ImageView) itemView
					.findViewById(R.id.service_item_img);
			serviceItemTitleTxt = (TextView) itemView
					.findViewById(R.id.service_item_title_Tv);
			serviceItemPriceTxt = (TextView) itemView
					.findViewById(R.id.service_item_price_Tv);
			serviceItemPriceUpTxt = (TextView) itemView
					.findViewById(R.id.service_item_price_up_Tv);
			serviceLabelLl = (LinearLayout) itemView
					.findViewById(R.id.service_item_label_Ll);
			serviceLabelTxts[0] = (TextView) itemView
					.findViewById(R.id.item_label1_Tv);
			serviceLabelTxts[1] = (TextView) itemView
					.findViewById(R.id.item_label2_Tv);
			serviceLabelTxts[2] = (TextView) itemView
					.findViewById(R.id.item_label3_Tv);

			serviceItemNameTxt = (TextView) itemView
					.findViewById(R.id.service_item_name_Tv);
			serviceItemPositionTxt = (TextView) itemView
					.findViewById(R.id.service_item_position_Tv);
			serviceItemAvatarIv = (ImageView) itemView
					.findViewById(R.id.service_item_avatar_Iv);
		}
	}

	/**
	 * Holds the footer's container, progress bar and status text, which the loadType switch in
	 * onBindViewHolder shows, hides or fills.
	 */
	public class ClassificationRecyclerFooterViewHolder extends
			RecyclerView.ViewHolder {
		ProgressBar progress;
		TextView loadText;
		RelativeLayout rv_load_footer;

		public ClassificationRecyclerFooterViewHolder(View itemView) {
			super(itemView);
			rv_load_footer = (RelativeLayout)itemView.findViewById(R.id.rv_load_footer);
			progress = (ProgressBar) itemView.findViewById(R.id.progress);
			loadText = (TextView) itemView.findViewById(R.id.loadText);
		}
	}
}
