/*
 * Runs a background thread that checks every five seconds whether this app's process is in the
 * foreground. When the app moves from background to foreground, the thread posts message 1 to a
 * Handler created with the service. The Handler builds a Baidu LocationClient configured for high
 * accuracy, gcj02 coordinates and address lookup, and starts it. The listener copies a GPS or
 * network fix into the static longitude, latitude and cityName fields, and then stops the client.
 * Clearing isRunning in onDestroy ends the polling loop.
 */
package cn.taltatra.obdalin.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.taltatra.obdalin.ZfwApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.List;

public class ObdaLinService extends Service {
	private boolean isRunning = true;
	private String packageName;
	private ActivityManager activityManager;
	/**
	 * Stays true while the app is in the background and is cleared after a message is sent, so
	 * each foreground entry triggers only one location request.
	 */
	private boolean flag = true;
	private static final String TAG = "ObdaLinService";
	private LocationClient mLocationClient;
	public static String longitude;
	public static String latitude;
	public static String cityName;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
    @Override
    public IBinder onBind(Intent arg0) {
            return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		packageName = this.getPackageName();
		// Each onStartCommand starts another polling thread; all of these threads share isRunning
		// and flag.
		new Thread() {
			
			@Override
			public void run() {
				try {
					while (isRunning) {
						Thread.sleep(5000);
						if (isAppOnForeground()) {
							if (flag) {
								Log.v(TAG,"开始前台运行");
								handler.sendEmptyMessage(1);
								flag = false;
							}
						}else{
							flag = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}.start();
    	return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * Scans the running-process list for a process named after this package at foreground
     * importance, and returns false when none matches.
     */
    public boolean isAppOnForeground() {
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
    	@Override 
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1 :
				// A new client is created for each foreground entry, and the new one replaces the
				// field that the listener stops.
				mLocationClient = new LocationClient(ZfwApplication.getInstance());
				mLocationClient.registerLocationListener(new MyLocationListener());
				initLocation();
				mLocationClient.start();
			break;
			}
		}
    };
    
  //实现实位回调监听
  	public class MyLocationListener implements BDLocationListener {
  		@Override
  		public void onReceiveLocation(BDLocation location) {
  			//Receive Location
  			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
  				longitude = location.getLongitude() + "";
  				latitude = location.getLatitude() + "";
  				String cityNames = location.getCity();
  				if (cityNames != null && !TextUtils.isEmpty(cityNames)) {
  					// Drops the last character of the city name; for example, a four-character
  					// name keeps only its first three.
  					cityName = cityNames.substring(0, cityNames.length() - 1);
  				}
  				// The client is stopped after any result, whether or not a usable fix was
  				// received, so each start yields at most one callback of this kind.
  				mLocationClient.stop();
  			} else {
  				mLocationClient.stop();
  			}
  		}
  	}

    private void initLocation(){
  		LocationClientOption option = new LocationClientOption();
  		option.setLocationMode(tempMode);//设置定位模式
  		option.setCoorType(tempcoor);//返回的定位结果坐标类型为gcj02
  		option.setIsNeedAddress(true);
  		mLocationClient.setLocOption(option);
  	}

    @Override
    public void onDestroy() {
            super.onDestroy();
            isRunning = false;
    }
}
