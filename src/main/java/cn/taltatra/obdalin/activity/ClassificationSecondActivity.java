/*
 * Shows a tabbed pager of SecondClassificationFragment pages, one per order type fetched from the
 * server. initData binds the views, and initListeners reads the intent extras and shows either the
 * no-network or the loading layout. It then calls loadIndustryPre, which registers this activity
 * as the callback and sends the request. Either onSuccess2 or onError fills the index-aligned
 * tabTitles and orderTypeIds, from the response or from a fixed three-entry fallback. Both then
 * call showTabs, which builds one fragment per id and attaches the adapter to the pager and the
 * indicator.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.adapter.FragmentListPagerAdapter;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.fragment.SecondClassificationFragment;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.view.ViewPagerIndicator;

import com.obdalin.idl.fuwu.Fuwu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassificationSecondActivity extends BaseActivity {
	private ViewPager viewPager;
	private FragmentListPagerAdapter pagerAdapter;
	private List<String> tabTitles;
	private int[] orderTypeIds;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPagerIndicator indicator;
	private int classificationId;
	private int secondClassificationId;
	/**
	 * Static, so every instance of this activity shares one request id and one callback slot in
	 * the registry.
	 */
	private static final int industryPreRequestId = RequestRegistry
			.generateId();
	private LinearLayout loadingLayout3;
	private LinearLayout noNetworkLayout;
	private String from;

	private void loadIndustryPre() {
		if (requestManager == null)
			requestManager = new ApiRequests();
		// Sends nothing while a callback for this id is still registered, so repeated calls cannot
		// stack duplicate requests.
		if (!RequestRegistry.getInstance().hasCallback(industryPreRequestId)) {
			// Registry key is the activity's simple class name joined by "-" to the service path.
			String key = getClass().getSimpleName()
					+ "-"
					+ "FuwuService/industryFuwuPre";
			RequestRegistry.getInstance().register(this, key,
					industryPreRequestId);
			requestManager.industryFuwuPre(industryPreRequestId);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		indicator = (ViewPagerIndicator) findViewById(R.id.vp_indicator);
		viewPager = (ViewPager) findViewById(R.id.vp_classification);
		loadingLayout3 = (LinearLayout) findViewById(R.id.loadingLL);
		loadingLayout3.setVisibility(View.GONE);
		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_ll);
	}

	@Override
	public void onSuccess2(int requestId, Object response) {
		super.onSuccess2(requestId, response);
		// Both status layouts are hidden on any success, before the request id is checked.
		noNetworkLayout.setVisibility(View.GONE);
		loadingLayout3.setVisibility(View.GONE);
		if (requestId == industryPreRequestId) {
			if (response != null) {
				Fuwu.IndustryFuwuPreResponse resp = (Fuwu.IndustryFuwuPreResponse) response;
				List<Fuwu.OrderType> orderTypeList = resp.getOrderTypeList();
				// Only the first three order types become tabs, and at least three are expected;
				// any further entries get no page.
				Fuwu.OrderType orderTypeOne = orderTypeList.get(0);
				Fuwu.OrderType orderTypeTwo = orderTypeList.get(1);
				Fuwu.OrderType orderTypeThree = orderTypeList.get(2);
				tabTitles = Arrays.asList(orderTypeOne.getOrderTypeName(),
						orderTypeTwo.getOrderTypeName(),
						orderTypeThree.getOrderTypeName());
				orderTypeIds = new int[] { orderTypeOne.getOrderTypeId(),
						orderTypeTwo.getOrderTypeId(),
						orderTypeThree.getOrderTypeId() };
			} else {

				// A null response falls back to three fixed titles paired by position with ids 1,
				// 2 and 3.
				tabTitles = Arrays.asList("热销", "新鲜", "实惠");
				orderTypeIds = new int[] { 1, 2, 3 };
			}

			showTabs();
		}

	}

	@Override
	public void onError(int requestId, String errorMessage, int errorCode,
			String errorDesc) {
		super.onError(requestId, errorMessage, errorCode, errorDesc);

		// The request id is not checked here, so any error reported to this activity builds the
		// fallback tabs.
		loadingLayout3.setVisibility(View.GONE);

		tabTitles = Arrays.asList("热销", "新鲜", "实惠");
		orderTypeIds = new int[] { 1, 2, 3 };
		showTabs();
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		// With no extras, the title is left as is, from stays null and both classification ids
		// stay 0.
		Bundle bunlde = getIntent().getExtras();
		if (bunlde != null) {
			// The title falls back to "服务" only when the bundle has no "title" key.
			String title = bunlde.getString("title", "服务");
			from = bunlde.getString("from");
			setTitleText("" + title);
			classificationId = bunlde.getInt("classificationId", 0);
			secondClassificationId = bunlde.getInt("secondClassificationId", 0);
		}
		// A negative network class is treated as offline, but the request at the end is still
		// sent.
		if (NetworkUtil.getNetworkClass(this) < 0) {
			noNetworkLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout3.setVisibility(View.VISIBLE);
		}

		loadIndustryPre();
	}

	public void showTabs() {

		// Each call appends one fragment per id to fragments, in id order, so page order follows
		// orderTypeIds; every page gets the same from and classification ids.
		for (int type : orderTypeIds) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			bundle.putString("from", from);
			bundle.putInt("classificationId", classificationId);
			bundle.putInt("secondClassificationId", secondClassificationId);
			SecondClassificationFragment fragment = SecondClassificationFragment
					.newInstance(bundle);
			fragments.add(fragment);
		}

		// The adapter is created only on the first call and is built over the fragments list.
		if (pagerAdapter == null)
			pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

		indicator.setTabItemTitles(tabTitles);
		viewPager.setAdapter(pagerAdapter);
		// The indicator is bound after the pager has its adapter and starts on page 0.
		indicator.setViewPager(viewPager, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindLayout(R.layout.activity_second_classification);
	}
}
