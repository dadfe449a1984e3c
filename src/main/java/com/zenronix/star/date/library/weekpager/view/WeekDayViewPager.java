package com.zenronix.star.date.library.weekpager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.zenronix.star.date.library.model.CalendarDay;
import com.zenronix.star.date.library.util.DayUtils;
import com.zenronix.star.date.library.weekpager.adapter.WeekPagerAdapter;
import com.zenronix.star.date.library.weekpager.adapter.WeekViewAdapter;

import java.util.ArrayList;

/**
 * Pager of days, linked to a WeekRecyclerView header: the header marks the day shown here, and a
 * tap on a day in the header turns to its page. Positions given to setCurrentPosition count from
 * the first day shown in the header.
 */
public class WeekDayViewPager extends ViewPager {

	public interface DayScrollListener {
		void onDayPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onDayPageSelected(int position);

		void onDayPageScrollStateChanged(int state);
	}

	private WeekRecyclerView mWeekRecyclerView;
	private DayScrollListener mDayScrollListener;

	public WeekDayViewPager(Context context) {
		this(context, null);
	}

	public WeekDayViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mDayScrollListener != null) {
					mDayScrollListener.onDayPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				WeekViewAdapter weekAdapter = getWeekAdapter();
				if (weekAdapter != null) {
					int headerPosition = position + headerOffset();
					weekAdapter.setSelectedPosition(headerPosition);
					mWeekRecyclerView.scrollToPosition(headerPosition / 7);
				}
				if (mDayScrollListener != null) {
					mDayScrollListener.onDayPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mDayScrollListener != null) {
					mDayScrollListener.onDayPageScrollStateChanged(state);
				}
			}
		});
	}

	public void setWeekRecyclerView(WeekRecyclerView weekRecyclerView) {
		mWeekRecyclerView = weekRecyclerView;
	}

	public void setDayScrollListener(DayScrollListener dayScrollListener) {
		mDayScrollListener = dayScrollListener;
	}

	/**
	 * Turns to the day at the given position of the week header. Days of the header that have no
	 * page are ignored.
	 */
	public void setCurrentPosition(int position) {
		int item = position - headerOffset();
		if (getAdapter() != null && item >= 0 && item < getAdapter().getCount()) {
			setCurrentItem(item, false);
		}
	}

	/**
	 * How many header days come before the first page.
	 */
	private int headerOffset() {
		WeekViewAdapter weekAdapter = getWeekAdapter();
		if (weekAdapter == null || weekAdapter.getFirstShowDay() == null
				|| !(getAdapter() instanceof WeekPagerAdapter)) {
			return 0;
		}
		ArrayList<CalendarDay> days = ((WeekPagerAdapter) getAdapter()).getDatas();
		if (days.isEmpty()) {
			return 0;
		}
		return DayUtils.calculateDayPosition(weekAdapter.getFirstShowDay(), days.get(0));
	}

	private WeekViewAdapter getWeekAdapter() {
		if (mWeekRecyclerView != null && mWeekRecyclerView.getAdapter() instanceof WeekViewAdapter) {
			return (WeekViewAdapter) mWeekRecyclerView.getAdapter();
		}
		return null;
	}
}
