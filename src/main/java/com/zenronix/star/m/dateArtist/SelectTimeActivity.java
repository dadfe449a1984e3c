/*
 * Lets the user flag days on a week-header calendar with a day pager, then returns the chosen days
 * to the caller. The incoming "ListData" list is copied into a snapshot, and the "pfdetail" start
 * and end dates go to the pager adapter. The pager adapter reports flag changes through onAddFlag
 * and onDeleFlag, which update the week header and the working list. The title's right button
 * returns the list with result code 1. The back button asks for confirmation only when the list
 * differs from the snapshot.
 */
package com.zenronix.star.m.dateArtist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixvodex.star.results.PerformDetailData;
import com.zenronix.star.R;
import com.zenronix.star.adapter.SimplePagerAdapter;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.date.library.model.CalendarDay;
import com.zenronix.star.date.library.util.DayUtils;
import com.zenronix.star.date.library.weekpager.adapter.WeekViewAdapter;
import com.zenronix.star.date.library.weekpager.view.WeekDayViewPager;
import com.zenronix.star.date.library.weekpager.view.WeekRecyclerView;
import com.zenronix.star.util.DateUtil;

import java.util.ArrayList;

public class SelectTimeActivity extends TitleBaseActivity implements
		WeekDayViewPager.DayScrollListener, SimplePagerAdapter.HandleFlagListener
{
	private Context mContext;
	private static final int OFFSCREEN_PAGE_LIMIT = 1;

	private View mRootView;
	private WeekDayViewPager mViewPagerContent;
	private WeekRecyclerView mWeekRecyclerView;

	private SimplePagerAdapter mPagerAdapter;
	private WeekViewAdapter mWeekViewAdapter;
	/**
	 * Working list that is edited by the flag callbacks, passed to both adapters in setUpData and
	 * returned on completion.
	 */
	private ArrayList<CalendarDay> selectDays = null;
	/**
	 * Snapshot of the incoming list, compared with ArrayList.equals, so element order matters as
	 * well as content.
	 */
	private ArrayList<CalendarDay> comparisonArrayList = new ArrayList<CalendarDay>();
	private PerformDetailData pfdetail;

	@Override
	protected View initView()
	{
		mContext = this;
		mRootView = View.inflate(mContext, R.layout.activity_week_pager, null);
		selectDays = (ArrayList<CalendarDay>) getIntent().getSerializableExtra(
				"ListData");
		// Required: setUpData reads its start and end dates without a null check.
		pfdetail = (PerformDetailData) getIntent().getSerializableExtra(
				"pfdetail");
		// With no incoming list the snapshot stays empty, so leaving without flagging anything
		// needs no confirmation.
		if (null == selectDays)
		{
			selectDays = new ArrayList<CalendarDay>();
		}
		else
		{
			comparisonArrayList.addAll(selectDays);
		}
		mViewPagerContent = (WeekDayViewPager) mRootView
				.findViewById(R.id.view_pager);
		mWeekRecyclerView = (WeekRecyclerView) mRootView
				.findViewById(R.id.header_recycler_view);
		setRightText(getResources().getString(R.string.select_complete));
		// setUpPager must run first because setUpData fills both adapters it creates.
		setUpPager();
		setUpData();
		setRightTextListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i = getIntent();
				// Returned under the same key it arrived with.
				i.putExtra("ListData", selectDays);
				Log.v("selectDays", selectDays.toString());
				setResult(1, i);
				finish();
			}
		});
		return mRootView;
	}

	private void setUpPager()
	{
		mPagerAdapter = new SimplePagerAdapter(getSupportFragmentManager());
		mPagerAdapter.setmHandleFlagListener(this);
		mViewPagerContent.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
		mViewPagerContent.setAdapter(mPagerAdapter);
		// link the week header with the day pager
		mViewPagerContent.setWeekRecyclerView(mWeekRecyclerView);

		// add the DayScrollListener
		mViewPagerContent.setDayScrollListener(this);

		mWeekViewAdapter = new WeekViewAdapter(this, mViewPagerContent);
		mWeekRecyclerView.setAdapter(mWeekViewAdapter);
	}

	private void setUpData()
	{
		CalendarDay starCalendarDay = new CalendarDay(
				pfdetail.getStartDate());
		CalendarDay endCalendarDay = new CalendarDay(pfdetail.getEndDate());
		ArrayList<CalendarDay> reachAbleDays = new ArrayList<CalendarDay>();
		// Only the first and last entries are used, as the selectable range from the next day to
		// DayUtils' end day.
		reachAbleDays.add(new CalendarDay(DayUtils.getNextDay()));
		reachAbleDays.add(new CalendarDay(DayUtils.getEndDay()));
		ArrayList<CalendarDay> days = DayUtils.getFewDaysAgo(DayUtils
				.getNextDay());

		// The normal text colour is set only when getFewDaysAgo returns no days.
		if (days.isEmpty())
			mWeekViewAdapter.setTextNormalColor(getResources().getColor(
					R.color.color_222222));

		mWeekViewAdapter.setData(reachAbleDays.get(0),
				reachAbleDays.get(reachAbleDays.size() - 1), days, selectDays);
		mPagerAdapter.setData(reachAbleDays.get(0),
				reachAbleDays.get(reachAbleDays.size() - 1), selectDays,
				starCalendarDay, endCalendarDay);

		mViewPagerContent
				.setCurrentPosition(DayUtils.calculateDayPosition(
						mWeekViewAdapter.getFirstShowDay(),
						new CalendarDay(DayUtils.getNextStepDay(2))));

		// The pager ends on the position from this later call, measured from the adapter's first
		// shown day.
		mViewPagerContent
				.setCurrentPosition(DayUtils.calculateDayPosition(
						mWeekViewAdapter.getFirstShowDay(),
						new CalendarDay(DayUtils.getNextStepDay(1))));

		getTitleHeaderBar().setLeftOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Order counts here. If the original is [A, B] and A is removed and flagged again,
				// the list becomes [B, A], which is unequal, so the dialog appears.
				if (!selectDays.equals(comparisonArrayList))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SelectTimeActivity.this);
					builder.setMessage(R.string.give_up_choice_msg);
					builder.setTitle(getResources().getString(
							com.zenronix.star.R.string.give_up_choice_title));
					builder.setPositiveButton(getString(R.string.okBtn),
							new android.content.DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									// No setResult is called on this path, so the caller gets the
									// default cancelled result.
									onBackPressed();
									finish();
								}
							});
					builder.setNegativeButton(getString(R.string.cancel),
							new android.content.DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
				else
				{
					onBackPressed();
					finish();
				}
			}
		});
	}

	/**
	 * This is about the ViewPager listener
	 * 
	 * @param position
	 * @param positionOffset
	 * @param positionOffsetPixels
	 */
	@Override
	public void onDayPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{
		// The title follows the scroll and shows the year and month of the pager adapter's day at
		// that position.
		setHeaderTitle(DateUtil.getStringByFormat(mPagerAdapter.getDatas()
				.get(position).getTime(), DateUtil.dateFormatYM));
	}

	@Override
	public void onDayPageSelected(int position)
	{

	}

	@Override
	public void onDayPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onAddFlag(CalendarDay calendarDay)
	{
		// The week header is updated before the list.
		mWeekViewAdapter.getHolder().onAddFlag(calendarDay);
		if (null == selectDays)
		{
			selectDays = new ArrayList<CalendarDay>();
		}
		// An entry with the same month and day is removed before the new one is appended, so
		// flagging a day again moves it to the end. Years are not compared.
		if (!selectDays.isEmpty())
			for (int i = 0; i < selectDays.size(); i++)
			{
				CalendarDay selectCalendarDays = selectDays.get(i);
				if (selectCalendarDays.month == calendarDay.month)
					if (selectCalendarDays.day == calendarDay.day)
						selectDays.remove(selectCalendarDays);
			}
		selectDays.add(calendarDay);
	}

	@Override
	public void onDeleFlag(CalendarDay calendarDay)
	{
		mWeekViewAdapter.getHolder().onDeleFlag(calendarDay);
		if (null != selectDays && !selectDays.isEmpty())
			for (int i = 0; i < selectDays.size(); i++)
			{
				CalendarDay selectCalendarDays = selectDays.get(i);
				// Matching uses only month and day, as in onAddFlag.
				if (selectCalendarDays.month == calendarDay.month)
					if (selectCalendarDays.day == calendarDay.day)
						selectDays.remove(selectCalendarDays);
			}
	}
}
