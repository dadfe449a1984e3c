/*
 * Base listener: get() runs on the pool worker, then update() runs later on the handler's thread.
 */
package com.zenronix.star.tasks;

/**
 * 任务监听器
 */
public class AbTaskListener {

	public void get(){}
	public void update(){}
}
