package com.zenronix.star.ui;

import com.zenronix.star.dao.TrendsDao;

/**
 * The background part of clearing TrendsActivity's list: the stored friend activity is deleted.
 */
public class ActionCallback implements Runnable {

	/**
	 * activity is the screen whose list was cleared; the deletion needs nothing from it.
	 */
	public ActionCallback(TrendsActivity activity) {
	}

	@Override
	public void run() {
		TrendsDao.delete();
	}
}
