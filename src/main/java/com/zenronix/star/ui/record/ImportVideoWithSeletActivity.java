package com.zenronix.star.ui.record;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zenronix.star.util.ResourceUtils;

import java.io.File;

/**
 * Imports a video into a recording: the file at the "path" extra is copied into the recording's
 * folder (the "obj" extra) as a new clip, in the background. The result is RESULT_OK when it was
 * copied, RESULT_CANCELED otherwise; then the screen closes.
 */
public class ImportVideoWithSeletActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String source = getIntent().getStringExtra("path");
		final String folder = getIntent().getStringExtra("obj");
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				if (source == null || folder == null || !new File(source).isFile()) {
					return false;
				}
				File dir = new File(folder);
				if (!dir.exists() && !dir.mkdirs()) {
					return false;
				}
				return ResourceUtils.copy(new File(source),
						new File(dir, "import_" + System.currentTimeMillis() + ".mp4"), null);
			}

			@Override
			protected void onPostExecute(Boolean copied) {
				if (!copied) {
					Toast.makeText(ImportVideoWithSeletActivity.this, "导入视频失败", Toast.LENGTH_SHORT).show();
				}
				setResult(copied ? RESULT_OK : RESULT_CANCELED);
				finish();
			}
		}.execute();
	}
}
