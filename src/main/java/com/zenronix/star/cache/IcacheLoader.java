/*
 * Contract for a page cache loader: init with an activity, save and load pages by type, key, limit
 * and page number, receive loaded pages in updateData, and close.
 */
package com.zenronix.star.cache;

import android.app.Activity;

/**
 * cache 接口
 */
public interface IcacheLoader {

    void init(Activity pContext);

    void saveCache(String pWhat, String pkey, int pMax, int pPages, Object pObj);

    void loadCache(String pWhat, String pkey, int pMax, int pPage, int from);

    void updateData(Object pageObj, int what);

    void close();

}
