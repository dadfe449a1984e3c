/*
 * Keeps progress clamped into 0..max and redraws on every change. onDraw fills a rounded rectangle
 * from the left whose width is the track width scaled by progress over max, then strokes the full
 * track outline on top.
 */
package com.zenronix.star.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenronix.star.R;

/**
 * A flat rounded bar: the track (path) is outlined in the border colour and filled from the left
 * in the path colour up to progress / max.
 */
public class HorizontalProgressBar extends View {
	private int mMax = 100;
	private int mProgress;
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public HorizontalProgressBar(Context context) {
		this(context, null);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPathPaint.setStyle(Paint.Style.FILL);
		mPathPaint.setColor(getResources().getColor(R.color.widget_text_accent));
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		mBorderPaint.setColor(getResources().getColor(R.color.widget_line));
	}

	public void setMax(int max) {
		mMax = max;
		// The current progress is re-clamped against the new maximum: progress 80 becomes 50 when
		// max drops to 50.
		setProgress(mProgress);
	}

	public void setProgress(int progress) {
		// A max of 0 or less leaves progress at 0.
		mProgress = Math.max(0, Math.min(progress, mMax));
		invalidate();
	}

	public void setPathColor(int color) {
		mPathPaint.setColor(color);
		invalidate();
	}

	public void setPathBorderColor(int color) {
		mBorderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by half the stroke keeps the outline fully inside the padded area. A radius of
		// half the height gives the bar round ends.
		float inset = mBorderPaint.getStrokeWidth() / 2;
		float left = getPaddingLeft() + inset;
		float top = getPaddingTop() + inset;
		float right = getWidth() - getPaddingRight() - inset;
		float bottom = getHeight() - getPaddingBottom() - inset;
		float radius = (bottom - top) / 2;
		if (mMax > 0 && mProgress > 0) {
			// A 200px track at progress 25 of 100 fills 50px. Nothing is filled when max or
			// progress is 0, so this never divides by zero.
			mRect.set(left, top, left + (right - left) * mProgress / mMax, bottom);
			canvas.drawRoundRect(mRect, radius, radius, mPathPaint);
		}
		// The outline is drawn last so the fill never covers it.
		mRect.set(left, top, right, bottom);
		canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
	}
}
