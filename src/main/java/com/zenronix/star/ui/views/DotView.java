/*
 * Draws the dots for a PagerIndicator. setNum sets the count, moves the selection back to the
 * first dot, and asks for new layout and drawing. setSelected only redraws. onMeasure and onDraw
 * use the same row-width formula, so the two must change together.
 */
package com.zenronix.star.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenronix.star.R;
import com.zenronix.star.ui.banner.PagerIndicator;

/**
 * A row of dots, one per page; the selected one is drawn in the selected colour.
 */
public class DotView extends View implements PagerIndicator {
	private int mTotal;
	private int mCurrentIndex;
	private final float mRadius;
	private final float mSpace;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mNormalColor;
	private final int mSelectedColor;

	public DotView(Context context) {
		this(context, null);
	}

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Sizes are in dp, so at density 2 the radius is 6 px and the gap is 12 px.
		mRadius = 3 * density;
		mSpace = 6 * density;
		mNormalColor = getResources().getColor(R.color.widget_dot_normal);
		mSelectedColor = getResources().getColor(R.color.widget_dot_selected);
	}

	@Override
	public void setNum(int num) {
		mTotal = num;
		mCurrentIndex = 0;
		requestLayout();
		invalidate();
	}

	@Override
	public void setSelected(int selectedIndex) {
		mCurrentIndex = selectedIndex;
		invalidate();
	}

	@Override
	public int getTotal() {
		return mTotal;
	}

	@Override
	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Four dots at density 2 give 4·12 + 3·12 = 84 px plus padding. With no dots, Math.max
		// keeps the gap count at zero, so the width is just the padding.
		int width = (int) (mTotal * 2 * mRadius + Math.max(0, mTotal - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The row is centred in the view.
		float rowWidth = mTotal * 2 * mRadius + Math.max(0, mTotal - 1) * mSpace;
		// This is the first dot's centre: a 100 px view with an 84 px row starts at 8 + 6 = 14.
		float x = (getWidth() - rowWidth) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mTotal; i++) {
			// An index outside 0..mTotal-1 leaves every dot in the normal colour.
			mPaint.setColor(i == mCurrentIndex ? mSelectedColor : mNormalColor);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += 2 * mRadius + mSpace;
		}
	}
}
