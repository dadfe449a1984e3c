/*
 * Builds and shows, in one call, a bottom-anchored dialog of full-width rows: an optional title
 * row, one tappable row per item, and a cancel row set a little apart. Each row's 1px bottom
 * margin lets the panel background show through as a divider line. An item tap dismisses the
 * dialog and then gives the listener the item's index. Cancel, back and a touch outside dismiss
 * without calling the listener.
 */
package com.zenronix.star.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;

/**
 * Menu of choices at the bottom of the screen, with a cancel row under them.
 */
public class MenuAlert {

	public interface OnAlertSelectId {
		/**
		 * whichButton is the index of the tapped item.
		 */
		void onClick(int whichButton);
	}

	/**
	 * An empty title shows no title row; a null exit text shows the default cancel text.
	 */
	public static void showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 14dp in pixels, used as the row padding and, halved, as the gap above the cancel row.
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(context.getResources().getColor(R.color.widget_panel_bg));

		if (!TextUtils.isEmpty(title)) {
			TextView titleView = makeRow(context, title, padding);
			// The title row uses the lighter text colour and has no click listener.
			titleView.setTextColor(context.getResources().getColor(R.color.widget_text_light));
			root.addView(titleView);
		}
		for (int i = 0; i < items.length; i++) {
			TextView item = makeRow(context, items[i], padding);
			// The index is copied into a final local so each row's listener keeps its own index.
			final int which = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the listener runs.
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(which);
					}
				}
			});
			root.addView(item);
		}
		TextView cancel = makeRow(context, exit != null ? exit : context.getString(R.string.widget_cancel), padding);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelParams.topMargin = padding / 2;
		// These params replace the ones makeRow set, so the cancel row gets a top gap and loses
		// the 1px bottom margin.
		root.addView(cancel, cancelParams);

		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// A full-width window as tall as its content, pinned to the bottom of the screen.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	private static TextView makeRow(Context context, String text, int padding) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextSize(16);
		row.setGravity(Gravity.CENTER);
		row.setPadding(padding, padding, padding, padding);
		row.setTextColor(context.getResources().getColor(R.color.widget_text_dark));
		row.setBackgroundColor(context.getResources().getColor(R.color.widget_white));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 1px gap through which the root's panel colour shows as a divider.
		params.bottomMargin = 1;
		row.setLayoutParams(params);
		return row;
	}
}
