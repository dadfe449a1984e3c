/*
 * Lays a flat list of days out as rows of seven for a horizontal week header. setData builds the
 * list from greyed leading days, the reachable span and greyed trailing padding, and records where
 * the reachable span sits. onBindViewHolder maps each row and cell back to an index in that list.
 * That same index is what a tap hands to WeekDayViewPager.setCurrentPosition and what
 * setSelectedPosition expects back. FlagHolder calls this adapter's notifyDataSetChanged, so
 * adding or removing a flag redraws every week.
 */
package com.zenronix.star.date.library.weekpager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.date.library.model.CalendarDay;
import com.zenronix.star.date.library.util.DayUtils;
import com.zenronix.star.date.library.weekpager.view.WeekDayViewPager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The weeks of a WeekRecyclerView, one item per week (Sunday to Saturday). Days from the first to
 * the last reachable day can be tapped and turn the linked WeekDayViewPager; the days before and
 * after them are shown greyed. The day shown in the pager is circled, and days that have times
 * (flagged) get a dot.
 */
public class WeekViewAdapter extends RecyclerView.Adapter<WeekViewAdapter.WeekHolder> {

	/**
	 * Indexed by DAY_OF_WEEK minus SUNDAY, so entry 0 is Sunday and the order must stay Sunday to
	 * Saturday.
	 */
	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int COLOR_DISABLED = 0xFFCCCCCC;
	private static final int COLOR_MARK = 0xFFFF6A6A;

	private final Context mContext;
	private final WeekDayViewPager mViewPager;
	/**
	 * An inner instance, so its add and delete calls can redraw this adapter.
	 */
	private final FlagHolder mHolder = new FlagHolder();

	/** The days shown, a whole number of weeks. */
	private final ArrayList<CalendarDay> mShowDays = new ArrayList<CalendarDay>();
	/** Positions in mShowDays of the first and last reachable day. */
	private int mFirstReachable;
	/**
	 * With mFirstReachable at 0 and this at -1, no position counts as reachable before setData
	 * runs.
	 */
	private int mLastReachable = -1;
	/**
	 * -1 matches no position, so nothing is circled until the pager selects a page.
	 */
	private int mSelectedPosition = -1;
	private int mTextNormalColor = 0xFF222222;

	public WeekViewAdapter(Context context, WeekDayViewPager viewPager) {
		mContext = context;
		mViewPager = viewPager;
	}

	public void setTextNormalColor(int color) {
		mTextNormalColor = color;
		notifyDataSetChanged();
	}

