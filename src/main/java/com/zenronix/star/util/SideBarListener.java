package com.zenronix.star.util;

/**
 * Told by MySideBar which letter the finger is on.
 */
public interface SideBarListener {

	void onTouchingLetterChanged(String letter);
}
