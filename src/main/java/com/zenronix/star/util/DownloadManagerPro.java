package com.zenronix.star.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * Reads the state of a system download and installs a downloaded apk.
 */
public class DownloadManagerPro {

	private final DownloadManager mDownloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		mDownloadManager = downloadManager;
	}

	/**
	 * One of the DownloadManager.STATUS_ values, or -1 when the download is unknown.
	 */
	public int getStatusById(long downloadId) {
		Cursor cursor = null;
		try {
			cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * Opens the system installer for the apk file. Does nothing when the file is missing.
	 */
	public static void install(Context context, String filePath) {
		if (StrUtil.isEmpty(filePath) || !new File(filePath).exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
