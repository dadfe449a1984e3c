/*
 * Extends ViewPager's page-change callback with methods to bind a pager, select an item, refresh
 * its data, and chain a further listener.
 */
package com.zenronix.star.listener;

import android.support.v4.view.ViewPager;

public interface AbOnPageChangeListener extends ViewPager.OnPageChangeListener {
    void setCurrentItem(int i);

    void setViewPager(ViewPager pager);

    void setViewPager(ViewPager pager, int selectedPosition);

    void notifyDataSetChanged();

    void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);
}
