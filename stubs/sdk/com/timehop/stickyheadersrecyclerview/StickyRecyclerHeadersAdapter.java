/*
 * Stand-in for the sticky-headers-recyclerview library's StickyRecyclerHeadersAdapter: what
 * StickyRecyclerHeadersDecoration asks of the list's adapter. Items with the same header id
 * form one group under one header; a negative id means no header.
 */
package com.timehop.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

	long getHeaderId(int position);

	VH onCreateHeaderViewHolder(ViewGroup parent);

	void onBindHeaderViewHolder(VH holder, int position);

	int getItemCount();
}
