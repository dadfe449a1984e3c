package com.zenronix.star.task;

import com.ixvodex.star.results.TribeData;

/**
 * Told the tribe a loader fetched.
 */
public interface TribeCallback {

	void onTribeLoaded(TribeData tribe);
}
