package com.zenronix.star.widget.ptr;

/**
 * How far the content of a PtrFrameLayout is pulled down, and how far it has to be pulled for
 * a release to start a refresh.
 */
public class PtrIndicator {

	private int mCurrentPosY;
	private int mOffsetToRefresh;

	public int getCurrentPosY() {
		return mCurrentPosY;
	}

	void setCurrentPosY(int currentPosY) {
		mCurrentPosY = currentPosY;
	}

	public int getOffsetToRefresh() {
		return mOffsetToRefresh;
	}

	void setOffsetToRefresh(int offsetToRefresh) {
		mOffsetToRefresh = offsetToRefresh;
	}
}
