package com.zenronix.star.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Device, app and text helpers shared by many screens.
 */
public class CommonUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static int dip2px(Context context, float dip) {
		return ViewUtil.dip2px(context, dip);
	}

	public static int sp2px2(Context context, float sp) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scaledDensity + 0.5f);
	}

	/**
	 * { width, height } of the screen in pixels.
	 */
	public static int[] getScreenWidthAndHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * True when a new task may start in place of this one: the task is null, has finished, or
	 * could be cancelled.
	 */
	public static boolean cancelTask(AsyncTask<?, ?, ?> task) {
		if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
			return true;
		}
		return task.cancel(true);
	}

	/**
	 * A mobile number: 11 digits starting with 1.
	 */
	public static boolean isPhoneNumeric(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	public static boolean isGpsAvailable(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * The app's version name, e.g. "1.2.0"; "" when it cannot be read.
	 */
	public static String getVersionPlatformString(Context context) {
		String versionName = TaskUtils.getVersionName(context);
		return versionName == null ? "" : versionName;
	}

	/**
	 * The UMENG_CHANNEL meta-data of the application; null when it is not set.
	 */
	public static String getUmengChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get("UMENG_CHANNEL");
				return channel == null ? null : channel.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the whole stream as text in the given charset and closes it. Null when reading fails.
	 */
	public static String getInputStream2String(InputStream in, String charset) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString(charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
