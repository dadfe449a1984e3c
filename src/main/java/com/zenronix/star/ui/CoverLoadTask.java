package com.zenronix.star.ui;

import android.net.Uri;

import java.io.File;

/**
 * Run on its own thread by PublishAnnunciateActivity once media came back: shows the media's
 * cover file in the cover view and in the blurred background, on the main thread.
 */
final class CoverLoadTask implements Runnable {

	private final PublishAnnunciateActivity activity;

	CoverLoadTask(PublishAnnunciateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String path = activity.coverPath;
		if (path == null || !new File(path).exists()) {
			return;
		}
		final Uri uri = Uri.fromFile(new File(path));
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.coverImage != null) {
					activity.coverImage.setImageURI(uri);
				}
				if (activity.blurredImage != null) {
					activity.blurredImage.setImageURI(uri);
				}
			}
		});
	}
}
