package com.zenronix.star.viewholders;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a ListViewDataAdapter: createView builds the row once, showData binds an item to
 * it each time the row is shown.
 */
public abstract class ViewHolderBase<ItemDataType> {

	/** Position of the item the row shows now; the adapter sets it before showData. */
	protected int mPosition = -1;

	public abstract View createView(LayoutInflater layoutInflater);

	public abstract void showData(int position, ItemDataType itemData);
}
