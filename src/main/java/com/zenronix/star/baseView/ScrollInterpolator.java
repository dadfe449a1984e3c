package com.zenronix.star.baseView;

import android.view.animation.Interpolator;

/**
 * The easing of RefreshListView's header animation: fast at first, slowing to a stop.
 */
final class ScrollInterpolator implements Interpolator {

	ScrollInterpolator(RefreshListView listView) {
	}

	@Override
	public float getInterpolation(float input) {
		float rest = 1.0f - input;
		return 1.0f - rest * rest;
	}
}
