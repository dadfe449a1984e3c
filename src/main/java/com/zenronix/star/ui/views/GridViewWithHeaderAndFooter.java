package com.zenronix.star.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header and footer views across the full width. Each header or footer takes a
 * whole row: the view sits in the first column and stretches over the row, the other cells of
 * the row are empty views of the same height. The last data row is filled up with empty cells
 * so footers start on a row of their own. Positions given to listeners count the header cells.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<FullRowLayout> mHeaderViews = new ArrayList<FullRowLayout>();
	private final List<FullRowLayout> mFooterViews = new ArrayList<FullRowLayout>();
	private RowAdapter mRowAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		mHeaderViews.add(new FullRowLayout(getContext(), v));
		if (mRowAdapter != null) {
			mRowAdapter.notifyDataSetChanged();
		}
	}

	public void addFooterView(View v) {
		mFooterViews.add(new FullRowLayout(getContext(), v));
		if (mRowAdapter != null) {
			mRowAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mRowAdapter != null) {
			mRowAdapter.release();
		}
		mRowAdapter = adapter == null ? null : new RowAdapter(adapter);
		super.setAdapter(mRowAdapter);
	}

	/**
	 * The column count is known only after measuring (auto_fit), so the rows are rebuilt when it
	 * changes.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mRowAdapter != null && mRowAdapter.mColumns != getColumns()) {
			mRowAdapter.notifyDataSetChanged();
		}
	}

	private int getColumns() {
		int columns = getNumColumns();
		return columns > 0 ? columns : 1;
	}

	/**
	 * Holds a header or footer and measures it to the grid's inner width instead of the column
	 * width.
	 */
	private class FullRowLayout extends FrameLayout {

		FullRowLayout(Context context, View child) {
			super(context);
			ViewParent parent = child.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(child);
			}
			ViewGroup.LayoutParams childParams = child.getLayoutParams();
			int height = childParams == null ? LayoutParams.WRAP_CONTENT : childParams.height;
			if (height == LayoutParams.MATCH_PARENT) {
				height = LayoutParams.WRAP_CONTENT;
			}
			addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
			int gridWidth = grid.getMeasuredWidth();
			if (gridWidth > 0) {
				int width = gridWidth - grid.getPaddingLeft() - grid.getPaddingRight();
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * An empty cell, as high as the full row it stands beside (0 high beside nothing).
	 */
	private static class EmptyCell extends View {

		private final View mRow;

		EmptyCell(Context context, View row) {
			super(context);
			mRow = row;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = mRow == null ? 0 : mRow.getMeasuredHeight();
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	private class RowAdapter extends BaseAdapter {

		private final ListAdapter mAdapter;
		private int mColumns = 1;

		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		RowAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
			mColumns = getColumns();
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		@Override
		public void notifyDataSetChanged() {
			mColumns = getColumns();
			super.notifyDataSetChanged();
		}

		private int getHeaderCells() {
			return mHeaderViews.size() * mColumns;
		}

		/**
		 * Data cells, filled up to whole rows when footers follow.
		 */
		private int getDataCells() {
			int count = mAdapter.getCount();
			if (mFooterViews.isEmpty() || count % mColumns == 0) {
				return count;
			}
			return count + mColumns - count % mColumns;
		}

		/**
		 * Index in the wrapped adapter, or -1 for header, filler and footer cells.
		 */
		private int toDataIndex(int position) {
			int index = position - getHeaderCells();
			if (index < 0 || index >= mAdapter.getCount()) {
				return -1;
			}
			return index;
		}

		@Override
		public int getCount() {
			return getHeaderCells() + getDataCells() + mFooterViews.size() * mColumns;
		}

		@Override
		public Object getItem(int position) {
			int index = toDataIndex(position);
			return index < 0 ? null : mAdapter.getItem(index);
		}

		@Override
		public long getItemId(int position) {
			int index = toDataIndex(position);
			return index < 0 ? -1 : mAdapter.getItemId(index);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mHeaderViews.isEmpty() && mFooterViews.isEmpty() && mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			int index = toDataIndex(position);
			return index >= 0 && mAdapter.isEnabled(index);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int index = toDataIndex(position);
			return index < 0 ? ITEM_VIEW_TYPE_IGNORE : mAdapter.getItemViewType(index);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headerCells = getHeaderCells();
			if (position < headerCells) {
				return getRowCell(mHeaderViews.get(position / mColumns), position % mColumns, parent);
			}
			int index = position - headerCells;
			if (index < mAdapter.getCount()) {
				return mAdapter.getView(index, convertView, parent);
			}
			int footerCell = index - getDataCells();
			if (footerCell < 0) {
				return new EmptyCell(parent.getContext(), null);
			}
			return getRowCell(mFooterViews.get(footerCell / mColumns), footerCell % mColumns, parent);
		}

		private View getRowCell(FullRowLayout row, int column, ViewGroup parent) {
			if (column == 0) {
				return row;
			}
			return new EmptyCell(parent.getContext(), row);
		}
	}
}
