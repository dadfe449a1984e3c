/*
 * Contract for grid adapters: set the column count, register item click and long-click listeners,
 * and report how many groups there are.
 */
package com.zenronix.star.widget;

import android.widget.AdapterView;

public interface GridAdapterInterface {
    public void setColumnNum(int column);

    public void OnItemClickListener(AdapterView.OnItemClickListener onitemclicklistener);

    public void OnItemLongClickListener(AdapterView.OnItemLongClickListener longItemclick);

    public int getGroupCount();
}
