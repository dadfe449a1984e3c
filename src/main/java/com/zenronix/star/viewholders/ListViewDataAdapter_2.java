package com.zenronix.star.viewholders;

/**
 * The same adapter, for the second grid of the search page.
 */
public class ListViewDataAdapter_2<ItemDataType> extends ListViewDataAdapter<ItemDataType> {

	public ListViewDataAdapter_2(ViewHolderCreator<ItemDataType> viewHolderCreator) {
		super(viewHolderCreator);
	}
}
