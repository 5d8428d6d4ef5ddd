/*
 * Loads the map of H5 page URLs from the server through a gRPC request tracked by TaskManager. It
 * copies the known keys into an AppConfigBean held by the application and saves each under the
 * same key in shared preferences. If the request fails, a built-in set of URLs is installed in
 * memory instead.
 */
package cn.taltatra.obdalin.base;

import android.content.Context;

import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.bean.AppConfigBean;
import cn.taltatra.obdalin.grpc.Callback;
import cn.taltatra.obdalin.grpc.GrpcController;
import cn.taltatra.obdalin.grpc.TaskManager;
import cn.taltatra.obdalin.utils.SharedPreferencesUtil;

import com.obdalin.idl.h5.H5UrlMapProto;

import java.util.Map;

public class AppConfigSet {
	private Context context;

	/**
	 * Each instance takes its own task id, used both to skip a request already in flight and to
	 * match the response in the callback.
	 */
	private int GET_CONFIG_TASK_ID = TaskManager.getTaskId();

	public AppConfigSet(Context context) {
		this.context = context;
	}

	public void getAppH5Urls() {
		// A request already running under this id is not started again.
		if (!TaskManager.getInstance().exist(GET_CONFIG_TASK_ID)) {
			Callback homeCallback = new Callback() {
				@Override
				public void onSuccess(int type, Object result) {
					// Results for other task ids are ignored.
					if (type == GET_CONFIG_TASK_ID) {
						H5UrlMapProto.H5UrlMapResponse response = (H5UrlMapProto.H5UrlMapResponse) result;
						// A key missing from the map yields null, which is passed on as null to
						// both the bean and preferences.
						Map<String, String> url = response.getH5UrlMap();
						AppConfigBean appConfigBean = new AppConfigBean();
						appConfigBean.setAboutAppUrl(url.get("obdalin_about"));
						appConfigBean.setAgreementUrl(url.get("obdalin_protocol"));
						appConfigBean.setOpenShopUrl(url.get("obdalin_seller_apply"));
						appConfigBean.setSellerGuideUrl(url.get("seller_guide"));
						appConfigBean.setServiceDetailUrl(url.get("fuwu_detail"));
						appConfigBean.setStoreDetailUrl(url.get("store_detail"));
						appConfigBean.setSellerWithdrawcashUrl(url.get("seller_withdrawcash"));
						ZfwApplication.getInstance().setAppConfig(appConfigBean);

						SharedPreferencesUtil.saveShareData(context, "obdalin_about", url.get("obdalin_about"));
						SharedPreferencesUtil.saveShareData(context, "obdalin_protocol", url.get("obdalin_protocol"));
						SharedPreferencesUtil
								.saveShareData(context, "obdalin_seller_apply", url.get("obdalin_seller_apply"));
						SharedPreferencesUtil.saveShareData(context, "seller_guide", url.get("seller_guide"));
						SharedPreferencesUtil.saveShareData(context, "fuwu_detail", url.get("fuwu_detail"));
						SharedPreferencesUtil.saveShareData(context, "store_detail", url.get("store_detail"));
						SharedPreferencesUtil
								.saveShareData(context, "seller_withdrawcash", url.get("seller_withdrawcash"));
					}
				}

				@Override
				public void onFailure(int type, int errorCode, String msg) {
					defaultConfig();
				}

				@Override
				public void cacheData(int type, Object data) {

				}
			};
			// The callback is registered under the id before the request is issued with that same
			// id.
			TaskManager.getInstance().addTask(homeCallback, GET_CONFIG_TASK_ID);
			GrpcController grpcController = new GrpcController();
			grpcController.getH5Urls(GET_CONFIG_TASK_ID);
		}
	}

	/**
	 * Sets fixed URLs on the application without saving them to preferences; the service and store
	 * detail entries are templates whose %d is later filled with an id.
	 */
	public void defaultConfig() {
		AppConfigBean appConfigBean = new AppConfigBean();
		appConfigBean.setAboutAppUrl("http://m.mobile-site.example/about?from=app");
		appConfigBean.setAgreementUrl("http://m.mobile-site.example/protocol?from=app");
		appConfigBean.setOpenShopUrl("http://m.mobile-site.example/member/apply/app/seller");
		appConfigBean.setSellerGuideUrl("http://m.mobile-site.example/guide/seller?from=app");
		appConfigBean.setServiceDetailUrl("http://m.mobile-site.example/fuwu2/%d?from=app");
		appConfigBean.setStoreDetailUrl("http://m.mobile-site.example/store2/%d?from=app");
		appConfigBean.setSellerWithdrawcashUrl("http://m.mobile-site.example/member/withdrawCash?from=app");
		ZfwApplication.getInstance().setAppConfig(appConfigBean);
	}

}
