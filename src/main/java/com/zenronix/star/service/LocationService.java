/*
 * Runs a one-shot location lookup through LocationUtil and stores the result with
 * PreferenceCacheHelper. onCreate resets the callback counter and the once-only flag, marks
 * location as not yet successful, starts locating and attaches a listener. The listener tries to
 * parse a province and a city from up to three callbacks. On the callback after a city is found,
 * or on the fourth callback, it writes the results once, broadcasts if a city was found, and stops
 * the service.
 */
package com.zenronix.star.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.StarSettings;
import com.zenronix.star.util.LocationUtil;
import com.zenronix.star.util.PreferenceCacheHelper;

public class LocationService extends Service {
    /**
     * Guards LocResult so that results are written and the broadcast is sent at most once, even if
     * more callbacks arrive before locating stops.
     */
    private boolean flg = true;
    /**
     * Counts every callback received, whether parsed or not; onCreate resets it for each new
     * start.
     */
    private int count = 0;
    private LocationUtil locationUtil;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        flg = true;
        count = 0;
        locationUtil = LocationUtil.getInstance(getApplicationContext());
        locationUtil.init();
        // Cleared before locating starts, so readers see failure until a city has been found.
        PreferenceCacheHelper.setIsLocSuccess(false);
        locationUtil.startLocation();
        locationUtil.setReceiveLocationListener(new MyReceiveLocationListener());
    }

    private class MyReceiveLocationListener implements LocationUtil.OnReceiveLocationListener {
        private String cityName = null;
        private String provinceName = null;
        private boolean isLoc = false;
        private double latitude = 0d;
        private double longitude = 0d;

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Example: if callback 2 finds a city, it sets isLoc, and callback 3 takes the else
            // branch and reports. If no city is found, callbacks 1 to 3 only try to parse, and
            // callback 4 reports failure without parsing its own location.
            count++;
            if (count < 4 && !isLoc) {
                if (location != null) {
                    String province = location.getProvince();
                    String city = location.getCity();
                    // Drops the last character of the name; the two-character minimum leaves at
                    // least one character, so a three-character name becomes its first two.
                    if(province != null && province.length() >= 2){
                        /** 省 */
                        provinceName = (String) province.subSequence(0, province.length() - 1);
                    }
                    if(city != null && city.length() >= 2){
                        /** 市 */
                        cityName = (String) city.subSequence(0, city.length() - 1);
                        // Success depends on the city alone; a province without a city leaves
                        // isLoc false.
                        isLoc = true;
                        /** 纬度 */
                        latitude = location.getLatitude();
                        /** 经度 */
                        longitude = location.getLongitude();
                        PreferenceCacheHelper.setLocLatitude(latitude);
                        PreferenceCacheHelper.setLocLongitude(longitude);
                    }
                }
            } else {
                LocResult(cityName, provinceName, isLoc, location);
                stopSelf();
            }
        }

        /**
         * Synchronized and checked against flg so that only the first call does the writing; it
         * stops locating before storing anything.
         */
        private synchronized void LocResult(String cityName, String provinceName, boolean isLoc,
                BDLocation location) {
            if (flg) {
                flg = false;
                locationUtil.stopLocation();
                // Null names are not written, which leaves whatever value was stored before.
                if (cityName != null) {
                    PreferenceCacheHelper.setLocCity(cityName);
                }
                if(provinceName != null){
                    PreferenceCacheHelper.setLocProvince(provinceName);
                }
                PreferenceCacheHelper.setIsLocSuccess(isLoc);
                // Toasts happen only when USE_DEBUG_SERVER is set. Preferences are written and
                // the success broadcast is sent either way.
                if (StarSettings.USE_DEBUG_SERVER) {
                    if (isLoc) {
                        Toast.makeText(getApplicationContext(),
                                "定位成功：" + provinceName + "," + cityName + ":" + latitude + "," + longitude,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "定位失败", Toast.LENGTH_SHORT).show();
                    }
                }
                if (isLoc) {
                    sendLocSucessBroadcast();
                }
            }
        }

        // 发送收到通知广播
        private void sendLocSucessBroadcast() {
            // Sent only on success, with the action NewHomeActivity.ACTION_LOCATE_RESULT.
            Intent intent = new Intent(NewHomeActivity.ACTION_LOCATE_RESULT);
            sendBroadcast(intent);
        }

    }
}
