/*
 * Runs a task on the main thread and blocks the calling thread until it has finished; a latch
 * released in a finally frees the caller even when the task throws.
 */
package com.zenronix.star.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * 主线程工具类
 */
public class UIKit {

	/**
	 * 在主线程执行 runnable，并等待其执行完毕；已在主线程时直接执行
	 */
	public static void runOnMainThreadSync(final Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
					done.countDown();
				}
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set; the wait ends here, though the posted task may still
			// run later.
			Thread.currentThread().interrupt();
		}
	}
}
