package com.zenronix.star;

import com.zenronix.star.tasks.DataResult;

import java.util.concurrent.Callable;

/** What a task hands its DataResult, as the screens receive it. */
public class Outcome extends DataResult {
	private Object result;
	private boolean done;

	@Override
	public void onResult(int whichAction, Object result, Exception reason) {
		this.result = result;
		done = true;
	}

	/** Runs the main looper until the task has answered; answers its result. */
	public Object await() throws Exception {
		Backend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done;
			}
		});
		return result;
	}
}
