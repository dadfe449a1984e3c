/*
 * Stand-in for the sticky-headers-recyclerview library's StickyRecyclerHeadersDecoration: an
 * ItemDecoration that leaves room above the first item of each group and draws the group's
 * header there; the header of the group at the top of the list stays pinned at the top until the
 * next group's header pushes it up. Works with a vertical LinearLayoutManager. Header views are
 * made through the adapter and kept by header id until invalidateHeaders.
 */
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

	@SuppressWarnings("rawtypes")
	private final StickyRecyclerHeadersAdapter mAdapter;
	private final LongSparseArray<View> mHeaderViews = new LongSparseArray<View>();

	@SuppressWarnings("rawtypes")
	public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
		mAdapter = adapter;
	}

	/** Drops the kept header views, so they are made again for the adapter's current data. */
	public void invalidateHeaders() {
		mHeaderViews.clear();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int position = parent.getChildAdapterPosition(view);
		if (startsGroup(position)) {
			outRect.top = getHeader(parent, position).getHeight();
		}
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(canvas, parent, state);
		int left = parent.getPaddingLeft();
		boolean pinnedDrawn = false;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (!hasHeader(position)) {
				continue;
			}
			View header = getHeader(parent, position);
			int top;
			if (!pinnedDrawn) {
				// The first visible item's header sits at the top, but not below its own item
				// and not over the next group's header.
				top = Math.max(parent.getPaddingTop(), child.getTop() - header.getHeight());
				int nextGroup = nextGroupTop(parent, i + 1, mAdapter.getHeaderId(position));
				if (nextGroup != Integer.MIN_VALUE) {
					top = Math.min(top, nextGroup - header.getHeight() * 2);
				}
				pinnedDrawn = true;
			} else if (startsGroup(position)) {
				top = child.getTop() - header.getHeight();
			} else {
				continue;
			}
			canvas.save();
			canvas.translate(left, top);
			header.draw(canvas);
			canvas.restore();
		}
	}

	/** The top of the first child after index from that starts another group, or MIN_VALUE. */
	private int nextGroupTop(RecyclerView parent, int from, long headerId) {
		for (int i = from; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (hasHeader(position) && mAdapter.getHeaderId(position) != headerId) {
				return child.getTop();
			}
		}
		return Integer.MIN_VALUE;
	}

	private boolean hasHeader(int position) {
		return position >= 0 && position < mAdapter.getItemCount() && mAdapter.getHeaderId(position) >= 0;
	}

	private boolean startsGroup(int position) {
		return hasHeader(position)
				&& (position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position));
	}

	@SuppressWarnings("unchecked")
	private View getHeader(RecyclerView parent, int position) {
		long headerId = mAdapter.getHeaderId(position);
		View header = mHeaderViews.get(headerId);
		if (header == null) {
			RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
			mAdapter.onBindHeaderViewHolder(holder, position);
			header = holder.itemView;
			if (header.getLayoutParams() == null) {
				header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
			int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = ViewGroup.getChildMeasureSpec(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
					header.getLayoutParams().height);
			header.measure(widthSpec, heightSpec);
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
			// Kept only once the list has its width, so a header measured too early is made again.
			if (width > 0) {
				mHeaderViews.put(headerId, header);
			}
		}
		return header;
	}
}
