package com.zenronix.star.task;

/**
 * Told the result of a request of the older screens: its op code and what it returned (a result
 * object, or null when the request failed).
 */
public interface ProfileUpdateListener {

	void onProfileUpdated(int taskType, Object result);
}
