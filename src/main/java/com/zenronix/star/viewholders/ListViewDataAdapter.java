/*
 * Feeds a list or grid from mItemDataList, which callers fill through getDataList and then notify.
 * getView reuses a row only when its tag holds a ViewHolderBase; otherwise it asks the creator for
 * a new holder, inflates that holder's view and stores the holder in the view's tag. Each bind
 * sets the holder's position before calling showData.
 */
package com.zenronix.star.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over a list of items. Rows come from the ViewHolderCreator and are reused through
 * the view's tag.
 */
public class ListViewDataAdapter<ItemDataType> extends BaseAdapter {

	/**
	 * Must be set through the one-argument constructor before any row is built, because getView
	 * calls it whenever a new row is needed.
	 */
	private ViewHolderCreator<ItemDataType> mViewHolderCreator;
	private ArrayList<ItemDataType> mItemDataList = new ArrayList<ItemDataType>();

	/**
	 * Position of the row that plays a video, -1000 when none does.
	 */
	private int mCurrentPosition = -1000;

	public ListViewDataAdapter() {
	}

	public ListViewDataAdapter(ViewHolderCreator<ItemDataType> viewHolderCreator) {
		mViewHolderCreator = viewHolderCreator;
	}

	public ArrayList<ItemDataType> getDataList() {
		return mItemDataList;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		mCurrentPosition = currentPosition;
	}

	@Override
	public int getCount() {
		return mItemDataList.size();
	}

	@Override
	public ItemDataType getItem(int position) {
		// Positions outside the list give null instead of throwing, so showData may receive a null
		// item.
		if (position < 0 || position >= mItemDataList.size()) {
			return null;
		}
		return mItemDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderBase<ItemDataType> holder;
		// A recycled view whose tag is of another kind is not reused, and a new holder and view
		// replace it.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolderBase)) {
			holder = mViewHolderCreator.createViewHolder(position);
			convertView = holder.createView(LayoutInflater.from(parent.getContext()));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderBase<ItemDataType>) convertView.getTag();
		}
		holder.mPosition = position;
		holder.showData(position, getItem(position));
		return convertView;
	}
}
