/*
 * Bound service that starts continuous AMap location on creation and stores every fix in
 * AppContext. Callers reach it through MyBinder and ask for a fresh fix with getaMapLocation; the
 * next fix goes to that single callback, which is then dropped.
 */
package com.velteza.manager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.velteza.manager.common.AppContext;

/**
 * 定位服务：每次定位保存到AppContext，并回调等待的请求
 */
public class LocationService extends Service implements AMapLocationListener {
	private AMapLocationClient locationClient;
	private LocationCallBack callBack;

	public interface LocationCallBack {
		void callBack(AMapLocation aMapLocation);
	}

	public class MyBinder extends Binder {
		public LocationService getService() {
			return LocationService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationClient = new AMapLocationClient(this);
		locationClient.setLocationListener(this);
		locationClient.startLocation();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}

	/**
	 * 重新定位，得到位置后回调
	 */
	public void getaMapLocation(LocationCallBack callBack) {
		// Only one callback waits at a time; a second request made before a fix arrives replaces
		// the first, which is then never called.
		this.callBack = callBack;
		locationClient.stopLocation();
		locationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		AppContext.getInstance().setLastLocation(aMapLocation);
		if (callBack != null) {
			LocationCallBack back = callBack;
			// Cleared before the call so each callback fires only once, and a new request made
			// from inside the callback is kept.
			callBack = null;
			back.callBack(aMapLocation);
		}
	}

	@Override
	public void onDestroy() {
		locationClient.onDestroy();
		super.onDestroy();
	}
}
