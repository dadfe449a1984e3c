package com.zenronix.star.k;

/**
 * Receives the result of a background request: the request's op code and what it returned (a
 * result object, or null when the request failed).
 */
public interface ApiCallback {

	void callbackNotice(int taskType, Object result);
}
