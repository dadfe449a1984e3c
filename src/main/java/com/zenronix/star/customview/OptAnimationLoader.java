package com.zenronix.star.customview;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads an animation resource (for AlertAnimationDialog's modal in / out sets).
 */
public class OptAnimationLoader {

	public static Animation loadAnimation(Context context, int id) {
		return AnimationUtils.loadAnimation(context, id);
	}
}
