/*
 * Supplies the week pager with one SimpleFragment per day and copies any saved start and end times
 * onto that day before building it. mDays, mExistDays, mSeletStartDay and mSeletEndDay are
 * inherited from WeekPagerAdapter; this class matches days and passes the listener on.
 * setmHandleFlagListener must be called before pages are created, or those fragments receive a
 * null listener.
 */
package com.zenronix.star.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenronix.star.date.library.model.CalendarDay;
import com.zenronix.star.date.library.weekpager.adapter.WeekPagerAdapter;
import com.zenronix.star.fragment.SimpleFragment;

public class SimplePagerAdapter extends WeekPagerAdapter {

    public HandleFlagListener mHandleFlagListener ;
    
    public void  setmHandleFlagListener (HandleFlagListener mHandleFlagListener){
    	this.mHandleFlagListener = mHandleFlagListener ;
    }
    public SimplePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected Fragment createFragmentPager(int position) {
       CalendarDay calendarDay = mDays.get(position);
       // Days match on month and day only, so the same date in another year also matches. The
       // first match's times are written into the CalendarDay from mDays itself, and the loop
       // stops.
       for(CalendarDay mCalendarDay : mExistDays){
    	   if(mCalendarDay.month == calendarDay.month && mCalendarDay.day == calendarDay.day ){
    		   calendarDay.setStarTime(mCalendarDay.getStarTime());
    		   calendarDay.setEndTime(mCalendarDay.getEndTime());
    		   break ;
    	   }
       }
        return SimpleFragment.newInstance(calendarDay,mSeletStartDay,mSeletEndDay,mHandleFlagListener);
    }
    
    
    /** 
     * 处理日历添加 删除时间
     */
    public interface HandleFlagListener{
    	void onAddFlag(CalendarDay calendarDay);
    	void onDeleFlag(CalendarDay calendarDay);
    }
}
