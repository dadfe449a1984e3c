package com.zenronix.star.k;

import android.content.Context;
import android.os.AsyncTask;

import com.zenronix.star.util.Mp4ParserUtil;

import java.io.File;

/**
 * Gets recorded pieces ready for upload: one piece is used as it is, several are joined into one
 * MP4 in the background. The screen is then told the file to upload, or that joining failed.
 */
public abstract class UploadManager {

	private final Context context;

	protected UploadManager(Context context) {
		this.context = context;
	}

	/** The pieces, in the order they were recorded. */
	public void uploadFiles(final String... paths) {
		if (paths == null || paths.length == 0) {
			onFilesFailed();
			return;
		}
		if (paths.length == 1) {
			onFilesReady(paths[0]);
			return;
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
				String out = new File(dir, "share_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
				return Mp4ParserUtil.concat(paths, out) ? out : null;
			}

			@Override
			protected void onPostExecute(String path) {
				if (path == null) {
					onFilesFailed();
				} else {
					onFilesReady(path);
				}
			}
		}.execute();
	}

	/** The single file to upload. */
	protected abstract void onFilesReady(String path);

	/** The pieces could not be joined. */
	protected abstract void onFilesFailed();
}
