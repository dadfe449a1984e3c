package com.zenronix.star.date.library.weekpager.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The week header above a WeekDayViewPager: weeks side by side, scrolled one week at a time.
 */
public class WeekRecyclerView extends RecyclerView {

	public WeekRecyclerView(Context context) {
		this(context, null);
	}

	public WeekRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		new PagerSnapHelper().attachToRecyclerView(this);
	}
}
