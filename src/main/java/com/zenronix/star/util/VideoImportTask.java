package com.zenronix.star.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

/**
 * Copies a picked file (a content address) to a path of the app in the background; the listener
 * is told when it is done. A failed copy shows a toast.
 */
public class VideoImportTask extends AsyncTask<Void, Void, Boolean> {

	/** Told that the file is in place. */
	public interface ProgressListener {
		void ondone();
	}

	private final Context context;
	private final Uri uri;
	private final String path;
	private final ProgressListener listener;

	public VideoImportTask(Context context, Uri uri, String path, ProgressListener listener) {
		this.context = context;
		this.uri = uri;
		this.path = path;
		this.listener = listener;
	}

	public void startTask(Void... params) {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (uri == null || path == null) {
			return false;
		}
		return ResourceUtils.copy(context, uri, new File(path));
	}

	@Override
	protected void onPostExecute(Boolean copied) {
		if (copied) {
			if (listener != null) {
				listener.ondone();
			}
		} else {
			Toast.makeText(context, "导入失败", Toast.LENGTH_SHORT).show();
		}
	}
}
