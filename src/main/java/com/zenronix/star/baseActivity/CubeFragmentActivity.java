package com.zenronix.star.baseActivity;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenronix.star.R;

/**
 * The activity type that hosts CubeFragments: a fragment asks for its host through
 * CubeFragment.getContext and gets it as this type. It also gives the simple screens of both
 * base activities their frame: a title bar place over a content place.
 */
public abstract class CubeFragmentActivity extends FragmentActivity {

	/**
	 * Makes the frame (title place ab_title_container over content place ab_content_container)
	 * this screen's content, unless it is already.
	 */
	protected void ensureAbFrame() {
		if (findViewById(R.id.ab_content_container) == null) {
			setContentView(R.layout.base_ab_content_frame);
		}
	}

	/**
	 * Puts the title bar with a back button (btnBack), a title (main_title) and a right text
	 * (main_right_title) in the frame's title place.
	 */
	protected void showThreeButtonTitle() {
		ensureAbFrame();
		ViewGroup titleContainer = (ViewGroup) findViewById(R.id.ab_title_container);
		titleContainer.removeAllViews();
		LayoutInflater.from(this).inflate(R.layout.base_three_button_title, titleContainer, true);
	}
}
