/*
 * Base row holder whose subclasses bind one item of type T and its position to the row view.
 */
package com.zenronix.star.customview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerBaseHolder<T> extends RecyclerView.ViewHolder {
    public RecyclerBaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindView(T data, final int index);
}
