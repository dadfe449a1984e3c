/*
 * Runs cache writes and reads on the shared short thread pool through DiskCacheUtil and leaves
 * updateData to subclasses. Loaded pages are handed back on the activity's UI thread. init creates
 * the util and fetches the pool, so it must come before any other call.
 */
package com.zenronix.star.cache;

import android.app.Activity;

import com.zenronix.star.util.ThreadManager;

public abstract class DiskCacheLoader implements IcacheLoader {
    private Activity                     mContext;
    private DiskCacheUtil                mDiskCacheUtil;
    private ThreadManager.ThreadPoolProxy        mShortPool;

    @Override
    public void init(final Activity pContext) {
        this.mContext = pContext;
        this.mDiskCacheUtil = new DiskCacheUtil(mContext);
        mShortPool = ThreadManager.getShortPool();
    }

    @Override
    public void saveCache(final String pWhat, final String pkey, final int pMax, final int pPages, final Object pObj) {
        // The write runs off the caller's thread, so this method returns before the data is
        // stored.
        mShortPool.execute(new Runnable() {
            @Override
            public void run() {
                mDiskCacheUtil.savePageData(pWhat, pkey, pMax, pPages, pObj);
            }
        });
    }

    @Override
    public void loadCache(final String pWhat, final String pkey, final int pMax, final int pPage, final int from) {
        mShortPool.execute(new Runnable() {
            @Override
            public void run() {
                final Object pageCache = mDiskCacheUtil.getPageCache(pWhat, pkey, pMax, pPage);
                // Skips delivery when the activity is finishing, so updateData is not run for a
                // closing screen.
                if (!mContext.isFinishing()) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateData(pageCache, from);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void close() {
        // Stops the pool before closing the util.
        mShortPool.stop();
        mDiskCacheUtil.close();
    }
}
