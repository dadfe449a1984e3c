/*
 * Stand-in for the baidu location SDK's LocationClient. There is no positioning service, so every
 * fix is a network fix at the fixed place set in the constants below. start() delivers one fix to
 * the registered listeners (on the main thread) and, when the option's scan span is 1000 ms or
 * more, another each span until stop(). Address fields are filled only when the option asks for
 * the address.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	/** The fixed place every fix reports. */
	private static final double LATITUDE = 39.9087;
	private static final double LONGITUDE = 116.3975;
	private static final float RADIUS = 40f;
	private static final String PROVINCE = "北京市";
	private static final String CITY = "北京市";
	private static final String DISTRICT = "东城区";
	private static final String ADDRESS = "中国北京市东城区东长安街";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliverFix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			int span = option.scanSpan;
			if (span >= 1000) {
				handler.postDelayed(this, span);
			}
			deliver();
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliverFix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliverFix);
	}

	private void deliver() {
		BDLocation location = makeFix();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private BDLocation makeFix() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		if (option.needAddress) {
			return new BDLocation(BDLocation.TypeNetWorkLocation, LATITUDE, LONGITUDE, RADIUS, time,
					PROVINCE, CITY, DISTRICT, ADDRESS);
		}
		return new BDLocation(BDLocation.TypeNetWorkLocation, LATITUDE, LONGITUDE, RADIUS, time,
				null, null, null, null);
	}
}
