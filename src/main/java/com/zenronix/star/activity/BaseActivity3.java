package com.zenronix.star.activity;

/**
 * Base of the older publish screens: the page's title, shown as the window title when there is
 * one, on top of the older recording screens' base.
 */
public abstract class BaseActivity3 extends com.zenronix.star.base.BaseActivity3 {

	/** The page's title; null keeps the window title. */
	protected String getPageTitle() {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		String title = getPageTitle();
		if (title != null) {
			setTitle(title);
		}
	}
}