	/**
	 * Shows daysBefore (greyed), then the reachable days from reachStart to reachEnd, then greyed
	 * days to the end of the last week. flaggedDays (may be null) get a dot.
	 */
	public void setData(CalendarDay reachStart, CalendarDay reachEnd, ArrayList<CalendarDay> daysBefore,
			ArrayList<CalendarDay> flaggedDays) {
		mShowDays.clear();
		if (daysBefore != null) {
			mShowDays.addAll(daysBefore);
		}
		// The first reachable index equals the number of days before it; with Sunday to Tuesday
		// given, reachable days start at 3.
		mFirstReachable = mShowDays.size();
		mShowDays.addAll(DayUtils.getDaysBetween(reachStart, reachEnd));
		// Continuing the example, ten reachable days take indices 3 to 12, so this is 12 and the
		// list holds 13 days.
		mLastReachable = mShowDays.size() - 1;
		Calendar calendar = Calendar.getInstance();
		if (!mShowDays.isEmpty()) {
			// With an empty list the calendar stays at now, and the padding loop does not run
			// because 0 is a multiple of 7.
			calendar.setTimeInMillis(mShowDays.get(mShowDays.size() - 1).getTime());
		}
		// Adds the days that follow the last one shown until the weeks are whole; 13 days get one
		// more, making two weeks.
		while (mShowDays.size() % 7 != 0) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			mShowDays.add(new CalendarDay(calendar.getTimeInMillis()));
		}
		// Copied into the holder's own list, so later changes to the caller's list do not reach
		// it.
		mHolder.mFlagged.clear();
		if (flaggedDays != null) {
			mHolder.mFlagged.addAll(flaggedDays);
		}
		notifyDataSetChanged();
	}

	public CalendarDay getFirstShowDay() {
		return mShowDays.isEmpty() ? null : mShowDays.get(0);
	}

	/**
	 * The flagged days; adding or removing through it redraws the weeks.
	 */
	public FlagHolder getHolder() {
		return mHolder;
	}

	/**
	 * Circles the day at the given position (counted from the first day shown).
	 */
	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Exact because setData always pads the list to a multiple of 7.
		return mShowDays.size() / 7;
	}

	@Override
	public WeekHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LinearLayout week = new LinearLayout(mContext);
		week.setOrientation(LinearLayout.HORIZONTAL);
		week.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new WeekHolder(week);
	}

	@Override
	public void onBindViewHolder(WeekHolder holder, int position) {
		for (int i = 0; i < 7; i++) {
			// The header index of the cell; week 2, cell 3 is 17.
			final int dayPosition = position * 7 + i;
			CalendarDay day = mShowDays.get(dayPosition);
			boolean reachable = dayPosition >= mFirstReachable && dayPosition <= mLastReachable;
			boolean selected = dayPosition == mSelectedPosition;
			// The label comes from the day's own calendar rather than from i, so it stays right
			// whatever weekday the list starts on.
			holder.mWeekDays[i].setText(WEEK_DAYS[day.calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]);
			holder.mDays[i].setText(String.valueOf(day.day));
			if (selected) {
				GradientDrawable circle = new GradientDrawable();
				circle.setShape(GradientDrawable.OVAL);
				circle.setColor(COLOR_MARK);
				holder.mDays[i].setBackgroundDrawable(circle);
				holder.mDays[i].setTextColor(Color.WHITE);
			} else {
				// Holders are reused, so both branches set the background and the text colour;
				// otherwise a recycled cell could keep an old circle.
				holder.mDays[i].setBackgroundDrawable(null);
				holder.mDays[i].setTextColor(reachable ? mTextNormalColor : COLOR_DISABLED);
			}
			// INVISIBLE rather than GONE keeps the dot's space, so every cell has the same height.
			holder.mFlags[i].setVisibility(mHolder.isFlagged(day) ? View.VISIBLE : View.INVISIBLE);
			if (reachable) {
				holder.mCells[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the header index; the pager subtracts its own offset to find the
						// page.
						mViewPager.setCurrentPosition(dayPosition);
					}
				});
			} else {
				// Cleared because a recycled cell may still carry the listener of a reachable day.
				holder.mCells[i].setOnClickListener(null);
				holder.mCells[i].setClickable(false);
			}
		}
	}

	/**
	 * Converts dp to pixels, truncating the fraction.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}

	/**
	 * The flagged days, matched by date.
	 */
	public class FlagHolder {
		private final ArrayList<CalendarDay> mFlagged = new ArrayList<CalendarDay>();

		public void onAddFlag(CalendarDay calendarDay) {
			// A second flag for the same date is not added, but the weeks are redrawn anyway.
			if (!isFlagged(calendarDay)) {
				mFlagged.add(calendarDay);
			}
			notifyDataSetChanged();
		}

		public void onDeleFlag(CalendarDay calendarDay) {
			// Walks backwards so that removing does not skip the next entry; every entry with that
			// date goes.
			for (int i = mFlagged.size() - 1; i >= 0; i--) {
				if (DayUtils.isSameDay(mFlagged.get(i), calendarDay)) {
					mFlagged.remove(i);
				}
			}
			notifyDataSetChanged();
		}

		boolean isFlagged(CalendarDay calendarDay) {
			for (CalendarDay flagged : mFlagged) {
				if (DayUtils.isSameDay(flagged, calendarDay)) {
					return true;
				}
			}
			return false;
		}
	}

	class WeekHolder extends RecyclerView.ViewHolder {
		final LinearLayout[] mCells = new LinearLayout[7];
		final TextView[] mWeekDays = new TextView[7];
		final TextView[] mDays = new TextView[7];
		final View[] mFlags = new View[7];

		WeekHolder(LinearLayout week) {
			super(week);
			// One square size for the day number, so the selection circle comes out round.
			int daySize = dp(32);
			for (int i = 0; i < 7; i++) {
				LinearLayout cell = new LinearLayout(mContext);
				cell.setOrientation(LinearLayout.VERTICAL);
				cell.setGravity(Gravity.CENTER_HORIZONTAL);
				cell.setPadding(0, dp(6), 0, dp(6));
				// Width 0 with weight 1 splits the row into seven equal columns.
				week.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

				TextView weekDay = new TextView(mContext);
				weekDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				weekDay.setTextColor(COLOR_DISABLED);
				weekDay.setGravity(Gravity.CENTER);
				cell.addView(weekDay);

				TextView dayText = new TextView(mContext);
				dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				dayText.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(daySize, daySize);
				dayParams.topMargin = dp(4);
				cell.addView(dayText, dayParams);

				View flag = new View(mContext);
				GradientDrawable dot = new GradientDrawable();
				dot.setShape(GradientDrawable.OVAL);
				dot.setColor(COLOR_MARK);
				flag.setBackgroundDrawable(dot);
				LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams(dp(5), dp(5));
				flagParams.topMargin = dp(3);
				cell.addView(flag, flagParams);

				mCells[i] = cell;
				mWeekDays[i] = weekDay;
				mDays[i] = dayText;
				mFlags[i] = flag;
			}
		}
	}
}
