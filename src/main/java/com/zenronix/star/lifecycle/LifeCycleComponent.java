package com.zenronix.star.lifecycle;

/**
 * 定义页面上可感知的组件。可感知的事件有：不可见、可见、半遮挡、总是可见。方便dialog、popupwindow、自定义view开发者。
 * 回调方法将会在所支持Context/Activity的所属线程中运行
 * 
 */
public interface LifeCycleComponent {
	/**
	 * 当缓存此component时，如果不再需要，会调用本方法进行销毁。
	 */
	public void onDestroy();
	
	/**
	 * 回调在所对应的UI主线程中。
	 * 当部分被遮挡时，可能是被一个dialog/popupwindow或其它activity在上面遮挡住。
	 */
	public void onBecomesPartiallyInvisible();
	
	/**
	 * 回调在所对应的UI主线程中。
	 * 当此component完全不可见时，可能是因切到了后台、被另一个activity总是在上面遮挡住。
	 * 一般在页面真正被制毁前，会最后回调此方法，请注意不要有重复销毁的问题。
	 */
	public void onBecomesTotallyInvisible();
	
	/**
	 * 回调在所对应的UI主线程中。
	 * 当此component不限制条件的可见时，可能是刚完全显示在了页面上。
	 */
	public void onBecomesVisible();
	
	/**
	 * 回调在所对应的UI主线程中。
	 * 当此component由“完全不可见”回到“可见”状态。有些总是启动线程完成一些定时任务的类，可以根据此进行重启。
	 */
	public void onBecomesVisibleFromTotallyInvisible();
}
