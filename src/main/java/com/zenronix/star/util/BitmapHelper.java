package com.zenronix.star.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture from a web address or a local file.
 */
public class BitmapHelper {

	/**
	 * The picture at the address (http or https) or at the local path; null when it cannot be read.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
			return BitmapFactory.decodeFile(path);
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			in = connection.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
