/*
 * Shows a paged calendar of weeks and days in which the user marks dates, starting from the list
 * passed in the ListData extra. The day pager and the week header recycler view are linked, and
 * the pager reports page changes and date selections back through the two listener interfaces.
 * Marked dates are held in two places: the static WeekHeaderAdapter.checkedDates read by the
 * header, and the activity's own selectedDates. The left and right title actions are handled by
 * TimeLeftClickListener and TimeBackListener.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zenronix.star.R;
import com.zenronix.star.adapter.WeekDayPagerAdapter;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.date.library.model.DateHelper;
import com.zenronix.star.date.library.util.CalendarUtils;
import com.zenronix.star.date.library.weekpager.adapter.WeekHeaderAdapter;
import com.zenronix.star.date.library.weekpager.view.WeekDayViewPager;
import com.zenronix.star.date.library.weekpager.view.WeekRecyclerView;
import com.zenronix.star.util.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;

public class SelectTimeActivity extends BaseActivity implements
		WeekDayPagerAdapter.OnPositionSelectedListener, WeekDayViewPager.DayScrollListener {

	private View rootView;
	private Context mContext;
	private WeekDayViewPager dayViewPager;
	private WeekDayPagerAdapter pagerAdapter;
	private WeekHeaderAdapter weekAdapter;
	private WeekRecyclerView headerRecyclerView;

	@Override
	protected final View createContentView() {

		mContext = this;
		rootView = View.inflate(mContext, R.layout.activity_week_pager, null);

		// A missing extra starts an empty selection. Otherwise the incoming dates are also copied
		// into initialDates, which already exists because field initializers run at construction.
		selectedDates = (ArrayList<DateHelper>) getIntent()
				.getSerializableExtra("ListData");
		if (selectedDates == null)
			selectedDates = new ArrayList<DateHelper>();
		else
			initialDates.addAll(selectedDates);

		this.dayViewPager = (WeekDayViewPager) rootView
				.findViewById(R.id.view_pager);
		headerRecyclerView = (WeekRecyclerView) rootView
				.findViewById(R.id.header_recycler_view);

		setRightText(this.getResources().getString(R.string.select_complete));
		FragmentManager mFragmentManager = getSupportFragmentManager();
		pagerAdapter = new WeekDayPagerAdapter(mFragmentManager);
		pagerAdapter.setListener(this);

		dayViewPager.setOffscreenPageLimit(1);
		dayViewPager.setAdapter(pagerAdapter);
		dayViewPager.setWeekRecyclerView(headerRecyclerView);
		dayViewPager.setDayScrollListener(this);

		weekAdapter = new WeekHeaderAdapter(this, dayViewPager);
		headerRecyclerView.setAdapter(weekAdapter);

		// The range runs from CalendarUtils.getCalendar(1) to the current time plus three weeks.
		// From a Monday, the end is the Monday three weeks later at the same time of day.
		ArrayList<DateHelper> dateList = new ArrayList<DateHelper>();
		DateHelper startDate = new DateHelper(CalendarUtils.getCalendar(1));
		dateList.add(startDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(calendar.getTime());
		calendar.add(Calendar.WEEK_OF_YEAR, 3);

		DateHelper endDate = new DateHelper(calendar);
		dateList.add(endDate);

		ArrayList<DateHelper> daysList = CalendarUtils
				.getDayList(CalendarUtils.getCalendar(1));

		// An empty day list switches the header's empty-text colour.
		if (daysList.isEmpty()) {
			weekAdapter.emptyTextColor = this.getResources().getColor(
					R.color.color_222222);
		}

		// checkedDates is static, so it is cleared before being refilled. Otherwise marks from an
		// earlier opening of this screen would remain.
		if (selectedDates != null) {
			WeekHeaderAdapter.checkedDates.clear();
			WeekHeaderAdapter.checkedDates.addAll(selectedDates);
		}
		weekAdapter.startDate = dateList.get(0);
		weekAdapter.endDate = dateList.get(dateList.size() - 1);
		weekAdapter.centerDate = CalendarUtils.getCenterDate(weekAdapter.startDate);
		if (daysList != null) {
			weekAdapter.dayList.clear();
			weekAdapter.dayList.addAll(daysList);
		}
		weekAdapter.notifyDataSetChanged();
		pagerAdapter.setData(dateList.get(0), dateList.get(dateList.size() - 1),
				selectedDates);

		// The pager is positioned twice relative to the header's center date. The second call,
		// using getCalendar(1), sets the page it ends on.
		dayViewPager.setCurrentPosition(CalendarUtils.getPosition(
				weekAdapter.centerDate,
				new DateHelper(CalendarUtils.getCalendar(2))));
		dayViewPager.setCurrentPosition(CalendarUtils.getPosition(
				weekAdapter.centerDate,
				new DateHelper(CalendarUtils.getCalendar(1))));

		titleBar.setLeftOnClickListener(new TimeLeftClickListener(this));
		setRightOnClickListener(new TimeBackListener(this));
		return rootView;
	}

	@Override
	public final void onPositionSelected(int position) {
		// The title shows the date of the selected page, formatted with DAY_FORMAT.
		setTitleText(DateUtils2.format(((DateHelper) pagerAdapter.getDates().get(position)).getTime(),
				DateUtils2.DAY_FORMAT));
	}

	ArrayList<DateHelper> selectedDates = null;

	@Override
	public final void onDateSelected(DateHelper date) {
		// The header's static set is updated first and its host listener is told the data changed.
		// Entries in selectedDates with the same day field are then dropped before the new date is
		// appended, so reselecting a day replaces the earlier entry.
		WeekHeaderAdapter.checkedDates.add(date);
		weekAdapter.host.listener.onDataChanged();
		if (selectedDates == null) {
			selectedDates = new ArrayList<DateHelper>();
		}
		if (!selectedDates.isEmpty()) {
			DateHelper selected;
			for (int i = 0; i < selectedDates.size(); i++) {
				selected = selectedDates.get(i);
				if (selected.day == date.day) {
					selectedDates.remove(selected);
				}
			}
		}
		selectedDates.add(date);
	}

	ArrayList<DateHelper> initialDates = new ArrayList<DateHelper>();

	@Override
	public final void onDateUnselected(DateHelper date) {
		DateHelper removed = null;
		// Scans every checked date and keeps the last one whose getTime() matches the unselected
		// date under ==. That date is removed and the header is notified. selectedDates then loses
		// entries with the same day field, and the method stops early if selectedDates is null or
		// empty.
		for (DateHelper checked : WeekHeaderAdapter.checkedDates) {
			if (checked.getTime() == date.getTime()) {
				removed = checked;
			}
		}
		if (removed != null) {
			WeekHeaderAdapter.checkedDates.remove(removed);
		}
		weekAdapter.host.listener.onDataChanged();
		DateHelper selected;
		if (selectedDates == null || selectedDates.isEmpty())
			return;
		for (int i = 0; i < selectedDates.size(); i++) {
			selected = selectedDates.get(i);
			if (selected.day == date.day) {
				selectedDates.remove(selected);
			}
		}
	}

}
