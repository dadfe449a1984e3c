/*
 * A touch index drawn as 27 equal rows, A to Z and "#". onTouchEvent maps the finger's height to a
 * row and tells the listener its letter whenever the row changes. mChosen holds that row, and
 * onDraw draws it black and the rest gray. Lifting or cancelling the touch clears it, so touching
 * the same letter again reports it again.
 */
package com.zenronix.star.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical index of the letters A to Z and "#". Touching or sliding over it tells the listener
 * the letter under the finger, once each time the letter changes.
 */
public class MySideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SideBarListener mListener;
	/**
	 * Row last reported and drawn highlighted; -1 while no finger is down.
	 */
	private int mChosen = -1;

	public MySideBar(Context context) {
		super(context);
		init();
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Scaled density, so the letters follow the user's font size setting.
		mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(SideBarListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellHeight = (float) getHeight() / LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChosen ? Color.BLACK : Color.GRAY);
			// The baseline sits three quarters down each row: with a height of 540 each row is 20
			// px, and "A" is drawn at 15.
			canvas.drawText(LETTERS[i], x, cellHeight * i + cellHeight * 0.75f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Row from height: y = 250 in a 540 px view gives 250 / 540 * 27 = 12.5, truncated to 12,
		// "M".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChosen = -1;
			invalidate();
			break;
		default:
			// Rows out of range are skipped, and staying on the same row does not report it twice.
			if (index >= 0 && index < LETTERS.length && index != mChosen) {
				mChosen = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		// Returning true keeps the move and up events coming to this view.
		return true;
	}
}
