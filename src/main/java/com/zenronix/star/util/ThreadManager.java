package com.zenronix.star.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared thread pools: a short pool for quick jobs, a long pool for slow ones (network, files) and
 * a single thread that runs its jobs in order (the database caches).
 */
public class ThreadManager {

	private static ThreadPoolProxy sShortPool;
	private static ThreadPoolProxy sLongPool;
	private static ThreadPoolProxy sSinglePool;

	public static synchronized ThreadPoolProxy getShortPool() {
		if (sShortPool == null) {
			sShortPool = new ThreadPoolProxy(2, 2);
		}
		return sShortPool;
	}

	public static synchronized ThreadPoolProxy getLongPool() {
		if (sLongPool == null) {
			sLongPool = new ThreadPoolProxy(5, 5);
		}
		return sLongPool;
	}

	public static synchronized ThreadPoolProxy getSinglePool() {
		if (sSinglePool == null) {
			sSinglePool = new ThreadPoolProxy(1, 1);
		}
		return sSinglePool;
	}

	/**
	 * A pool made when the first job arrives and made again after stop.
	 */
	public static class ThreadPoolProxy {

		private final int mCorePoolSize;
		private final int mMaximumPoolSize;
		private ThreadPoolExecutor mPool;

		private ThreadPoolProxy(int corePoolSize, int maximumPoolSize) {
			mCorePoolSize = corePoolSize;
			mMaximumPoolSize = maximumPoolSize;
		}

		public synchronized void execute(Runnable runnable) {
			if (runnable == null) {
				return;
			}
			if (mPool == null || mPool.isShutdown()) {
				mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, 0L,
						TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
			}
			mPool.execute(runnable);
		}

		/**
		 * Stops the running jobs and drops the waiting ones.
		 */
		public synchronized void stop() {
			if (mPool != null && !mPool.isShutdown()) {
				mPool.shutdownNow();
			}
		}
	}
}
