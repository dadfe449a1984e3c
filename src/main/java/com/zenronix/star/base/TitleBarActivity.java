package com.zenronix.star.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenronix.star.R;
import com.zenronix.star.util.DensityUtils;

/**
 * An older screen under the shared title bar: back on the left, share on the right (shareTopic),
 * the subclass's createContentView below. When isSwipeBackEnabled, a swipe to the right that
 * starts at the left edge closes the screen.
 */
public abstract class TitleBarActivity extends BaseActivity {

	protected TitleHeaderBar titleHeaderBar;

	private GestureDetector swipeBackDetector;

	protected abstract View createContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_titlebase_activtiy);
		titleHeaderBar = (TitleHeaderBar) findViewById(R.id.cube_mints_content_frame_title_header);
		titleHeaderBar.getLeftImageView().setVisibility(View.VISIBLE);
		titleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleHeaderBar.getShareImageView().setVisibility(View.VISIBLE);
		titleHeaderBar.setShareOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTopic();
			}
		});
		LinearLayout content = (LinearLayout) findViewById(R.id.cube_mints_content_frame_content);
		content.addView(createContentView(), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (isSwipeBackEnabled()) {
			final int edge = DensityUtils.dip2px(this, 24);
			swipeBackDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					if (e1 != null && e1.getX() <= edge && velocityX > 0
							&& Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
						finish();
						return true;
					}
					return false;
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeBackDetector != null && swipeBackDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	protected boolean isSwipeBackEnabled() {
		return false;
	}

	/**
	 * The title bar's share button; subclasses share what they show.
	 */
	protected void shareTopic() {
	}
}
