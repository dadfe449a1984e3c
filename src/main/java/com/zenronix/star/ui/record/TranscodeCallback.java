package com.zenronix.star.ui.record;

import android.content.Intent;
import android.widget.Toast;

import com.zenronix.star.R;
import com.zenronix.star.m.mediaRecord.VideoPlayerActivity;
import com.zenronix.star.model.MediaItem;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.task.AsyncTaskCallback;

/**
 * The recorder's side of making the video: a progress dialog while it runs, then the video opens
 * in the player, or a toast tells that it failed.
 */
class TranscodeCallback implements AsyncTaskCallback<String, Void, String> {

	private final MediaRecorderActivity activity;

	TranscodeCallback(MediaRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		activity.showProgressDialog("", activity.getString(R.string.record_camera_progress_message));
	}

	@Override
	public void onPostExecute(String path) {
		activity.dismissProgressDialog();
		if (activity.isFinishing()) {
			return;
		}
		if (path == null) {
			Toast.makeText(activity, R.string.record_video_transcoding_faild, Toast.LENGTH_SHORT).show();
		} else {
			openPlayer(activity, path);
		}
	}

	/**
	 * Opens the recorded video in the player, with the recorder's talent type, upload id, link
	 * object and replaced files.
	 */
	static void openPlayer(MediaRecorderActivity activity, String path) {
		UpLoadtable table = activity.uploadTable.clone();
		table.setType(3);
		table.setSourcePath(path);
		table.setFilePath(path);
		Intent intent = new Intent(activity, VideoPlayerActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("UpLoadtable", table);
		intent.putExtra("tanlentType", activity.talentType);
		if (activity.uploadTableId != null && !activity.uploadTableId.equals("-1")) {
			intent.putExtra("UploadTableID", activity.uploadTableId);
		}
		if (activity.recordObject instanceof MediaItem) {
			intent.putExtra("object", (MediaItem) activity.recordObject);
		}
		if (activity.oldFiles != null) {
			intent.putStringArrayListExtra("oldFile", activity.oldFiles);
		}
		activity.startActivityForResult(intent, 500);
	}
}
