package com.zenronix.star.ui.record;

import android.os.AsyncTask;

import com.zenronix.star.util.Mp4ParserUtil;
import com.zenronix.star.util.ResourceUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Makes the recording's video from the clips in its folder (in name order): one clip is copied,
 * several are joined. The video's path, or null when there is no clip or it failed, goes to the
 * recorder's transcode callback.
 */
class TranscodeTask extends AsyncTask<Void, Void, String> {

	private final MediaRecorderActivity activity;

	TranscodeTask(MediaRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.transcodeTask.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		if (activity.recordData == null) {
			return null;
		}
		final String output = activity.recordData.b();
		File[] clips = new File(activity.recordData.c()).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isFile() && file.getName().endsWith(".mp4")
						&& !file.getAbsolutePath().equals(new File(output).getAbsolutePath());
			}
		});
		if (clips == null || clips.length == 0) {
			return null;
		}
		Arrays.sort(clips);
		if (clips.length == 1) {
			return ResourceUtils.copy(clips[0], new File(output), null) ? output : null;
		}
		String[] paths = new String[clips.length];
		for (int i = 0; i < clips.length; i++) {
			paths[i] = clips[i].getAbsolutePath();
		}
		return Mp4ParserUtil.concat(paths, output) ? output : null;
	}

	@Override
	protected void onPostExecute(String result) {
		activity.transcodeTask.onPostExecute(result);
	}
}
