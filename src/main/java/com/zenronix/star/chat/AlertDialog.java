package com.zenronix.star.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A question asked as a screen of its own: it shows the "msg" extra, without a title, with an OK
 * button and, when "cancel" is true, a cancel button. OK ends it with RESULT_OK, anything else
 * with RESULT_CANCELED.
 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this)
				.setMessage(getIntent().getStringExtra("msg"))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(RESULT_OK);
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
		if (getIntent().getBooleanExtra("cancel", false)) {
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
		setResult(RESULT_CANCELED);
		builder.show();
	}
}
