package com.zenronix.star.task;

import android.content.Context;


/**
 * Gets recorded pieces ready for upload: one piece is used as it is, several are joined into one
 * MP4 in the background (by MergeTask). The screen is then told the file to upload, or that
 * joining failed.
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
		new MergeTask(new ApiCallback() {
			@Override
			public void callbackNotice(int taskType, Object path) {
				if (path == null) {
					onFilesFailed();
				} else {
					onFilesReady((String) path);
				}
			}
		}, context).start(paths);
	}

	/** The single file to upload. */
	protected abstract void onFilesReady(String path);

	/** The pieces could not be joined. */
	protected abstract void onFilesFailed();
}
