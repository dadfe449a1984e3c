package com.zenronix.star.ui.record;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Exports the imported video to the import screen's temporary video file in the background, then
 * saves the upload record of it and closes the screen. The export command (scaling and the
 * watermark) needs FFmpeg, which the app does not carry, so the video is written unchanged and the
 * command only goes to the log.
 */
class ExportVideoTask extends AsyncTask<Void, Void, Boolean> {

	private final ImportVideoNewActivity activity;
	private final String command;

	ExportVideoTask(ImportVideoNewActivity activity, String command) {
		this.activity = activity;
		this.command = command;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", "正在导出视频...");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Log.d("ExportVideoTask", command);
		if (activity.videoPath == null || activity.tempVideoPath == null) {
			return false;
		}
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(new File(activity.videoPath));
			out = new FileOutputStream(new File(activity.tempVideoPath));
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (isCancelled()) {
					return false;
				}
				out.write(buffer, 0, read);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean exported) {
		activity.dismissProgressDialog();
		if (activity.isFinishing()) {
			return;
		}
		if (exported) {
			ImportVideoNewActivity.saveUploadRecord(activity, activity.tempVideoPath);
			activity.finish();
		} else {
			activity.showToast("导出视频失败");
		}
	}

	@Override
	protected void onCancelled() {
		activity.dismissProgressDialog();
	}
}
