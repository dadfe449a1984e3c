/*
 * Contract for a page-dot indicator tracking a total count and a selected index.
 */
package com.zenronix.star.ui.banner;

public interface PagerIndicator {
    void setNum(int num);
    void setSelected(int selectedIndex);
    int getTotal();
    int getCurrentIndex();
}
