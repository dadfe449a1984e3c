/*
 * setAdapter registers a DataSetObserver, so any change in the adapter rebuilds every child
 * through reloadTags, which also resets the checked positions. Each child gets its own click
 * listener, and onTagClick handles the tap according to the mode. onMeasure and onLayout share one
 * wrapping rule: a child starts a new row when it would pass the available width and the row
 * already holds something. Children use MarginLayoutParams, which both passes read.
 */
package com.zenronix.star.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays tags from a ListAdapter in rows, wrapping to a new row when one is full. The check mode
 * decides what a tap does: 0 only reports the tap to the OnTagClickListener, 1 keeps a single
 * checked tag and 2 any number; in modes 1 and 2 the checked positions go to the
 * OnTagSelectListener. A tag view the adapter returns selected starts checked. TagListView uses
 * the same row layout for its own tags.
 */
public class FlowTagLayout extends ViewGroup {
	/**
	 * Any mode other than 0 and 1, such as 2, is treated as multiple choice.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_SINGLE = 1;

	public interface OnTagClickListener {
		void onItemClick(FlowTagLayout parent, View view, int position);
	}

	public interface OnTagSelectListener {
		void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
	}

	private ListAdapter mAdapter;
	private int mTagCheckMode = MODE_NONE;
	/**
	 * Positions that are currently checked. They double as child indexes, since reloadTags adds
	 * one child per adapter item, in order.
	 */
	private final List<Integer> mSelected = new ArrayList<Integer>();
	private OnTagClickListener mOnTagClickListener;
	private OnTagSelectListener mOnTagSelectListener;

	/**
	 * Both change and invalidation rebuild every tag, which drops the current checks.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadTags();
		}

		@Override
		public void onInvalidated() {
			reloadTags();
		}
	};

	public FlowTagLayout(Context context) {
		super(context);
	}

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTagCheckedMode(int mode) {
		mTagCheckMode = mode;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setOnTagSelectListener(OnTagSelectListener listener) {
		mOnTagSelectListener = listener;
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so its changes no longer rebuild this layout.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reloadTags();
	}

	private void reloadTags() {
		removeAllViews();
		// Checks are cleared, then taken again from each new view's selected state.
		mSelected.clear();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// convertView is null, so no view is reused and the adapter builds each tag fresh.
			final View view = mAdapter.getView(i, null, this);
			// In mode 0, selected views are not recorded.
			if (mTagCheckMode != MODE_NONE && view.isSelected()) {
				mSelected.add(position);
			}
			addView(view);
			// position and view are final copies, so each listener reports its own tag.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClick(view, position);
				}
			});
		}
	}

	private void onTagClick(View view, int position) {
		if (mTagCheckMode == MODE_NONE) {
			if (mOnTagClickListener != null) {
				mOnTagClickListener.onItemClick(this, view, position);
			}
			return;
		}
		// Worked out before the list changes: true when the tapped tag was not checked.
		boolean checked = !mSelected.contains(position);
		if (mTagCheckMode == MODE_SINGLE) {
			// Single mode unchecks every checked tag first. With [2] checked, tapping 2 gives [],
			// and tapping 4 gives [4].
			for (Integer selected : mSelected) {
				getChildAt(selected).setSelected(false);
			}
			mSelected.clear();
		} else {
			// Removes by value, not by index, hence Integer.valueOf. With [1, 3] checked, tapping
			// 3 gives [1], and tapping 5 gives [1, 5].
			mSelected.remove(Integer.valueOf(position));
		}
		if (checked) {
			mSelected.add(position);
		}
		view.setSelected(checked);
		if (mOnTagSelectListener != null) {
			// The listener gets a copy, so changing it does not alter the layout's state.
			mOnTagSelectListener.onItemSelect(this, new ArrayList<Integer>(mSelected));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// Under UNSPECIFIED the size sets no limit, so every tag goes on one row.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// lineWidth > 0 keeps a tag wider than the row on its own row, with no empty row
			// before it. With max 300 and tags of 120, 120 and 100, the first two fit at 240, but
			// 340 does not, so the third starts row two.
			if (!unbounded && lineWidth > 0 && lineWidth + childWidth > maxWidth) {
				usedWidth = Math.max(usedWidth, lineWidth);
				totalHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		usedWidth = Math.max(usedWidth, lineWidth);
		totalHeight += lineHeight;
		// resolveSize keeps the content size unless the spec is EXACTLY, or caps it under AT_MOST.
		setMeasuredDimension(
				resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The right edge is in the layout's own coordinates, since l and r are given in the
		// parent's.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same rule as onMeasure, applied to the width actually given; x beyond the left
			// padding plays the part of lineWidth > 0.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			// Margins shift the child inside its slot, and the slot width counts them.
			child.layout(x + lp.leftMargin, y + lp.topMargin,
					x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
			x += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Tags inflated from XML keep their margin attributes.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
