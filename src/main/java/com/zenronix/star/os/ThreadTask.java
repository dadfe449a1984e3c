package com.zenronix.star.os;

import com.zenronix.star.util.UIUtils;

/**
 * A task in the manner of AsyncTask that runs doInBackground on a new thread of its own, so a
 * long job does not wait behind other tasks. onPreExecute runs on the calling thread and
 * onPostExecute on the main thread.
 */
public abstract class ThreadTask<Params, Progress, Result> {

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final void execute(final Params... params) {
		onPreExecute();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}).start();
	}
}
