/*
 * RecyclerView adapter that keeps its items in a list it owns. It delegates holder creation to the
 * supplied creator and binds each item through the holder's onBindView. addAll appends items and
 * refreshes the view.
 */
package com.zenronix.star.customview.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * VH extend RecyclerBaseHolder<T>
 */
public class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerBaseHolder<T>> {
    protected final List<T> mDataList = new ArrayList<>();

    protected RecyclerHolderCreator<T> mRecyclerHolderCreator;

    public RecyclerViewBaseAdapter(RecyclerHolderCreator<T> recyclerHolderCreateor){
        mRecyclerHolderCreator = recyclerHolderCreateor;
    }

    public List<T> getDataList(){
        return mDataList;
    }

    public void addAll(@NonNull List<T> data){
        mDataList.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * This empties the list without notifying the adapter, so the caller must notify it or follow
     * with addAll, which does.
     */
    public void clear(){
        mDataList.clear();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerBaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return mRecyclerHolderCreator.createViewholder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerBaseHolder holder, int position) {
        // A position outside the list is skipped, leaving the holder with whatever it last showed.
        if (position >= 0 && position < mDataList.size()) {
            holder.onBindView(mDataList.get(position), position);
        }
    }
}
