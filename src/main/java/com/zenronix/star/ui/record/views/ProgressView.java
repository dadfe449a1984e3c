package com.zenronix.star.ui.record.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.camera.a.a_2;

/**
 * The recorder's progress bar: the recorded length of the record data against the longest
 * recording, filled from the left; a mark shows the shortest length (3 s) that may be kept.
 */
public class ProgressView extends View {

	private static final int MIN_DURATION = 3000;

	private final Paint mProgressPaint = new Paint();
	private final Paint mMarkPaint = new Paint();
	private int mMaxDuration = 1;
	private a_2 mData;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressPaint.setColor(0xffff6600);
		mMarkPaint.setColor(Color.WHITE);
	}

	/** The longest recording in milliseconds. */
	public void setMaxDuration(int maxDuration) {
		mMaxDuration = Math.max(1, maxDuration);
		invalidate();
	}

	/** The record data whose length is shown. */
	public void setData(a_2 data) {
		mData = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int duration = mData == null ? 0 : mData.d();
		float filled = Math.min(1f, duration / (float) mMaxDuration) * width;
		canvas.drawRect(0, 0, filled, height, mProgressPaint);
		float mark = Math.min(1f, MIN_DURATION / (float) mMaxDuration) * width;
		canvas.drawRect(mark, 0, mark + 2, height, mMarkPaint);
	}
}
