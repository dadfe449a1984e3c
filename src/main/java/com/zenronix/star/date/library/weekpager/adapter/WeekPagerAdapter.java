package com.zenronix.star.date.library.weekpager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenronix.star.date.library.model.CalendarDay;
import com.zenronix.star.date.library.util.DayUtils;

import java.util.ArrayList;

/**
 * Pages of a WeekDayViewPager: one page per day, from the first to the last reachable day. The
 * subclass makes the page of each day.
 */
public abstract class WeekPagerAdapter extends FragmentStatePagerAdapter {

	/** One entry per page. */
	protected ArrayList<CalendarDay> mDays = new ArrayList<CalendarDay>();
	/** Days that already have times (the earlier choice). */
	protected ArrayList<CalendarDay> mExistDays = new ArrayList<CalendarDay>();
	/** Start and end (with their times of day) of the span the times may be chosen in. */
	protected CalendarDay mSeletStartDay;
	protected CalendarDay mSeletEndDay;

	public WeekPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Makes a page for each day from reachStart to reachEnd. existDays may be null.
	 */
	public void setData(CalendarDay reachStart, CalendarDay reachEnd, ArrayList<CalendarDay> existDays,
			CalendarDay seletStartDay, CalendarDay seletEndDay) {
		mDays = DayUtils.getDaysBetween(reachStart, reachEnd);
		mExistDays = existDays != null ? existDays : new ArrayList<CalendarDay>();
		mSeletStartDay = seletStartDay;
		mSeletEndDay = seletEndDay;
		notifyDataSetChanged();
	}

	public ArrayList<CalendarDay> getDatas() {
		return mDays;
	}

	protected abstract Fragment createFragmentPager(int position);

	@Override
	public Fragment getItem(int position) {
		return createFragmentPager(position);
	}

	@Override
	public int getCount() {
		return mDays.size();
	}
}
