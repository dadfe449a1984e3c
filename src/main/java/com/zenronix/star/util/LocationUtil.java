package com.zenronix.star.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location client for the app: init sets it up (address wanted, a fix each second), and the
 * fixes it gets between startLocation and stopLocation go to the listener that is set.
 */
public class LocationUtil implements BDLocationListener {

	public interface OnReceiveLocationListener {
		void onReceiveLocation(BDLocation location);
	}

	private static LocationUtil instance;

	private final LocationClient mLocationClient;
	private OnReceiveLocationListener mListener;

	private LocationUtil(Context context) {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(this);
	}

	public static synchronized LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context.getApplicationContext());
		}
		return instance;
	}

	public void init() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	public void startLocation() {
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	public void stopLocation() {
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	public void setReceiveLocationListener(OnReceiveLocationListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (mListener != null) {
			mListener.onReceiveLocation(location);
		}
	}
}
