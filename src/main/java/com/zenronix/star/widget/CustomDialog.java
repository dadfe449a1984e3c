/*
 * Builds a report dialog in code. The Builder collects the title, button texts and listener, and
 * create lays out a padded vertical column: the title, a RadioGroup with one button per type, and
 * a right-aligned pair of text buttons. Each radio button carries its type in its tag, and the
 * positive click reads the checked button's tag back to pass it to the listener.
 */
package com.zenronix.star.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.listener.IDDialogListener;

import java.util.ArrayList;

/**
 * Dialog with a title, one radio choice per report type and two buttons. The positive button
 * reports the chosen type, or -1 when none is checked; the dialog stays open until the caller
 * dismisses it.
 */
public class CustomDialog extends Dialog {

	/**
	 * The window title is removed here, before any content is set, which requestWindowFeature
	 * requires.
	 */
	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Every setter must be called before create, which reads the fields only at that moment.
	 */
	public static class Builder {
		private Context mContext;
		private IDDialogListener mListener;
		private String mTitle;
		private String mPositiveText;
		private String mNegativeText;

		public Builder(Context context, IDDialogListener listener) {
			mContext = context;
			mListener = listener;
		}

		public void setTitle(String title) {
			mTitle = title;
		}

		public void setPositiveButton(String text) {
			mPositiveText = text;
		}

		public void setNegativeButton(String text) {
			mNegativeText = text;
		}

		/**
		 * Each entry of types is a report type; its label is the entry of the report type names
		 * at that index.
		 */
		public CustomDialog create(ArrayList<Integer> types) {
			CustomDialog dialog = new CustomDialog(mContext);
			// 16dp in pixels, used for the outer padding and for the spacing of the buttons.
			int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
			String[] names = mContext.getResources().getStringArray(R.array.widget_report_types);

			LinearLayout root = new LinearLayout(mContext);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(padding, padding, padding, padding);

			TextView titleView = new TextView(mContext);
			titleView.setText(mTitle);
			titleView.setTextSize(18);
			titleView.setTextColor(mContext.getResources().getColor(R.color.widget_text_dark));
			root.addView(titleView);

			final RadioGroup group = new RadioGroup(mContext);
			for (Integer type : types) {
				RadioButton button = new RadioButton(mContext);
				// Each button needs a distinct id so the RadioGroup keeps a single choice and can
				// report it through getCheckedRadioButtonId.
				button.setId(View.generateViewId());
				button.setTag(type);
				// A type outside the names array shows its number instead: type 7 with 5 names
				// shows "7".
				button.setText(type >= 0 && type < names.length ? names[type] : String.valueOf(type));
				group.addView(button);
			}
			root.addView(group);

			LinearLayout buttons = new LinearLayout(mContext);
			buttons.setGravity(Gravity.RIGHT);
			TextView negative = makeButton(mNegativeText, padding);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onNegativeButtonClicked();
				}
			});
			buttons.addView(negative);
			TextView positive = makeButton(mPositiveText, padding);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int checkedId = group.getCheckedRadioButtonId();
					// The tag set when the button was made is unboxed back to the type; NO_ID
					// means nothing is checked and is reported as -1.
					int type = checkedId == View.NO_ID ? -1 : (Integer) group.findViewById(checkedId).getTag();
					mListener.onPositiveButtonClicked(type);
				}
			});
			buttons.addView(positive);
			root.addView(buttons);

			dialog.setContentView(root);
			return dialog;
		}

		private TextView makeButton(String text, int padding) {
			TextView button = new TextView(mContext);
			button.setText(text);
			button.setTextSize(16);
			button.setTextColor(mContext.getResources().getColor(R.color.widget_text_accent));
			// There is no right or bottom padding. The left padding spaces the two buttons apart,
			// and the half-padding on top separates them from the choices.
			button.setPadding(padding, padding / 2, 0, 0);
			return button;
		}
	}
}
