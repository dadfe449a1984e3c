/*
 * Listener variant whose update receives the task result as a list.
 */
package com.zenronix.star.tasks;

import java.util.List;

/**
 * 任务监听器
 */
public abstract class AbTaskListListener extends AbTaskListener {
	public abstract void update(List<?> list);
	
}
