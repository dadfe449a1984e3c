/*
 * Stand-in for the floating action button library com.ixlevex.floatingactionbutton (its R class is
 * in the app's sources): an image button that slides out of sight below its place on hide(true)
 * and back on hide(false).
 */
package com.ixlevex.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

	private static final int SLIDE_MILLIS = 200;

	private boolean hidden;

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hide(boolean hide) {
		if (hidden == hide) {
			return;
		}
		hidden = hide;
		int offset = 0;
		if (hide) {
			offset = getHeight();
			if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				offset += ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
			}
		}
		animate().translationY(offset).setDuration(SLIDE_MILLIS);
	}
}
