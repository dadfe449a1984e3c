/*
 * Lets the user pick a start and end time for one day, in half-hour steps from the hour of
 * mStarDay to the hour of mEndDay. onCreate reads the days from the arguments, onViewCreated shows
 * the day's stored times, and a tap on a time field builds the hour and minute lists and opens a
 * CustomTimePicker. Its callback writes an in-order pair into mCalendarDay and calls onAddFlag. An
 * out-of-order pick, or a date tap with both times set, clears the day's times and calls
 * onDeleFlag. onResume shows or hides the page body by comparing the day with both bounds.
 */
package com.zenronix.star.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.adapter.SimplePagerAdapter;
import com.zenronix.star.bean.CustomTimePickerBean;
import com.zenronix.star.bean.HourWithMinute;
import com.zenronix.star.customview.picker.CustomTimePicker;
import com.zenronix.star.date.library.model.CalendarDay;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 单日的开始/结束时间选择页面
 */
public class SimpleFragment extends Fragment implements View.OnClickListener{

    /**
     * The start and end picks as last chosen on this page. They start from the day's stored times
     * but can differ from them: a rejected pair clears the day's times while hourWithMinute1 keeps
     * the new start.
     */
    private HourWithMinute hourWithMinute1;
    private HourWithMinute hourWithMinute2;
    /**
     * Bounds of the whole selection: their hours limit the picker's hour list, and together with
     * mEndDay they decide in onResume whether this page's body is shown.
     */
    private CalendarDay mStarDay;
    /**
     * Gets onAddFlag when a valid pair is saved into mCalendarDay and onDeleFlag when the day's
     * times are cleared; every call checks it for null, so a page with no listener just edits the
     * day.
     */
    private SimplePagerAdapter.HandleFlagListener mHandleFlagListener;

    private TextView currentTime;
    private TextView starTime;
    private TextView endTime;
    /**
     * The day this page edits; its start and end times are the saved result and are only ever set
     * or cleared together, and set only after the pair passes the order check.
     */
    private CalendarDay mCalendarDay;
    /**
     * Container of the page's content, hidden in onResume for days the range check rejects.
     */
    private LinearLayout mRoot;

