package com.zenronix.star.util;

import android.util.Log;

import com.zenronix.star.StarApp;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A log that also keeps its lines in a file (log.txt in the app's external cache folder), so that
 * upload errors can be read off a device.
 */
public class LocalFileiLog {

	private static final String FILE_NAME = "log.txt";

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
		write(tag, msg);
	}

	private static synchronized void write(String tag, String msg) {
		StarApp app = StarApp.getInstance();
		File dir = app == null ? null : app.getExternalCacheDir();
		if (dir == null) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(dir, FILE_NAME), true);
			writer.write(time + " " + tag + ": " + msg + "\n");
		} catch (Exception e) {
			Log.e("LocalFileiLog", "cannot write the log file", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
