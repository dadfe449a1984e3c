package com.zenronix.star.k;

/**
 * Receives the result of a background request: the request's op code and what it returned (a
 * result object, or null when the request failed). The same callback as the task package's, for
 * the screens that use this package's tasks.
 */
public interface ApiCallback extends com.zenronix.star.task.ApiCallback {
}
