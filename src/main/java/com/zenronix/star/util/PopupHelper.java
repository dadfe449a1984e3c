package com.zenronix.star.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenronix.star.ui.ShareActAudioActivity;
import com.zenronix.star.ui.ShareActPhotoActivity;
import com.zenronix.star.ui.ShareActVideoActivity;

/**
 * The "upload a work" popup of the older screens, at the bottom of the screen: a hint line, then
 * video, photo and audio, each opening its publish screen, and cancel. The topic the work is for
 * is the one the caller set on StarApp before showing it.
 */
public class PopupHelper {

	/** Which screen opened the popup (1: the talent list); set by the caller. */
	public int popupType;
	/** The hint line over the choices; callers may hide it. */
	public View hintView;

	private final Activity activity;
	private final PopupWindow window;

	public PopupHelper(Activity activity) {
		this.activity = activity;
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		TextView hint = newRow("选择上传作品的方式");
		hint.setTextColor(0xff999999);
		hintView = hint;
		content.addView(hint);
		content.addView(newChoice("拍视频", ShareActVideoActivity.class));
		content.addView(newChoice("拍照片", ShareActPhotoActivity.class));
		content.addView(newChoice("录音频", ShareActAudioActivity.class));
		content.addView(newChoice("取消", null));
		window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setOutsideTouchable(true);
	}

	public void show(View anchor) {
		window.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** Closes the popup if it is still open. */
	public void dismiss() {
		if (window.isShowing()) {
			window.dismiss();
		}
	}

	private TextView newRow(String text) {
		TextView row = new TextView(activity);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setTextSize(16);
		row.setTextColor(0xff333333);
		int padding = DensityUtils.dip2px(activity, 14);
		row.setPadding(0, padding, 0, padding);
		return row;
	}

	/**
	 * A choice that closes the popup and opens the screen, or only closes it when screen is null.
	 */
	private TextView newChoice(String text, final Class<? extends Activity> screen) {
		TextView row = newRow(text);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				if (screen != null) {
					activity.startActivity(new Intent(activity, screen));
				}
			}
		});
		return row;
	}
}
