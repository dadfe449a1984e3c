/*
 * Binds a list of PerformTimeData records to list rows. Each row shows a status, an optional
 * address and a multi-line schedule of time slots. getView inflates a row once and keeps its three
 * TextViews in a ViewHolder stored as the row's tag. On every call it rewrites all three, so a
 * recycled row never keeps another record's values. Each slot becomes a 'MM-dd' day plus an
 * 'HH:mm-HH:mm' range through the two private formatters, which read epoch-millisecond Long
 * values.
 */
package com.zenronix.star.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvodex.star.params.TimeParam;
import com.ixvodex.star.results.PerformTimeData;
import com.zenronix.star.R;
import com.zenronix.star.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PersonShowAdapter extends BaseAdapter {

    /**
     * The constructor keeps the caller's list reference, so changes made through getDataList or by
     * the caller appear after notifyDataSetChanged.
     */
    private List<PerformTimeData> mList;

    private Context mContext;

    public PersonShowAdapter(List<PerformTimeData> data, Context context) {
        this.mContext = context;
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_person_show, parent, false);
            holder = new ViewHolder();

            holder.mDayText = (TextView) convertView.findViewById(R.id.myShowDaytext);
            holder.mStates = (TextView) convertView.findViewById(R.id.myShowStatus);
            holder.mAddress = (TextView) convertView.findViewById(R.id.myShowAddress);
            // The schedule text always gets 12dp of top padding. Its bottom padding is 3dp below
            // API 21 and 12dp from API 21 on.
            if (Build.VERSION.SDK_INT < 21){
                holder.mDayText.setPadding(0, ViewUtil.dip2px(mContext, 12), 0 , ViewUtil.dip2px(mContext, 3));
            } else {
                holder.mDayText.setPadding(0, ViewUtil.dip2px(mContext, 12), 0 , ViewUtil.dip2px(mContext, 12));
            }

            convertView.setTag(holder);
        }
        // The holder is read back from the tag on both paths, so a fresh row and a recycled row go
        // through the same binding code.
        holder = (ViewHolder) convertView.getTag();
        PerformTimeData pfd = mList.get(position);

        holder.mStates.setText(pfd.getStatus());

        // Visibility is set in both branches because a recycled row may still be hidden from an
        // earlier record that had no address.
        if (TextUtils.isEmpty(pfd.getAddress())) {
            holder.mAddress.setVisibility(View.GONE);
        } else {
            holder.mAddress.setVisibility(View.VISIBLE);
            holder.mAddress.setText(pfd.getAddress());
        }

        List<TimeParam> times = pfd.getTimes();
        StringBuilder myStr = new StringBuilder();
        for (int i = 0; (times != null && i < times.size()); i++) {
            String day = getDataToString(times.get(i).getStime());
            String hour = getTimeToString(times.get(i).getStime()) + "-" + getTimeToString(times.get(i).getEtime());
            myStr.append(day + "　　　  " + hour);
            if (i != times.size() - 1) {
                myStr.append("\n");
            }
        }
        holder.mDayText.setText(myStr.toString());
        return convertView;
    }

    private class ViewHolder {

        private TextView mStates;
        private TextView mAddress;
        private TextView mDayText;
    }

    public List<PerformTimeData> getDataList() {
        return mList;
    }

    /**
     * Unboxes the Long, so a null time throws. The day comes only from the start time, in the
     * default time zone, and a new SimpleDateFormat is built per call.
     */
    private String getDataToString(Long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd");
        return sf.format(d);
    }

    private String getTimeToString(Long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(d);
    }
}
