/*
 * Factory the adapter calls to build a typed row holder for a view type.
 */
package com.zenronix.star.customview.recyclerview;

import android.view.ViewGroup;

public interface RecyclerHolderCreator<T> {
    RecyclerBaseHolder<T> createViewholder(ViewGroup parent, int viewType);
}
