/*
 * Wraps a Baidu LocationClient that delivers fixes to onReceiveLocation. Invalid fixes are dropped
 * there, and valid ones go through handleNewLocation, which accepts or discards each one by radius
 * and age. updateLocation stores an accepted fix, copies its coordinates into an android Location,
 * and notifies the Observers added in startListening when the position moved more than 0.005
 * degrees. After each valid fix the client is stopped, and the first fix per instance also shows
 * the city and caches it. The getters read the stored state, and the two last-known getters block
 * until a fix exists.
 */
package com.zenronix.star.location;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.DebugLog;
import com.zenronix.star.util.PreferenceCacheHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class BaiduLocationListener extends Observable implements BDLocationListener {
	private static final String TAG = "BaiduLocationListener";
	/**
	 * Given in milliseconds, so 30 s. It is the polling timeout in the last-known getters and the
	 * base age in isLocationOutOfDate, where multiple 2 gives 60 s.
	 */
	private static final int LOCATION_UPDATE_MAX_DELTA_THRESHOLD = 30000;
	private static final boolean DEBUG = false;
	private LocationClient mLocationClient = null;
	/**
	 * isLocationOutOfDate parses BDLocation.getTime() with this pattern, and a string it cannot
	 * parse makes that check return false.
	 */
	private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private BDLocation mLastBdLocation;
	/**
	 * Created on the first accepted fix and then updated in place, so observers receive the same
	 * instance every time.
	 */
	private Location mLastLocation;
	private Context mContext;
	private DebugLog mLog;
	private float mSpeed;
	private int mSatelliteNumber;
	private String mProvince;
	private String mCity;
	private String mDistrict;
	private String mAddress;
	
	public BaiduLocationListener(Context context){
		mContext = context;
		mLocationClient = new LocationClient(mContext);   
		mLocationClient.registerLocationListener(this);
	}
	
	public static interface AddressGetListener{
		public void onAddressGet(String address);
	}
	
	private AddressGetListener mAddressGetListener;
	public void setOnAddressGetListener(AddressGetListener listener){
		mAddressGetListener = listener;
	}
	private void setLocationOption(){  
		LocationClientOption option = new LocationClientOption();
		// GPS is requested only when CommonUtil reports both network and GPS available.
		boolean openGps = (CommonUtil.isNetworkAvailable(mContext) && CommonUtil.isGpsAvailable(mContext));
		option.setOpenGps(openGps);// 网络和gps都可用时打开gps
		option.setCoorType("gcj02");
		option.setScanSpan(1 * 60 * 1000); //设置发起定位请求的间隔时间为1分钟
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息  
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option); 
	}
	
	/**
	 * A running client is stopped first, which also removes this observer, and then restarted with
	 * fresh options. java.util.Observable ignores adding an observer that is already registered.
	 */
	public void startListening(Observer observer){
		if (mLocationClient.isStarted()) {
			stopListening(observer);
		}
		setLocationOption();
		mLocationClient.start(); //开始定位
		if (observer != null) {
			addObserver(observer);
		}
	}
	
	/**
	 * A null observer only stops the client, which is how onReceiveLocation calls it.
	 */
	public void stopListening(Observer observer){
		if (observer != null) {
			deleteObserver(observer);
		}
		
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}
	
	/**
	 * 获取最新定位的Location信息
	 * @return 返回null如果此时还未定位成功
	 */
	public Location getLastKnownLocation() {
		// Polls every 100 ms and gives up after 30 s, blocking the calling thread for that whole
		// time.
		long tmStart = System.currentTimeMillis();
		while (mLastLocation == null) {
			try {
				Thread.sleep(100);
				
				if (System.currentTimeMillis()-tmStart > LOCATION_UPDATE_MAX_DELTA_THRESHOLD) {
					break;
				}
			}catch(Exception e) {
				// An interrupted sleep is only printed, and the loop keeps polling until the
				// timeout.
				e.printStackTrace();
			}
		}
		return mLastLocation;
	}
	
	/**
	 * 获取最新定位的百度Location
	 * @return 返回null如果此时还未定位成功
	 */
	public BDLocation getLastKnownBDLocation() {
		long tmStart = System.currentTimeMillis();
		while (mLastBdLocation == null) {
			try {
				Thread.sleep(100);
				
				if (System.currentTimeMillis()-tmStart > LOCATION_UPDATE_MAX_DELTA_THRESHOLD) {
					break;
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return mLastBdLocation;
	}
	
	/**
	 * 获取速度。只在速度大于0的时候才有效，小于0为无效值。 单位：米/秒(m/s)
	 * @return
	 */
	public float getSpeed() {
		// Set only by GPS-type fixes and stays 0 until one is accepted.
		return mSpeed;
	}
	/**
	 * 获取用于定位的卫星数量
	 * @return
	 */
	public int getSatelliteNumber() {
		return mSatelliteNumber;
	}
	/**
	 * Province, city, district and address are filled only from network-type fixes.
	 */
	public String getProvince() {
		return mProvince;
	}
	public String getCity() {
		return mCity;
	}
	public String getDistrict() {
		return mDistrict;
	}
	public String getAddress() {
		return mAddress;
	}
	
	/**
	 * Cleared on the first valid fix, so the city toast and cache run once per instance.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@收到广播"+(bdLocation == null ? null : bdLocation.getAddrStr()));
		// A zero latitude or longitude counts as no fix and returns before stopListening, so the
		// client keeps requesting at the one-minute span.
		if (bdLocation == null || bdLocation.getLatitude() == 0 || bdLocation.getLongitude() == 0){
			Log.d(TAG, "invalid bdLocation");
			return;
		}
		handleNewLocation(bdLocation);
		
        /**
         * 获取市区信息
         */
      if(isFirstLoc) {
          isFirstLoc = false;
          String city = null;
          if(bdLocation !=null){
          	String locCity = bdLocation.getCity();
          	if(locCity !=null && locCity.length()>=2){
          		// Drops the last character, so a three-character name is cached as two characters.
          		// Names shorter than two characters reach the failure toast with city still null.
          		city = (String)locCity.subSequence(0, locCity.length()-1);
          		Toast.makeText(mContext, "定位:"+city, Toast.LENGTH_SHORT).show();
              	PreferenceCacheHelper.setLocCity(city);
          	}else{
          		Toast.makeText(mContext, "定位失败"+city, Toast.LENGTH_SHORT).show();
          	}
          }
      }
        //取消定位服务
        stopListening(null);
	}
	
	
	public void onReceivePoi(BDLocation bdLocation) {
	}

	/**
	 * 更新Location
	 * @param bdLocation
	 */
	private void handleNewLocation(BDLocation bdLocation) {
		// The first fix is always accepted.
		if (mLastBdLocation == null && bdLocation != null) {
			updateLocation(bdLocation);
		}else if (mLastBdLocation != null && bdLocation != null) {
			long now = System.currentTimeMillis();
			
			// Example: the last fix has radius 50 and is 40 s old, and the new one has radius
			// 1500. The new fix is not more accurate, is older than 30 s and not below 1000, and
			// the last is not over 60 s old, so it is discarded. At 70 s old it would be accepted.
			if (isMoreAccurate(mLastBdLocation, bdLocation)) {
				updateLocation(bdLocation);
			}else {
				if (isLocationOutOfDate(now, mLastBdLocation, 1)) {
					/**
					 * 上次位置已经是30s前的，用户几乎已经移动了位置
					 * 如果当前新的location半径低于1km，还是会接受新的定位
					 */
					
					 //高精度判断
					   if (bdLocation.getRadius() < 1000){
							updateLocation(bdLocation);
						}else if(isLocationOutOfDate(now, mLastBdLocation, 2)){
							/**
							 * 以下情况新的定位也能接受：
							 * 当前新的定位精度小于阈值，同时上次位置已经是60s前的
							 */
							if (mLog != null) {
								mLog.println("last location is too old,so although the new location accuracy is low,it is still accepted");
							}
							updateLocation(bdLocation);
						}else {
							/**
							 * 当前新的定位精度小于阈值，同时上次位置还属于较新的信息，则丢弃该定位
							 */
							if (mLog != null) {
								mLog.println("location:" + bdLocation.toString() + " is discarded because the accuracy(" + bdLocation.getRadius() + ") is too low");
							}
						}
				}
			}
		}
	}
	
	/**
	 * 与上一次位置进行比较，比上一次准，则返回true
	 * @param lastBdLocation
	 * @param newLocation
	 * @return
	 */
	private boolean isMoreAccurate(BDLocation lastBdLocation,BDLocation newLocation) {
		// A tie in radius counts as more accurate, so an equal-radius fix replaces the old one.
		return newLocation.getRadius() <= lastBdLocation.getRadius(); 
	}
	
	/**
	 * 
	 * @param baseTime
	 * @param bdLocation
	 * @param multiple 周期基数倍，有时候需要一个大周期基数
	 * @return
	 */
	private boolean isLocationOutOfDate(long baseTime,BDLocation bdLocation,int multiple) {
		try {
			// Age is measured from the fix's own time string against the device clock in baseTime.
			Date locTime = mSdf.parse(bdLocation.getTime());
			if (baseTime - locTime.getTime() > LOCATION_UPDATE_MAX_DELTA_THRESHOLD * multiple) {
				return true;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 更新位置
	 * @param bdLocation 只允许更新最高质量的位置 
	 */
	private void updateLocation(BDLocation bdLocation) {
		/* 计算经度或纬度的改变是否超过0.005度 */
		boolean locationChanged = false;
		
		// This must run before the assignment below, because it compares against the previous fix.
		// The first fix never counts as a change, so observers get no notification for it. For
		// example, a latitude shift of 0.006 notifies, while 0.003 does not.
		if (mLastBdLocation != null
				&& ((Math.abs(mLastBdLocation.getLatitude() - bdLocation.getLatitude()) > 0.005f)
						|| (Math.abs(mLastBdLocation.getLongitude() - bdLocation.getLongitude()) > 0.005f))) {
			locationChanged = true;
		}
		
		mLastBdLocation = bdLocation;
		
		int locationType = bdLocation.getLocType();
		
		// Other location types update neither the GPS fields nor the address fields.
		if (locationType == BDLocation.TypeGpsLocation) { 
			mSpeed = bdLocation.getSpeed();
			mSatelliteNumber = bdLocation.getSatelliteNumber();
		} else if (locationType ==BDLocation.TypeNetWorkLocation) {
			mProvince = bdLocation.getProvince();
			mCity = bdLocation.getCity();
			mDistrict = bdLocation.getDistrict();
			mAddress = bdLocation.getAddrStr();
			/* 提供address获取Listener */
			if (mAddressGetListener != null) {
				mAddressGetListener.onAddressGet(mAddress);
			}
		}
		
		if (mLastLocation == null) {
			mLastLocation = new Location("baidu");
		}
		mLastLocation.setLatitude(mLastBdLocation.getLatitude());
		mLastLocation.setLongitude(mLastBdLocation.getLongitude());
		// Stamped with the device time of the update, not the fix's own time.
		mLastLocation.setTime(System.currentTimeMillis());
		
		if (locationChanged) {
			/**
			* 当定位位置已经大于指定值时，通知订阅者 
			*/
			setChanged();
			notifyObservers(mLastLocation);
		}
	}
	
}
