package com.zenronix.star.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialogs of the older screens.
 */
public class DialogUtils {

	/**
	 * The album / camera / cancel menu; the same menu as DialogRemind.showPhotoMenu.
	 */
	public static void showPickDialog(Activity activity, String title, int icon,
			DialogRemind.DialogPhotoListener listener) {
		DialogRemind.showPhotoMenu(activity, title, icon, listener);
	}

	/**
	 * A two-button dialog. The cancel button only closes it; the ok button closes it and calls
	 * okListener with that button.
	 */
	public static void showConfirmDialog(Context context, String title, String message,
			String cancelText, String okText, final View.OnClickListener okListener) {
		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(cancelText, null)
				.setPositiveButton(okText, null)
				.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (okListener != null) {
							okListener.onClick(v);
						}
					}
				});
			}
		});
		dialog.show();
	}
}
