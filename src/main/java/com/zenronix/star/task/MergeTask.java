package com.zenronix.star.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenronix.star.util.Mp4ParserUtil;

import java.io.File;

/**
 * Joins video files, in order, into one MP4 in the background. The path of the joined file, or
 * null when joining failed, goes to the callback (op code OP_MERGE).
 */
public class MergeTask extends AsyncTask<String, Void, String> {

	public static final int OP_MERGE = 1;

	private final ApiCallback callback;
	private final Context context;

	public MergeTask(ApiCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	public void start(String... files) {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, files);
	}

	@Override
	protected String doInBackground(String... files) {
		if (files == null || files.length == 0) {
			return null;
		}
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		String out = new File(dir, "merge_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
		return Mp4ParserUtil.concat(files, out) ? out : null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.callbackNotice(OP_MERGE, result);
		}
	}
}
