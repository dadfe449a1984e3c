package com.zenronix.star.task;

/**
 * Told when a background task starts and what it produced when it ends. The type parameters are
 * those of the task: its parameters, its progress and its result.
 */
public interface AsyncTaskCallback<Params, Progress, Result> {

	void onPreExecute();

	void onPostExecute(Result result);
}
