package com.zenronix.star.ui.record;

import android.os.AsyncTask;
import android.util.Log;

import com.zenronix.star.util.ResourceUtils;

import java.io.File;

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
		return ResourceUtils.copy(new File(activity.videoPath), new File(activity.tempVideoPath), this);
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
