package com.zenronix.star.ui.record;

import android.content.Intent;

import com.zenronix.star.m.mediaRecord.PicPreviewActivity;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.util.ImagePickerUtils;

/**
 * A photo picked from the album has been copied to the recorder's photo file: it opens in the
 * picture preview, or a toast tells that it could not be read.
 */
class ImportResultCallback implements ImagePickerUtils.Callback {

	private final MediaRecorderActivity activity;

	/**
	 * @param data the picker's result, whose picture has already been copied
	 */
	ImportResultCallback(MediaRecorderActivity activity, Intent data) {
		this.activity = activity;
	}

	@Override
	public void onResult(String path) {
		if (path == null) {
			activity.showToast("读取图片失败");
			return;
		}
		UpLoadtable table = activity.uploadTable.clone();
		Intent intent = new Intent(activity, PicPreviewActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("isPhotoPath", true);
		intent.putExtra("UpLoadtable", table);
		activity.startActivity(intent);
	}
}
