/*
 * Declares one method that registers a LifeCycleComponent with the implementer.
 */
package com.zenronix.star.lifecycle;

/**
 * 生命周期事件被trigger时，会优先给conainer。
 * 如果container本身不处理这些事件，container就会逐个找到自己add的component并回调。
 */
public interface IComponentContainer {
	public void addComponent(LifeCycleComponent component);
}
