/*
 * Flattens the three score lists of a ScoreData into one row list for a RecyclerView with sticky
 * headers. setScoreData copies each list's items into mItems and, in step, writes that list's
 * group number into mGroups, so the two lists keep the same length and pair up by index. Rows are
 * bound by position from mItems. The header library asks getHeaderId for each position and draws
 * one header over each run of equal ids, and that header is titled from GROUP_TITLES by the same
 * group number. How the score is worded depends on the score type fixed at construction.
 */
package com.zenronix.star.m.homeMe;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.score.ScoreData;
import com.ixvodex.star.results.score.ScoreDetailData;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.zenronix.star.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The score items of UserPrivilegeScoreInfoActivity in three groups, one per list of the
 * ScoreData, each under a sticky header. A row shows the item's title, its intro when it has one
 * and its score: the points gained today for FLG_TODAY_SCORE, the points per time otherwise.
 */
public class UserPrivilegeScoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
	/**
	 * Indexed by the group numbers 0, 1 and 2 that setScoreData passes to addGroup, so this order
	 * must follow list1, list2 and list3.
	 */
	private static final String[] GROUP_TITLES = { "新手任务", "每日任务", "其他任务" };

	private final int mScoreInfoType;
	private final Context mContext;
	/**
	 * Rows in display order; position n here and position n in mGroups describe the same row.
	 */
	private final List<ScoreDetailData> mItems = new ArrayList<ScoreDetailData>();
	/** The group (0 to 2) of each item in mItems. */
	private final List<Integer> mGroups = new ArrayList<Integer>();

	public UserPrivilegeScoreListAdapter(int scoreInfoType, Context context) {
		mScoreInfoType = scoreInfoType;
		mContext = context;
	}

	/**
	 * Replaces the shown items with those of the three lists; a null list is an empty group.
	 */
	public void setScoreData(ScoreData scoreData) {
		// Both lists are cleared together so their indexes stay paired; a null ScoreData leaves an
		// empty list with no rows and no headers.
		mItems.clear();
		mGroups.clear();
		if (scoreData != null) {
			addGroup(0, scoreData.getList1());
			addGroup(1, scoreData.getList2());
			addGroup(2, scoreData.getList3());
		}
		notifyDataSetChanged();
	}

	private void addGroup(int group, List<ScoreDetailData> list) {
		if (list == null) {
			return;
		}
		// Items are appended in list order, so each group forms one unbroken run of positions,
		// which the sticky headers need in order to show one header per group.
		for (ScoreDetailData data : list) {
			mItems.add(data);
			mGroups.add(group);
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ItemHolder(mContext);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ItemHolder itemHolder = (ItemHolder) holder;
		ScoreDetailData data = mItems.get(position);
		// A null title becomes empty text so that a recycled row does not keep the previous row's
		// title.
		itemHolder.title.setText(data.getTitle() != null ? data.getTitle() : "");
		if (TextUtils.isEmpty(data.getIntro())) {
			itemHolder.intro.setVisibility(View.GONE);
		} else {
			// Visibility is set back here too, because a recycled holder may have had its intro
			// hidden by an earlier row.
			itemHolder.intro.setVisibility(View.VISIBLE);
			itemHolder.intro.setText(data.getIntro());
		}
		// A null score shows as 0; a score of 5 reads "+5分" for the today type and "+5分/次"
		// otherwise.
		int score = data.getScore() != null ? data.getScore().intValue() : 0;
		if (mScoreInfoType == UserPrivilegeScoreInfoActivity.FLG_TODAY_SCORE) {
			itemHolder.score.setText(String.format("+%d分", score));
		} else {
			itemHolder.score.setText(String.format("+%d分/次", score));
		}
	}

	@Override
	public long getHeaderId(int position) {
		// The group number, widened to long, is the header id, so every row from list1 shares id 0
		// and sits under one header.
		return mGroups.get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		TextView header = new TextView(mContext);
		int padding = dp(15);
		header.setPadding(padding, dp(8), padding, dp(8));
		header.setBackgroundColor(0xfff2f2f2);
		header.setTextColor(Color.GRAY);
		header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		return new RecyclerView.ViewHolder(header) {
		};
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TextView) holder.itemView).setText(GROUP_TITLES[mGroups.get(position)]);
	}

	private int dp(int dp) {
		return ViewUtil.dip2px(mContext, dp);
	}

	/**
	 * Title and intro on the left, score on the right.
	 */
	private class ItemHolder extends RecyclerView.ViewHolder {
		final TextView title;
		final TextView intro;
		final TextView score;

		ItemHolder(Context context) {
			super(new LinearLayout(context));
			LinearLayout root = (LinearLayout) itemView;
			root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			root.setBackgroundColor(Color.WHITE);
			root.setGravity(Gravity.CENTER_VERTICAL);
			root.setPadding(dp(15), dp(12), dp(15), dp(12));

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			title = new TextView(context);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			title.setTextColor(0xff333333);
			texts.addView(title);
			intro = new TextView(context);
			intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			intro.setTextColor(Color.GRAY);
			texts.addView(intro);
			// Width 0 with weight 1 gives the text column all the space the score leaves, which
			// keeps the score at the right edge.
			root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			score = new TextView(context);
			score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			score.setTextColor(0xffff6600);
			root.addView(score);
		}
	}
}
