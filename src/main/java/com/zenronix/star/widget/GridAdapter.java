package com.zenronix.star.widget;

import android.widget.BaseAdapter;

/**
 * Base of the adapters that baseView.RefreshListView can show in several columns.
 */
public abstract class GridAdapter extends BaseAdapter implements GridAdapterInterface {
}
