/*
 * Shows a timeline split into segments, one horizontal ProgressBar per segment, laid out side by
 * side. createProgressBar appends a bar and makes it current. setCurrentSecondaryProgress sizes
 * that last bar and sets its max to its own share, so finished bars hold their segment lengths.
 * setCurrentProgress then spreads one overall value across the bars in list order, and
 * removeCurrent or resetProgress drop bars.
 */
package com.zenronix.star.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenronix.star.R;

import java.util.ArrayList;
import java.util.List;

public class MultiProgressBar extends LinearLayout{
	/**
	 * Kept in the same order as the child views; current is always the last entry, or null when
	 * the list is empty.
	 */
	List<ProgressBar> progressBars = new ArrayList<>();
	private ProgressBar current;
	private int maxTime = 60000;
	private double totalWidth = -1;
	
	public MultiProgressBar(Context context) {
		super(context);
	}
	public MultiProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MultiProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ProgressBar createProgressBar() {
		ProgressBar pb = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		pb.setProgressDrawable(getResources().getDrawable(R.drawable.share_progressbar));
		pb.setMax(maxTime);
		pb.setPadding(1, 0, 0, 0);
		// setCurrentSecondaryProgress later overwrites the width.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(pb, lp);
		current = pb;
		progressBars.add(pb);
		return pb;
	}
	public ProgressBar getCurrent() {
		return current;
	}
	public void setCurrentDeleteState() {
		if(current!=null)
			current.setProgressDrawable(getResources().getDrawable(R.drawable.share_progressbar_del));
	}
	public void restoreCurrentDeleteState() {
		if(current!=null)
			current.setProgressDrawable(getResources().getDrawable(R.drawable.share_progressbar));
	}
	public void removeCurrent() {
		if(current!=null) {
			progressBars.remove(current);
			this.removeView(current);
			if(!progressBars.isEmpty())
				current = progressBars.get(progressBars.size()-1);
			else
				current = null;
		}
	}
	public int getProgressBarCount() {
		return progressBars.size();
	}
	public void setCurrentSecondaryProgress(int progress) {
		//计算宽度
		int tw = 0;
		int tp = 0;
		// Sums width and max over every bar except the last one, which is the current bar.
		for(int i=0;i<progressBars.size()-1;i++) {
			ProgressBar pb = progressBars.get(i);
			tw += pb.getWidth();
			tp += pb.getMax();
		}
		// Takes the width left after the earlier bars and scales it by this bar's share of the
		// time left. Example: with maxTime 60000, a total width of 1080, and one earlier bar 270
		// px wide with max 15000, a progress of 30000 gives 15000*810/45000 = 270 px.
		int currBarWidth = (int)((progress-tp)*(getTotalWidth()-tw)/ (maxTime - tp));
		ProgressBar pb = getCurrent();
		if(pb!=null) {
			LayoutParams lp = (LayoutParams)pb.getLayoutParams();
			lp.width = currBarWidth;
			pb.setLayoutParams(lp);
			pb.setMax(progress-tp);
			pb.setSecondaryProgress(progress-tp);
		}
	}
	public void setCurrentProgress(int progress) {
		for(int i=0;i<progressBars.size();i++) {
			ProgressBar pb = progressBars.get(i);
			// Each bar takes up to its own max and passes the rest on. With maxes of 15000 and
			// 10000, a progress of 20000 sets the first bar to 15000 and the second to 5000.
			if(progress<=pb.getMax()) {
				pb.setProgress(progress);
				break;
			} else {
				pb.setProgress(pb.getMax());
				progress -= pb.getMax();
			}
		}
	}
	
	public void resetCurrentProgress() {
		
		for(int i=0;i<progressBars.size();i++) {
			ProgressBar pb = progressBars.get(i);
			pb.setProgress(0);
		}
	}
	
	/**
	 * Drops every bar and starts one new, empty bar as the current one.
	 */
	public void resetProgress() {
		progressBars.clear();
		removeAllViews();
		current = null;
		createProgressBar();
	}

	public void setMax(int max) {
		maxTime = max;
	}
	public double getTotalWidth() {
		// Falls back to the screen width in pixels until a positive width is set.
		if(totalWidth<=0) {
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			totalWidth = dm.widthPixels;
		}
		return totalWidth;
	}
	public void setTotalWidth(double totalWidth) {
		this.totalWidth = totalWidth;
	}
	
	public ProgressBar getProgressBar(int index) {
		return index<progressBars.size()?progressBars.get(index):null;
	}
}
