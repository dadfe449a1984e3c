package com.zenronix.star.util;

/**
 * Runs the older screens' background actions on the app's short-task pool.
 */
public class ActionDispatcher {

	private static final ActionDispatcher instance = new ActionDispatcher();

	private ActionDispatcher() {
	}

	public static ActionDispatcher getInstance() {
		return instance;
	}

	public void execute(Runnable action) {
		ThreadManager.getShortPool().execute(action);
	}
}
