package com.zenronix.star.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Display helpers of the older screens, including the spinning loading icon (one at a time).
 */
public class DisplayUtils {

	private static ImageView sLoadingView;

	public static int dip2px(Context context, float dip) {
		return ViewUtil.dip2px(context, dip);
	}

	/**
	 * { width, height } of the screen in pixels.
	 */
	public static int[] getScreenSize(Context context) {
		return CommonUtil.getScreenWidthAndHeight(context);
	}

	/**
	 * Whether the network is up. A null context checks through the application.
	 */
	public static boolean checkNetwork(Context context) {
		return NetworkUtils.isNetworkAvailable(context == null ? UIUtils.getContext() : context);
	}

	/**
	 * Spins the icon until stopLoading. A spinning icon started before is stopped first.
	 */
	public static void startLoading(ImageView icon) {
		stopLoading();
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		icon.startAnimation(rotate);
		sLoadingView = icon;
	}

	public static void stopLoading() {
		if (sLoadingView != null) {
			sLoadingView.clearAnimation();
			sLoadingView = null;
		}
	}
}
