/*
 * Carries a listener, which callers set directly through the public field, and a result read back
 * through getResult.
 */
package com.zenronix.star.tasks;

/**
 * 线程任务：AbTaskPool 在线程池中执行其监听器，完成后在主线程回调
 */
public class AbTaskItem {

	public AbTaskListener listener;
	private Object result;

	public AbTaskListener getListener() {
		return listener;
	}

	public Object getResult() {
		return result;
	}
}
