/*
 * Holds the look shared by every wheel and builds the bottom dialog around a subclass's wheels. A
 * subclass supplies makeCenterView, which show calls on each show to build fresh wheels, and
 * onSubmit, which the confirm button calls after closing the dialog. makeWheelView and makeLabel
 * give the subclass's wheels and unit labels the look held in the fields. Those fields are read
 * when each wheel or label is made, so changes to them must come before show.
 */
package com.zenronix.star.customview.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.widget.WheelView;

/**
 * Base of the pickers: a panel at the bottom of the screen with cancel and confirm at the top and
 * the wheels a subclass builds in makeCenterView below them. Confirm closes the panel and calls
 * onSubmit. The fields are the look every wheel takes.
 */
public abstract class WheelPicker {
	/**
	 * The host screen; every view and the dialog are created with it.
	 */
	protected Activity activity;
	/**
	 * Screen width in pixels, read once here; subclasses split it among their wheels.
	 */
	protected int screenWidthPixels;
	/**
	 * Passed to every wheel and label; labels take it through TextView.setTextSize, which reads it
	 * as scaled pixels.
	 */
	protected int textSize = 16;
	protected int textColorNormal;
	protected int textColorFocus;
	protected boolean lineVisible = true;
	protected int lineColor;
	protected int offset = 2;
	/**
	 * Read only in show, so it has to be set before show is called.
	 */
	private boolean topLineVisible;

	public WheelPicker(Activity activity) {
		this.activity = activity;
		screenWidthPixels = activity.getResources().getDisplayMetrics().widthPixels;
		textColorNormal = activity.getResources().getColor(R.color.widget_text_light);
		textColorFocus = activity.getResources().getColor(R.color.widget_text_dark);
		lineColor = activity.getResources().getColor(R.color.widget_line);
	}

	/**
	 * Whether a line separates the cancel/confirm bar from the wheels.
	 */
	public void setTopLineVisible(boolean topLineVisible) {
		this.topLineVisible = topLineVisible;
	}

	protected abstract View makeCenterView();

	protected abstract void onSubmit();

	/**
	 * A wheel with this picker's look, width wide.
	 */
	protected WheelView makeWheelView(int width) {
		WheelView wheelView = new WheelView(activity);
		wheelView.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		wheelView.setTextSize(textSize);
		wheelView.setTextColor(textColorNormal, textColorFocus);
		wheelView.setLineVisible(lineVisible);
		wheelView.setLineColor(lineColor);
		wheelView.setOffset(offset);
		return wheelView;
	}

	/**
	 * A unit label to sit after a wheel, such as the year mark.
	 */
	protected TextView makeLabel(int textResId) {
		TextView label = new TextView(activity);
		label.setText(textResId);
		label.setTextSize(textSize);
		label.setTextColor(textColorFocus);
		return label;
	}

	public void show() {
		// A new dialog on each call, so the center view and its listeners are built again each
		// time.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fourteen density-independent pixels around each button, for example 42 pixels at a
		// density of 3.0.
		int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(activity.getResources().getColor(R.color.widget_white));

		RelativeLayout bar = new RelativeLayout(activity);
		TextView cancel = new TextView(activity);
		cancel.setText(R.string.widget_cancel);
		cancel.setTextSize(16);
		cancel.setTextColor(textColorNormal);
		cancel.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bar.addView(cancel, cancelParams);
		TextView submit = new TextView(activity);
		submit.setText(R.string.widget_confirm);
		submit.setTextSize(16);
		submit.setTextColor(activity.getResources().getColor(R.color.widget_text_accent));
		submit.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bar.addView(submit, submitParams);
		root.addView(bar);

		if (topLineVisible) {
			View line = new View(activity);
			line.setBackgroundColor(lineColor);
			// One pixel high across the whole width.
			root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}

		LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		centerParams.gravity = Gravity.CENTER_HORIZONTAL;
		// makeCenterView runs here once per show, after the bar is built and before the buttons
		// get their listeners.
		root.addView(makeCenterView(), centerParams);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; onSubmit is not called.
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this button reaches onSubmit, and it calls it after the dialog is
				// dismissed.
				dialog.dismiss();
				onSubmit();
			}
		});

		dialog.setContentView(root);
		// A touch outside closes the panel the way cancel does, without onSubmit.
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Bottom gravity and full width place the dialog as a panel across the foot of the screen,
		// with its height set by the content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
}
