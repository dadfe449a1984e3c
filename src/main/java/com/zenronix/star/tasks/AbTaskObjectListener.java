/*
 * Listener variant whose update receives the task result as a single object.
 */
package com.zenronix.star.tasks;

/**
 * 任务监听器
 */
public abstract class AbTaskObjectListener extends AbTaskListener {
	public abstract <T> void update(T object);
}