    private CalendarDay mEndDay;
    /**
     * The days go into the arguments, so a page the system makes again (after a rotation) has them
     * too; onCreate reads them back. mCalendarDay, mStarDay and mEndDay must be non-null:
     * onViewCreated, onClick and onResume read them without checks.
     */
    public static SimpleFragment newInstance(CalendarDay calendarDay,CalendarDay starDay,CalendarDay endDay,SimplePagerAdapter.HandleFlagListener handleFlagListener) {
        SimpleFragment simpleFragment = new SimpleFragment();
        Bundle args = new Bundle();
        args.putSerializable("calendarDay", calendarDay);
        args.putSerializable("starDay", starDay);
        args.putSerializable("endDay", endDay);
        simpleFragment.setArguments(args);
        simpleFragment.mHandleFlagListener = handleFlagListener;
        return simpleFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCalendarDay = (CalendarDay) getArguments().getSerializable("calendarDay");
        mStarDay = (CalendarDay) getArguments().getSerializable("starDay");
        mEndDay = (CalendarDay) getArguments().getSerializable("endDay");
        // A page made again has no listener of its own: the screen that hosts it is the listener.
        if (mHandleFlagListener == null && getActivity() instanceof SimplePagerAdapter.HandleFlagListener) {
            mHandleFlagListener = (SimplePagerAdapter.HandleFlagListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       return inflater.inflate(R.layout.select_time_list_item, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentTime = (TextView) view.findViewById(R.id.currentTime);
        starTime = (TextView)view.findViewById(R.id.starTime);
        endTime = (TextView)view.findViewById(R.id.endTime);
        mRoot = (LinearLayout)view.findViewById(R.id.mRoot);

        currentTime.setText(DateUtil.getStringByFormat(mCalendarDay.getTime(), DateUtil.dateFormatM));
        // The fields start from the day's stored times, so a rebuilt view shows what was saved and
        // later picks are checked against it.
        hourWithMinute1 = mCalendarDay.getStarTime();
        hourWithMinute2 = mCalendarDay.getEndTime();
        if (hourWithMinute1!=null){
            starTime.setText(DateUtil.fillZero(hourWithMinute1.getHour())+":"+DateUtil.fillZero(hourWithMinute1.getMinute()));
            starTime.setTextColor(getResources().getColor(R.color.color_222222));
        }
        // Tests the stored end time, which hourWithMinute2 was just read from; with an end time
        // the date label gets the delete icon and centered text, marking the day as set.
        if (mCalendarDay.getEndTime()!=null){
            endTime.setText(DateUtil.fillZero(hourWithMinute2.getHour())+":"+DateUtil.fillZero(hourWithMinute2.getMinute()));
            endTime.setTextColor(getResources().getColor(R.color.color_222222));
            currentTime.setGravity(Gravity.CENTER);
            Drawable meDrawable= getResources().getDrawable(R.drawable.dele);
            // Bounds are square at three quarters of the icon's height, in integer math: a 32 px
            // tall icon gives 24 by 24.
            meDrawable.setBounds(0, 0, meDrawable.getIntrinsicHeight()*3/4, meDrawable.getIntrinsicHeight()*3/4);
            currentTime.setCompoundDrawables(meDrawable,null,null,null);
        }
        // The date label is also clickable; its tap clears a complete pair (see onClick).
        starTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        currentTime.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Both time fields share one picker; the callback keeps the tapped view v to know which
        // field to fill.
        switch (v.getId()){
            case R.id.starTime:
            case R.id.endTime:
                //设置小时块
                ArrayList<CustomTimePickerBean> data = new ArrayList<>();
                // One bean per whole hour from the start day's hour to the end day's hour,
                // inclusive: 09:30 to 18:00 gives 10 beans, hours 09 to 18. If the end hour is
                // before the start hour the list is empty.
                for (int i = mStarDay.calendar.get(Calendar.HOUR_OF_DAY);i<=mEndDay.calendar.get(Calendar.HOUR_OF_DAY);i++){
                    CustomTimePickerBean bean = new CustomTimePickerBean();
                    bean.setHours(DateUtil.fillZero(i));

                    //设置分钟块
                    ArrayList<String> minutes = new ArrayList<>();
                    // Only the two boundary hours get a partial minute list; every hour between
                    // offers 00 and 30. Example: start 09:30 gives 09 → [30]; end 18:00 gives 18 →
                    // [00]; end 18:30 gives 18 → [00, 30]. When start and end share an hour, only
                    // minutes inside both bounds are offered, e.g. 09:00 to 09:30 gives [00, 30].
                    if (i==mStarDay.calendar.get(Calendar.HOUR_OF_DAY)||i==mEndDay.calendar.get(Calendar.HOUR_OF_DAY)){
                        // Only these start-hour branches fill the list when start and end fall in
                        // the same hour. A start minute other than 30, such as 15, still offers
                        // 00.
                        if (i==mStarDay.calendar.get(Calendar.HOUR_OF_DAY)&&mStarDay.calendar.get(Calendar.MINUTE)==30){
                            minutes.add(DateUtil.fillZero(30));
                        }else if (i==mStarDay.calendar.get(Calendar.HOUR_OF_DAY)&&mStarDay.calendar.get(Calendar.MINUTE)!=30){
                            minutes.add(DateUtil.fillZero(0));
                            if (i!=mEndDay.calendar.get(Calendar.HOUR_OF_DAY)||mEndDay.calendar.get(Calendar.MINUTE)==30)
                                minutes.add(DateUtil.fillZero(30));
                        }
                        // End-hour branches, skipped when the end hour is also the start hour, so
                        // minutes are not added twice.
                        if (i!=mStarDay.calendar.get(Calendar.HOUR_OF_DAY)&&i==mEndDay.calendar.get(Calendar.HOUR_OF_DAY)&&mEndDay.calendar.get(Calendar.MINUTE)==30){
                            minutes.add(DateUtil.fillZero(0));
                            minutes.add(DateUtil.fillZero(30));
                        }else if (i!=mStarDay.calendar.get(Calendar.HOUR_OF_DAY)&&i==mEndDay.calendar.get(Calendar.HOUR_OF_DAY)&&mEndDay.calendar.get(Calendar.MINUTE)!=30){
                            minutes.add(DateUtil.fillZero(0));
                        }
                    }else{
                        minutes.add(DateUtil.fillZero(0));
                        minutes.add(DateUtil.fillZero(30));
                    }
                    bean.setMinutes(minutes);
                    data.add(bean);
                }
                // The picker gets the hour list built above; the callback runs later, after the
                // user chooses.
                CustomTimePicker cPicker = new CustomTimePicker(getActivity(), data);
                cPicker.setTopLineVisible(true);
                cPicker.setOnPickListener(new CustomTimePicker.OnPickCheckListener() {
                    @Override
                    public void onPicked(String hour, String minute) {
                        // hour and minute are parsed with parseInt below, so "09" and "30" become
                        // 9 and 30.
                        TextView selectView = (TextView) v;
                        selectView.setText(hour+":"+minute);
                        selectView.setTextColor(getResources().getColor(R.color.color_222222));
                        switch (v.getId()){
                            case R.id.starTime:
                                //获取开始时间
                                hourWithMinute1 = new HourWithMinute();
                                hourWithMinute1.setHour(Integer.parseInt(hour));
                                hourWithMinute1.setMinute(Integer.parseInt(minute));

                                HourWithMinute hourWithMinuteX1 = hourWithMinute1;
                                HourWithMinute hourWithMinuteX2;
                                //判断开始时间是否大于结束时间
                                if (hourWithMinute2!=null && DateUtil.comparativeSizeDay(hourWithMinuteX1,hourWithMinute2)){
                                    //重置结束时间
                                    ToastUtils.showToast("结束时间必须大于开始时间.");
                                    // When the helper returns true for the new start and the
                                    // current end, the end pick and the day's stored pair are
                                    // thrown away, but the new start stays in hourWithMinute1 and
                                    // on screen.
                                    endTime.setText(getResources().getString(R.string.select_end_time));
                                    endTime.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                                    currentTime.setCompoundDrawables(null,null,null,null);
                                    currentTime.setGravity(Gravity.CENTER_VERTICAL);

                                    // With hourWithMinute2 null the save check below is skipped,
                                    // so the day stays unflagged until a new end is picked.
                                    hourWithMinute2 = null;
                                    mCalendarDay.setStarTime(null);
                                    mCalendarDay.setEndTime(null);
                                    //标记取消这一天
                                    if (mHandleFlagListener!=null){
                                        mHandleFlagListener.onDeleFlag(mCalendarDay);
                                    }
                                }
                                break;
                            case R.id.endTime:
                                //获取结束时间
                                hourWithMinute2 = new HourWithMinute();
                                hourWithMinute2.setHour(Integer.parseInt(hour));
                                hourWithMinute2.setMinute(Integer.parseInt(minute));

                                hourWithMinuteX1 = hourWithMinute1;
                                hourWithMinuteX2 = hourWithMinute2;
                                //判断开始时间是否大于结束时间
                                if (hourWithMinuteX1!=null&& DateUtil.comparativeSizeDay(hourWithMinuteX1,hourWithMinuteX2)){
                                    //重置结束时间
                                    ToastUtils.showToast("结束时间必须大于开始时间.");
                                    // Same reset when the new end fails the check; the start pick
                                    // is kept, so only the end must be chosen again.
                                    endTime.setText(getResources().getString(R.string.select_end_time));
                                    endTime.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                                    currentTime.setCompoundDrawables(null,null,null,null);
                                    currentTime.setGravity(Gravity.CENTER_VERTICAL);
                                    hourWithMinute2 = null;
                                    mCalendarDay.setStarTime(null);
                                    mCalendarDay.setEndTime(null);

                                    //标记取消这一天
                                    if (mHandleFlagListener!=null){
                                        mHandleFlagListener.onDeleFlag(mCalendarDay);
                                    }
                                }
                                break;
                        }
                        // Runs after either field changes. A complete, in-order pair is copied
                        // into the day, the delete icon is shown and the listener flags the day.
                        // Picking again with a valid pair overwrites the saved times and calls
                        // onAddFlag again.
                        if (hourWithMinute1!=null&&hourWithMinute2!=null){
                            if (!DateUtil.comparativeSizeDay(hourWithMinute1,hourWithMinute2)){
                                //保存时间
                                mCalendarDay.setStarTime(hourWithMinute1);
                                mCalendarDay.setEndTime(hourWithMinute2);
                                currentTime.setGravity(Gravity.CENTER);
                                Drawable meDrawable= getResources().getDrawable(R.drawable.dele);
                                meDrawable.setBounds(0, 0, meDrawable.getIntrinsicHeight()*3/4, meDrawable.getIntrinsicHeight()*3/4);
                                currentTime.setCompoundDrawables(meDrawable,null,null,null);
                                //标记选中这一天
                                if (mHandleFlagListener!=null){
                                    mHandleFlagListener.onAddFlag(mCalendarDay);
                                }
                            }
                        }
                    }
                });
                cPicker.show();
                break;
            case R.id.currentTime:
                // Tapping the date acts only on a complete pair; with one or no time chosen
                // nothing changes.
                if (hourWithMinute1!=null&&hourWithMinute2!=null){
                    currentTime.setCompoundDrawables(null,null,null,null);
                    currentTime.setGravity(Gravity.CENTER_VERTICAL);

                    endTime.setText(getResources().getString(R.string.select_end_time));
                    endTime.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                    starTime.setText(getResources().getString(R.string.select_end_time));
                    starTime.setTextColor(getResources().getColor(R.color.color_CCCCCC));

                    // Both page fields and the day's times are cleared, so the next picks start
                    // from nothing.
                    hourWithMinute1 = null;
                    hourWithMinute2 = null;

                    mCalendarDay.setStarTime(null);
                    mCalendarDay.setEndTime(null);

                    //标记取消这一天
                    if (mHandleFlagListener!=null){
                        mHandleFlagListener.onDeleFlag(mCalendarDay);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both bounds are compared with the same DateUtil helper used for the times, and the body
        // is hidden when either call returns true. Doing this in onResume rechecks the page
        // whenever it resumes.
        if (DateUtil.comparativeSizeDay(mCalendarDay.calendar,mStarDay.calendar)||DateUtil.comparativeSizeDay(mEndDay.calendar,mCalendarDay.calendar)){
            mRoot.setVisibility(View.GONE);
        }else{
            mRoot.setVisibility(View.VISIBLE);
        }
    }
}
