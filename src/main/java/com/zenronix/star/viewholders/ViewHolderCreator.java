/*
 * Factory that builds a typed view holder for each list position.
 */
package com.zenronix.star.viewholders;

/**
 * 实例化视图持有器的工厂
 *
 */
public interface ViewHolderCreator<ItemDataType> {
    /**
     * The position lets one creator return different holder types for different rows.
     */
    public ViewHolderBase<ItemDataType> createViewHolder(final int position);
}
