/*
 * Shows a user's saved items in a RecyclerView, either all as service cards or all as shop cards,
 * with an optional loading footer. getItemViewType picks the row kind from the constructor's type
 * flag and the list size, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills the views from the StoreProto message held by each CollectionFuwuBean. Tapping a card
 * opens WebViewWithTitleActivity on a detail URL built from the item id. The footer's text and
 * spinner follow loadType, which callers set through setLoadType before the footer is next bound.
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

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.CollectionActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;
import cn.taltatra.obdalin.bean.CollectionFuwuBean;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.view.FlowLayout;
import cn.taltatra.obdalin.view.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.store.StoreProto;

import java.util.List;

public class CollectionRecyclerItemAdapter extends SimpleRecyclerAdapter<CollectionFuwuBean> {

	private static final int ITEM_TYPE_FUWU = 0;
	private static final int ITEM_TYPE_SHOP = 1;
	public static final int ITEM_TYPE_FOOTER = 9;

	private ImageLoader imageLoader;
	/**
	 * Row kind for the whole list: 0 gives service rows, 1 gives shop rows, and any other value
	 * falls back to service rows in getItemViewType.
	 */
	private int type;
	/**
	 * The same list handed to the superclass; rows are bound by indexing it with the adapter
	 * position.
	 */
	private List<CollectionFuwuBean> data;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Footer state read in onBindViewHolder: 0 loading, 1 no more data, -1 failed. The field
	 * starts at 0, so the footer shows the loading spinner until setLoadType is called.
	 */
	private int loadType;

	public CollectionRecyclerItemAdapter(ImageLoader imageLoader, int type, RecyclerView v, List<CollectionFuwuBean> data, Context context) {
		super(v, data, 0);
		this.imageLoader = imageLoader;
		this.type = type;
		this.mContext = context;
		this.data = data;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindData(RecyclerView.ViewHolder holder, CollectionFuwuBean item, int position) {
		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		// Any view type other than service or shop gets the footer layout through the default
		// branch, so a holder is returned for every type.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case ITEM_TYPE_FUWU:
			View fuwuView = inflater.inflate(R.layout.fragment_zan_recycle_item, parent, false);
			holder = new CollectionRecyclerFuwuViewHolder(fuwuView);
			break;
		case ITEM_TYPE_SHOP:
			View shopView = inflater.inflate(R.layout.fragment_collectin_shop_recycle_item, parent, false);
			holder = new CollectionRecyclerShopViewHolder(shopView);
			break;
		case ITEM_TYPE_FOOTER:
			View footView = inflater.inflate(R.layout.fragment_zan_recycle_item_footer, parent, false);
			holder = new CollectionRecyclerFooterViewHolder(footView);
			break;
			
		default:
			View emptyView = inflater.inflate(R.layout.fragment_zan_recycle_item_footer, parent, false);
			holder = new CollectionRecyclerFooterViewHolder(emptyView);
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The superclass binding runs first, and this method then fills the views according to the
		// holder's class.
		super.onBindViewHolder(holder, position);

		if (holder instanceof CollectionRecyclerFuwuViewHolder) {
			CollectionRecyclerFuwuViewHolder fuwuHolder = (CollectionRecyclerFuwuViewHolder) holder;
			
			// Returning early on a null service leaves the recycled views as they were last bound.
			StoreProto.StoreFuwu storeFuwu = data.get(position).getStoreFuwu();
			if(storeFuwu == null){
				return;
			}
			
			String title = storeFuwu.getName();
			int tagSize = storeFuwu.getTagCount();
			// Capped at 3 because the holder has exactly three label views; with 5 tags only the
			// first 3 are shown.
			if (tagSize > 3) {
				tagSize = 3;
			}
			List<String> tagList = storeFuwu.getTagList();
			int priceType = storeFuwu.getPriceType(); // 0,1
			String url = storeFuwu.getImg();
			
			// An empty or null image URL hides the image view, so a recycled row does not keep the
			// previous item's picture.
			if (TextUtils.isEmpty(url)) {
				fuwuHolder.serviceItemImg.setVisibility(View.GONE);
			} else {
				fuwuHolder.serviceItemImg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(url, fuwuHolder.serviceItemImg);
			}

			fuwuHolder.serviceItemTitleTxt.setText(title);

			// 标签显示
			if (tagList != null && tagSize > 0) {
				fuwuHolder.serviceLabelLl.setVisibility(View.VISIBLE);
				// Recycled holders keep their earlier visibility, so the first tagSize labels are
				// shown and every later one is hidden. With 2 tags, labels 0 and 1 are shown and
				// label 2 is hidden.
				for (int i = 0; i < tagSize; i++) {
					fuwuHolder.serviceLabelTxts[i].setVisibility(View.VISIBLE);
					fuwuHolder.serviceLabelTxts[i].setText(tagList.get(i));
				}
				for (int i = tagSize; i < fuwuHolder.serviceLabelTxts.length; i++) {
					fuwuHolder.serviceLabelTxts[i].setVisibility(View.GONE);
				}
			} else {
				fuwuHolder.serviceLabelLl.setVisibility(View.GONE);
			}
			// 0 固定价格 1 区间价格
			if (priceType == 0) {
				String price = storeFuwu.getPrice();
				fuwuHolder.serviceItemPriceTxt.setText(price);
				fuwuHolder.serviceItemPriceUpTxt.setVisibility(View.GONE);
			} else {
				String price = storeFuwu.getPriceStart();
				fuwuHolder.serviceItemPriceTxt.setText(price);
				fuwuHolder.serviceItemPriceUpTxt.setVisibility(View.GONE);
			}

			StoreProto.StoreSellerInfo sellerInfo = storeFuwu.getSellerInfo();
			String name = sellerInfo.getName();
			String company = sellerInfo.getCompany();
			// Null or empty company and title are normalised to "" so the join below needs only
			// two cases.
			if (TextUtils.isEmpty(company))
				company = "";
			
			fuwuHolder.serviceItemNameTxt.setText(name);
			String pos = sellerInfo.getTitle();
			if(TextUtils.isEmpty(pos))
				pos = "";
			// The separator is added only when both parts are present. Title "Manager" with an
			// empty company gives "Manager", and both present gives "Manager / company".
			if(!"".equals(company) && !"".equals(pos))
				fuwuHolder.serviceItemPositionTxt.setText(pos+" / "+company);
			else
				fuwuHolder.serviceItemPositionTxt.setText(pos+company);

			String imgUrl = sellerInfo.getAvatar();
			// Avatars load with the shared animated options, unlike the service image above, which
			// uses the loader's default options.
			imageLoader.displayImage(imgUrl, fuwuHolder.serviceItemAvatarIv, DisplayOptions.animatedAvatarOptions);
			
			// Copied into a final local so the click listener captures this row's id rather than
			// reading the holder later.
			final int fuwuId = storeFuwu.getId();
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, WebViewWithTitleActivity.class);

					ZfwApplication zfwApplication = ZfwApplication.getInstance();
					String serviceDetailsUrl = zfwApplication.getAppConfig().getServiceDetailUrl();
					// Used when the app config has no service URL; the template's %d placeholder
					// receives the service id.
					if (TextUtils.isEmpty(serviceDetailsUrl)) {
						serviceDetailsUrl = "http://m.service.example/fuwu2/%d?from=app";
					}
					String url = String.format(serviceDetailsUrl.trim(), fuwuId);
					intent.putExtra("url", url);
					// The transition call that follows casts mContext to CollectionActivity, so
					// the adapter must be built with that activity as its context or the cast
					// throws ClassCastException.
					mContext.startActivity(intent);
					((CollectionActivity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			});
		} else if (holder instanceof CollectionRecyclerShopViewHolder) {
			CollectionRecyclerShopViewHolder shopViewHolder = (CollectionRecyclerShopViewHolder) holder;
			
			StoreProto.StoreShop storeShop = data.get(position).getStoreShop();
			// A null shop skips binding, including the click listener, so the row keeps whatever
			// it showed before.
			if(storeShop != null){
				String name = storeShop.getName();
				shopViewHolder.shop_item_name_Tv.setText(name+"");
				String company = storeShop.getCompany();
				if (TextUtils.isEmpty(company))
					company = "";
				String pos = storeShop.getTitle();
				if(TextUtils.isEmpty(pos))
					pos = "";
				if(!"".equals(company) && !"".equals(pos))
					shopViewHolder.serviceItemPositionTxt.setText(pos+" / "+company);
				else
					shopViewHolder.serviceItemPositionTxt.setText(pos+company);

				int tagSize = storeShop.getTagCount();
				if (tagSize > 3) {
					tagSize = 3;
				}
				List<String> tagList = storeShop.getTagList();
				// The same show-then-hide pass as for services, so labels from a recycled row do
				// not linger.
				if (tagList != null && tagSize > 0) {
					shopViewHolder.shop_item_label_Ll.setVisibility(View.VISIBLE);
					for (int i = 0; i < tagSize; i++) {
						shopViewHolder.tagList[i].setVisibility(View.VISIBLE);
						shopViewHolder.tagList[i].setText(tagList.get(i)+"");
					}
					for (int i = tagSize; i < shopViewHolder.tagList.length; i++) {
						shopViewHolder.tagList[i].setVisibility(View.GONE);
					}
				} else {
					shopViewHolder.shop_item_label_Ll.setVisibility(View.GONE);
				}

				String imgUlr = storeShop.getAvatar();
				imageLoader.displayImage(imgUlr, shopViewHolder.shop_item_avatar_Iv,DisplayOptions.animatedAvatarOptions);
				final int shopId = storeShop.getId();
				// The listener is set again on every bind, replacing the one from the item this
				// holder showed before.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//商铺跳转
						Intent intent = new Intent(mContext,WebViewWithTitleActivity.class);
						ZfwApplication zfwApplication = ZfwApplication.getInstance();
						String storeDetailUlr = zfwApplication.getAppConfig().getStoreDetailUrl();
						if(TextUtils.isEmpty(storeDetailUlr)){
							// Fallback template used when the config has no store URL; %d receives
							// the shop id.
							storeDetailUlr = "http://m.service.example/store2/%d?from=app";
						}
						String url = String.format(storeDetailUlr,shopId);
						intent.putExtra("url", url);
						mContext.startActivity(intent);
						((CollectionActivity)mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}
				});
			}
		}else if(holder instanceof CollectionRecyclerFooterViewHolder){
			CollectionRecyclerFooterViewHolder footerViewHolder = (CollectionRecyclerFooterViewHolder)holder;
			// A load type outside 0, 1 and -1 matches no case and leaves the footer as it was last
			// drawn.
			switch (getLoadType()) {
			case 0:
				footerViewHolder.progress.setVisibility(View.VISIBLE);
				footerViewHolder.loadText.setText(mContext.getString(R.string.loading));
				break;
			case 1:
				footerViewHolder.progress.setVisibility(View.GONE);
				footerViewHolder.loadText.setText(mContext.getString(R.string.loading_end));
				break;
			case -1:
				footerViewHolder.progress.setVisibility(View.GONE);
				footerViewHolder.loadText.setText(mContext.getString(R.string.loading_failed));
				break;
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Footer rows appear only when the list has at least 10 entries, and then only at the last
		// position. With 12 entries, position 11 is the footer; with 9 entries there is no footer.
		if(getItemCount() >= 10){
			if(position == (getItemCount()-1)){
				return ITEM_TYPE_FOOTER;
			}
		}
		// Every non-footer row shares one kind, chosen by the constructor's type rather than by
		// each item.
		switch (type) {
		case 0:
			return ITEM_TYPE_FUWU;
		case 1:
			return ITEM_TYPE_SHOP;
		default:
			return ITEM_TYPE_FUWU;
		}
	}

	@Override
	public int getItemCount() {
		// When data is null the count is 0, so the list reports no rows.
		return null != data ? data.size() :0 ;
	}
	
	/**
	 * Looks up the service card's views once per holder so binding can reuse them. The three label
	 * views are kept in an array so binding can loop over them.
	 */
	public class CollectionRecyclerFuwuViewHolder extends RecyclerView.ViewHolder {

		ImageView serviceItemImg;
		TextView serviceItemTitleTxt;
		TextView[] serviceLabelTxts = new TextView[3];
		LinearLayout serviceLabelLl;
		TextView serviceItemPriceTxt;
		TextView serviceItemPriceUpTxt;
		ImageView serviceItemAvatarIv;
		TextView serviceItemNameTxt;
		TextView serviceItemPositionTxt;

		public CollectionRecyclerFuwuViewHolder(View itemView) {
			super(itemView);
			serviceItemImg = (ImageView) itemView.findViewById(R.id.service_item_img);
			serviceItemTitleTxt = (TextView) itemView.findViewById(R.id.service_item_title_Tv);
			serviceItemPriceTxt = (TextView) itemView.findViewById(R.id.service_item_price_Tv);
			serviceItemPriceUpTxt = (TextView) itemView.findViewById(R.id.service_item_price_up_Tv);
			serviceLabelLl = (LinearLayout) itemView.findViewById(R.id.service_item_label_Ll);
			serviceLabelTxts[0] = (TextView) itemView.findViewById(R.id.item_label1_Tv);
			serviceLabelTxts[1] = (TextView) itemView.findViewById(R.id.item_label2_Tv);
			serviceLabelTxts[2] = (TextView) itemView.findViewById(R.id.item_label3_Tv);
			serviceItemNameTxt = (TextView) itemView.findViewById(R.id.service_item_name_Tv);
			serviceItemPositionTxt = (TextView) itemView.findViewById(R.id.service_item_position_Tv);
			serviceItemAvatarIv = (ImageView) itemView.findViewById(R.id.service_item_avatar_Iv);

		}
	}
	/**
	 * Holds the shop card's views. Its three tag views use the same label ids as the service card
	 * but are looked up in the shop layout.
	 */
	public class CollectionRecyclerShopViewHolder extends RecyclerView.ViewHolder {
		ImageView shop_item_avatar_Iv;
		TextView shop_item_name_Tv;
		TextView serviceItemPositionTxt;
		FlowLayout shop_item_label_Ll;
		TextView[] tagList = new TextView[3];
			public CollectionRecyclerShopViewHolder(View itemView) {
				super(itemView);
				shop_item_name_Tv = (TextView) itemView.findViewById(R.id.shop_item_name_Tv);
				shop_item_label_Ll = (FlowLayout) itemView.findViewById(R.id.shop_item_label_Ll);
				tagList[0] = (TextView) itemView.findViewById(R.id.item_label1_Tv);
				tagList[1] = (TextView) itemView.findViewById(R.id.item_label2_Tv);
				tagList[2] = (TextView) itemView.findViewById(R.id.item_label3_Tv);
				
				serviceItemPositionTxt = (TextView) itemView.findViewById(R.id.shop_item_position_Tv);

				shop_item_avatar_Iv = (ImageView) itemView.findViewById(R.id.shop_item_avatar_Iv);
			}
	}
	
	/**
	 * Holds the footer's spinner and status text, which onBindViewHolder sets from loadType.
	 */
	public class CollectionRecyclerFooterViewHolder extends RecyclerView.ViewHolder{
		public CollectionRecyclerFooterViewHolder(View itemView) {
			super(itemView);
			progress = (ProgressBar) itemView.findViewById(R.id.progress);
			loadText = (TextView) itemView.findViewById(R.id.loadText);
		}
		ProgressBar progress;
		TextView loadText;
	}
	public int getLoadType() {
		return loadType;
	}

	/**
	 * The new value is only read when the footer is bound, so it shows after that row is next
	 * bound.
	 */
	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}

}
