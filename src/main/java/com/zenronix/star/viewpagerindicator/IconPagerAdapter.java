package com.zenronix.star.viewpagerindicator;

/**
 * Supplies an icon resource for each page index, plus the page count.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at index.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
