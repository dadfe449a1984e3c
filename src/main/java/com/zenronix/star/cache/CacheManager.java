/*
 * Front for page caching. Subclasses implement updateData, and an anonymous DiskCacheLoader
 * forwards its loaded pages there. init must run before saveCache or loadCache because it hands
 * the activity to the loader; close releases the loader.
 */
package com.zenronix.star.cache;

import android.app.Activity;

/**
 * 缓存的管理类
 */
public abstract class CacheManager {
    private Activity          mContext;
    /**
     * Loader whose updateData callback is routed back to this manager's abstract updateData.
     */
    private IcacheLoader      mCacheLoader = new DiskCacheLoader() {

                                               @Override
                                               public void updateData(Object pageObj, int from) {
                                                   CacheManager.this.updateData(pageObj, from);

                                               }
                                           };

    public void init(Activity pContext) {
        this.mContext = pContext;
        mCacheLoader.init(mContext);
    }

    public void close() {
        // Closes the loader only once the activity reports it is destroyed; calling earlier, or
        // before init, does nothing.
        if (mContext != null && mContext.isDestroyed()) {
            mCacheLoader.close();
        }
    }

    public abstract void updateData(Object pageObj, int from);

    public void saveCache(String pWhat, String pkey, int pMax, int pPage, Object pObj) {
        mCacheLoader.saveCache(pWhat, pkey, pMax, pPage, pObj);
    }

    public void loadCache(String pWhat, String pkey, int pMax, int pPage, int from) {
        mCacheLoader.loadCache(pWhat, pkey, pMax, pPage, from);
    }
}
