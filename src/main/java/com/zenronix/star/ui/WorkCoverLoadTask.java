/*
 * Decodes the cover file at reduced size and hands the bitmap to the UI thread. There it is
 * blurred and set on blurredImage, unless the screen is finishing.
 */
package com.zenronix.star.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.zenronix.star.util.BlurryUtils;

/**
 * Run on a worker thread: reads the work's cover, blurs it and shows it as the publish screen's
 * background.
 */
class WorkCoverLoadTask implements Runnable {

	private final PublishWorksActivity activity;

	WorkCoverLoadTask(PublishWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 keeps one pixel in four per side. For example, a 1280x720 cover
		// decodes to 320x180, which is 1/16 of the memory.
		options.inSampleSize = 4;
		final Bitmap cover = BitmapFactory.decodeFile(activity.coverPath, options);
		// An unreadable or missing file leaves the background as it is.
		if (cover == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing() || activity.blurredImage == null) {
					return;
				}
				Bitmap blurred = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
						? BlurryUtils.blurBitmap(cover, activity)
						: BlurryUtils.blurBitmapFast(cover, activity.blurredImage);
				activity.blurredImage.setImageBitmap(blurred);
			}
		});
	}
}
